/*
 * Runs setup actions on the wizard runtime. Panels and actions are registered in the wizard tree
 * under ids, and $W(id.field) references resolve against those ids. run adds an action under an id
 * and runs it with an event for the shared wizard, and panel builds and registers a panel of empty
 * text fields. One test chains Initializer defaults, a DescriptiveAction status and a ScriptExec
 * run. The other checks how PortalConfigAction rewrites the installer XML and what DummyLoader
 * adds to a build.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Initializer, ScriptExec, DescriptiveAction; PortalConfigAction, DummyLoader. */
public class ActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Wizard wizard = new Wizard();

	/**
	 * Registering before running gives the action its id; the log line checked in the portal test
	 * begins with that id.
	 */
	private void run(String id, WizardAction a) {
		wizard.getWizardTree().add(id, a);
		a.run(new WizardBeanEvent(wizard));
	}

	private GenericUserInputPanel panel(String id, String[] fields) {
		GenericUserInputPanel p = new GenericUserInputPanel();
		for (int i = 0; i < fields.length; i++) {
			TextInputField f = new TextInputField();
			f.setName(fields[i]);
			p.getInputFields().add(f);
		}
		wizard.getWizardTree().add(id, p);
		return p;
	}

	@Test
	public void initializerScriptAndStatus() throws Exception {
		GenericUserInputPanel db = panel("WFMWin", new String[] { "dbName", "schema" });
		Initializer init = new Initializer();
		// Defaults take the form id.field=value, with spaces around the = trimmed, and a value may
		// refer to a field set earlier in the same list, as schema takes MONITOR from dbName. An
		// unknown field and an entry with no = do not stop the run.
		init.setDefaultValues(new String[] { "WFMWin.dbName=MONITOR", "WFMWin.schema = $W(WFMWin.dbName)",
			"WFMWin.noSuchField=X", "WFMWin.schema" });
		run("init", init);
		assertEquals("MONITOR", db.getInputField("dbName").getValueAsText());
		assertEquals("MONITOR", db.getInputField("schema").getValueAsText());

		DescriptiveAction status = new DescriptiveAction();
		status.setDescription("Creating $W(WFMWin.dbName)");
		run("status", status);
		// The $W reference in the description is resolved when the action runs.
		assertEquals("Creating MONITOR", status.getState().getStatusDescription());

		File work = tmp.newFolder("work");
		Files.write(new File(work, "run.sh").toPath(), "echo created > $1\n".getBytes());
		ScriptExec script = new ScriptExec();
		// The command line is resolved and run in the working directory, so run.sh gets
		// MONITOR.txt as $1 and writes created into it there.
		script.setScriptFile("sh run.sh $W(WFMWin.dbName).txt");
		script.setWorkingDir(work.getPath());
		script.setScriptDescription("Creating the database");
		run("script", script);
		assertEquals("created\n", new String(Files.readAllBytes(new File(work, "MONITOR.txt").toPath())));
		assertEquals("Creating the database", script.getState().getStatusDescription());
		assertEquals(50, script.getState().getPercentComplete());
	}

	@Test
	public void portalConfigAndDummyLoader() throws Exception {
		File img = tmp.newFolder("portal");
		// The bracketed placeholders in the installer XML are replaced from the action's settings.
		String xml = "<install user=\"[userName]\" war=\"[warFile]\" base=\"ou=users,[domain]\"/>";
		Files.write(new File(img, "monitorportalinstaller5.xml").toPath(), xml.getBytes());
		GenericUserInputPanel portal = panel("portalPanel", new String[] { "userName", "domain" });
		// The padded user name checks that resolved values are trimmed; the domain example.com is
		// expected to become dc=example,dc=com.
		portal.getInputField("userName").setValueAsText(" wpsadmin ");
		portal.getInputField("domain").setValueAsText("example.com");

		PortalConfigAction config = new PortalConfigAction();
		// The version prefix wps_5. selects monitorportalinstaller5.xml in the setup image
		// directory, which is given with a trailing slash.
		config.setPortalVersion("wps_5.");
		config.setPortalSetupImgDir(img.getPath() + "/");
		config.setUserName("$W(portalPanel.userName)");
		config.setDomain("$W(portalPanel.domain)");
		config.setWarLocation(img.getPath() + "/monitor.war");
		run("portalConfig", config);
		assertEquals("<install user=\"wpsadmin\" war=\"" + img.getPath() + "/monitor.war\" base=\"ou=users,dc=example,dc=com\"/>",
			new String(Files.readAllBytes(new File(img, "monitorportalinstaller5.xml").toPath())));
		// Before the file is rewritten, its original content is kept beside it under an _old
		// suffix.
		assertEquals(xml, new String(Files.readAllBytes(new File(img, "monitorportalinstaller5.xml_old").toPath())));

		// Portal 4 takes monitorportalinstaller.xml, which is not there: logged, nothing made
		config.setPortalVersion("wps_4.");
		// Run directly, since the action is already registered as portalConfig.
		config.run(new WizardBeanEvent(wizard));
		assertFalse(new File(img, "monitorportalinstaller.xml").exists());
		// The missing file is reported in the wizard log under the action's id, and no exception
		// reaches the caller.
		assertTrue(wizard.getLog().toString().contains("portalConfig: "));

		File project = tmp.newFolder("project");
		DummyLoader loader = new DummyLoader();
		wizard.getWizardTree().add("dummyLoader", loader);
		// DummyLoader reads the project directory from the wizard argument named project.
		wizard.setArgument("project", project.getPath());
		WizardBuilderSupport support = new WizardBuilderSupport(tmp.newFolder("built"));
		loader.build(support);
		// build adds custompanels.jar as the only archive and maps the resource ext to bin/ext.jar
		// under the project directory.
		assertEquals("[custompanels.jar]", support.getArchives().toString());
		assertEquals(new File(project, "bin/ext.jar").toURL(), support.getResources().get("ext"));
		// getFile joins a base ending in a slash with a relative path.
		assertEquals(new File("/opt/was/lib/xerces.jar"), DummyLoader.getFile("/opt/was/", "lib/xerces.jar"));
	}
}
