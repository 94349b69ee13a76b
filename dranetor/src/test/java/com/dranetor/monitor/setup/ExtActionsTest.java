/*
 * Runs two installer beans inside a Wizard whose "ext" resource points at the code source of the
 * setup classes. The first test builds an EAR in a temporary folder, with its EJB jar and WAR
 * stored as archives inside the archive. It lets EAREditorAction rewrite deployment values from
 * wizard variables and reads the nested descriptors back out. The second test writes WebSphere and
 * Portal version files under temporary folders and drives PortalConfigPanel's validation through
 * queryExit, reading its error text from MessageDialog.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.TextInputField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The beans that load product classes from the wizard's "ext" resource
 * (EAREditorAction with EarEditor, PortalValidator with WASUtil).
 */
public class ExtActionsTest {

	/**
	 * A fresh folder for each test, removed afterwards, holds the EAR and the product directories.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so each test gets its own wizard tree and event.
	 */
	private final Wizard wizard = new Wizard();
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);

	@Before
	public void ext() throws Exception {
		// The location that the WASUtil class was loaded from serves as the "ext" resource the
		// beans load product classes from.
		wizard.putResource("ext", WASUtil.class.getProtectionDomain().getCodeSource().getLocation());
		// Clearing the dialogs lets each test read MessageDialog.shown() from index 0.
		MessageDialog.clear();
	}

	/** An archive of the given entries: name, content, name, content... */
	private static byte[] zip(Object[] entries) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(b);
		// Entries alternate between name and content. A String content is written as UTF-8 and a
		// byte array as is, so a zip() result can be nested as an inner archive; an odd-length
		// array fails on the missing content.
		for (int i = 0; i < entries.length; i += 2) {
			z.putNextEntry(new ZipEntry((String) entries[i]));
			z.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
		}
		z.close();
		return b.toByteArray();
	}

	/**
	 * Scans the entries in order; readAllBytes stops at the end of the current entry. Returns null
	 * when no entry has the name, and entry(entry(...)) reaches into a nested archive.
	 */
	private static byte[] entry(byte[] zip, String name) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e; (e = in.getNextEntry()) != null;) {
			if (e.getName().equals(name))
				return in.readAllBytes();
		}
		return null;
	}

	private TextInputField field(String name, String value) {
		TextInputField f = new TextInputField();
		f.setName(name);
		f.setValueAsText(value);
		return f;
	}

	@Test
	public void earEditorSetsTheDeploymentParameters() throws Exception {
		String ejbXml = "<?xml version=\"1.0\"?>\n<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
			+ " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n<ejb-jar><enterprise-beans><session><ejb-name>ClientAgent</ejb-name>"
			+ "<env-entry><env-entry-name>monitor.db.schema</env-entry-name><env-entry-type>java.lang.String</env-entry-type>"
			+ "<env-entry-value>SCHEMA</env-entry-value></env-entry>"
			+ "<env-entry><env-entry-name>monitor.db.url</env-entry-name><env-entry-value>URL</env-entry-value></env-entry>"
			+ "</session></enterprise-beans></ejb-jar>";
		String webXml = "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\"><context-param><param-name>monitor.db.schema</param-name>"
			+ "<param-value>SCHEMA</param-value></context-param></web-app>";
		File ear = tmp.newFile("monitor.ear");
		Files.write(ear.toPath(), zip(new Object[] { "META-INF/application.xml", "<application/>",
			"monitorEJB.jar", zip(new Object[] { "META-INF/ejb-jar.xml", ejbXml }),
			"monitor.war", zip(new Object[] { "WEB-INF/web.xml", webXml }) }));

		TextInputField schema = field("schema", "MON");
		com.installshield.wizardx.panels.GenericUserInputPanel db = new com.installshield.wizardx.panels.GenericUserInputPanel();
		db.getInputFields().add(schema);
		// The panel is added under WFMWin so that $W(WFMWin.schema) in the parameters resolves to
		// MON.
		wizard.getWizardTree().add("WFMWin", db);
		File was = tmp.newFolder("was");

		EAREditorAction ejb = new EAREditorAction();
		ejb.setEarFile(ear.getPath());
		ejb.setWasHome(was.getPath());
		ejb.setJarFile("monitorEJB.jar");
		ejb.setXmlFile("META-INF/ejb-jar.xml");
		// Each parameter is name=value for an env-entry. The assertions below show that the schema
		// entry takes the resolved value, that the value null leaves the URL entry unchanged, and
		// that a name with no matching entry does not stop the run.
		ejb.setParameters(new String[] { "monitor.db.schema=$W(WFMWin.schema)", "monitor.db.url=null", "unknown=x" });
		wizard.getWizardTree().add("editEJB", ejb);
		ejb.run(event);
		assertEquals(100, ejb.getState().getPercentComplete());
		byte[] edited = Files.readAllBytes(ear.toPath());
		String xml = new String(entry(entry(edited, "monitorEJB.jar"), "META-INF/ejb-jar.xml"), "UTF-8");
		assertTrue(xml, xml.contains("<env-entry-value>MON</env-entry-value>"));
		assertTrue(xml.contains("<env-entry-value>URL</env-entry-value>"));
		// The rewritten descriptor keeps its DOCTYPE, and other EAR entries such as
		// application.xml come through unchanged.
		assertTrue(xml.contains("<!DOCTYPE ejb-jar PUBLIC"));
		assertEquals("<application/>", new String(entry(edited, "META-INF/application.xml")));

		EAREditorAction web = new EAREditorAction();
		web.setEarFile(ear.getPath());
		web.setWasHome(was.getPath());
		web.setJarFile("monitor.war");
		web.setXmlFile("WEB-INF/web.xml");
		// The same bean edits the WAR's context-param by name, working on the EAR that the first
		// run rewrote.
		web.setParameters(new String[] { "monitor.db.schema=$W(WFMWin.schema)" });
		wizard.getWizardTree().add("editWeb", web);
		web.run(event);
		xml = new String(entry(entry(Files.readAllBytes(ear.toPath()), "monitor.war"), "WEB-INF/web.xml"), "UTF-8");
		assertTrue(xml, xml.contains("<param-value>MON</param-value>"));

		// an EAR that is not there
		EAREditorAction missing = new EAREditorAction();
		missing.setEarFile(tmp.getRoot() + "/missing.ear");
		missing.setWasHome(was.getPath());
		missing.setJarFile("monitorEJB.jar");
		missing.setXmlFile("META-INF/ejb-jar.xml");
		wizard.getWizardTree().add("editMissing", missing);
		// With no EAR at the path, the run stops at 70 percent and names the path in an error
		// dialog.
		missing.run(event);
		assertEquals(70, missing.getState().getPercentComplete());
		assertTrue(MessageDialog.shown().toString(), MessageDialog.shown().get(0).toString().startsWith("Error: " + tmp.getRoot() + "/missing.ear"));
	}

	@Test
	public void portalOnWebSphere5() throws Exception {
		File was = tmp.newFolder("was5");
		// A platform file giving version 5.0.2 and a wps.properties giving 5.0.1 make a WebSphere
		// 5 install with a Portal 5 directory.
		new File(was, "properties/version").mkdirs();
		Files.write(new File(was, "properties/version/platform.websphere").toPath(),
			"<platform name=\"WebSphere\" version=\"5.0.2\"/>".getBytes());
		File wps = tmp.newFolder("wps");
		Files.write(new File(wps, "wps.properties").toPath(), "version=5.0.1\n".getBytes());

		PortalConfigPanel portal = new PortalConfigPanel();
		// URLPage starts empty, so the first queryExit fails and lists it by its label; the domain
		// is given with surrounding spaces.
		String[][] fields = { { "portalDirectory", wps.getPath() }, { "wasURL", was.getPath() }, { "domain", " example.com " },
			{ "userName", "wpsadmin" }, { "password", "secret" }, { "URLPage", "" } };
		for (int i = 0; i < fields.length; i++)
			portal.getInputFields().add(field(fields[i][0], fields[i][1]));
		portal.setValidator(PortalValidator.class.getName());
		wizard.getWizardTree().add("portalPanel", portal);
		assertFalse(portal.queryExit(event));
		assertEquals("User Input: The following parameters are missing:\nURL page\n", MessageDialog.shown().get(0));
		portal.getInputField("URLPage").setValueAsText("/wps/portal");
		assertTrue(portal.queryExit(event));
		// A Portal version of 5.0.1 gives the prefix wps_5.
		assertEquals("wps_5.", portal.getPortalVersion());

		// Portal 4.2.1 is refused with WebSphere 5. Pointing wasURL at the Portal folder, which
		// has no platform file, is refused as well, and the two calls leave the two messages that
		// follow the one at index 0.
		Files.write(new File(wps, "wps.properties").toPath(), "version=4.2.1\n".getBytes());
		assertFalse(portal.queryExit(event));
		portal.getInputField("wasURL").setValueAsText(wps.getPath());
		assertFalse(portal.queryExit(event));
		assertEquals("[User Input: The Portal version is missing or not supported with this WebSphere version., "
			+ "User Input:  is not a WebSphere directory for the chosen version.]", MessageDialog.shown().subList(1, 3).toString());
	}
}
