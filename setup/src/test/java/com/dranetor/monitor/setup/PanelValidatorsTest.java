/*
 * Drives panel validators through queryExit, which returns false when a validator refuses and adds
 * the dialog text to MessageDialog's list. That list is cleared before each test. The panel helper
 * registers a panel of text fields built from name=value strings with the given validator class,
 * and choice adds an empty multi-select field to it. The tests cover engine and installation-type
 * choices, MQ Workflow jar and directory checks, per-field file, directory and driver validators
 * together with the property that turns them off, and an LDAP lookup against an in-memory
 * UnboundID server.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.ChoiceInputField;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The panel validators that check choices, files and the LDAP directory. */
public class PanelValidatorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Wizard wizard = new Wizard();
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);

	@Before
	public void clearDialogs() {
		// The recorded messages are shared across tests, so clearing them keeps index 0 and the
		// full-list comparison tied to this test alone.
		MessageDialog.clear();
	}

	/** A panel as the installer script declares it: text fields name=value, and its validator. */
	private GenericUserInputPanel panel(Class validator, String[] fields) {
		GenericUserInputPanel p = new GenericUserInputPanel();
		for (int i = 0; i < fields.length; i++) {
			TextInputField f = new TextInputField();
			// The name ends at the first =, so a value may itself hold = signs, as the LDAP DNs
			// do.
			f.setName(fields[i].substring(0, fields[i].indexOf('=')));
			f.setValueAsText(fields[i].substring(fields[i].indexOf('=') + 1));
			p.getInputFields().add(f);
		}
		p.setValidator(validator.getName());
		// Ids made from nanoTime let several panels share one wizard.
		wizard.getWizardTree().add("panel" + System.nanoTime(), p);
		return p;
	}

	private ChoiceInputField choice(GenericUserInputPanel p, String name, String[] choices) {
		ChoiceInputField f = new ChoiceInputField();
		f.setName(name);
		f.setChoices(choices);
		f.setMultiSelect(true);
		// No choice is selected at first, so a validator that needs one refuses until setValue
		// picks some.
		f.setValue(new String[0]);
		p.getInputFields().add(f);
		return f;
	}

	@Test
	public void enginesInstallationTypesAndMqWorkflowFiles() throws Exception {
		GenericUserInputPanel engines = panel(EngineSelectValidator.class, new String[0]);
		ChoiceInputField list = choice(engines, "engineList", new String[] { "WMQI", "MQWF", "ICS" });
		// With no engine ticked the panel refuses and shows the message checked next; any
		// non-empty selection passes.
		assertFalse(engines.queryExit(event));
		assertEquals("User Input: Select at least one of WMQI, MQWF or ICS.", MessageDialog.shown().get(0));
		list.setValue(new String[] { "MQWF", "ICS" });
		assertTrue(engines.queryExit(event));

		GenericUserInputPanel types = panel(InstallationPanelValidator.class, new String[0]);
		ChoiceInputField instType = choice(types, "instType", new String[] { "server", "client" });
		assertFalse(types.queryExit(event));
		instType.setValue(new String[] { "client" });
		assertTrue(types.queryExit(event));

		GenericUserInputPanel mqwf = panel(MQWFValidator.class, new String[] {
			"MQWFValidator= /opt/fmc/lib/fmcojagt.jar ", "ConfigurationID=FMC", "Encoding=" });
		assertTrue(mqwf.queryExit(event));
		mqwf.getInputField("MQWFValidator").setValueAsText("/opt/fmc/lib/fmcojava.jar");
		assertFalse(mqwf.queryExit(event));
		assertTrue(MessageDialog.shown().contains("User Input: fmcojava.jar is not the file fmcojagt.jar."));

		File conf = tmp.newFolder("fmc");
		new File(conf, "fmcrc").createNewFile();
		File jms = tmp.newFolder("jms");
		String[] jars = { "com.ibm.mq.jar", "jms.jar", "com.ibm.mqjms.jar", "connector.jar" };
		// All but the last jar are created, so the first check fails for lack of connector.jar and
		// passes once that file exists.
		for (int i = 0; i < jars.length - 1; i++)
			new File(jms, jars[i]).createNewFile();
		GenericUserInputPanel api = panel(MQWFNativeAPIValidator.class, new String[] {
			"ConfPath=" + conf, "JMSLibPath=" + jms });
		assertFalse(api.queryExit(event));
		new File(jms, "connector.jar").createNewFile();
		assertTrue(api.queryExit(event));
		// The jms directory holds the jars but no fmcrc, so as the configuration path it is
		// refused.
		api.getInputField("ConfPath").setValueAsText(jms.getPath());
		assertFalse(api.queryExit(event));
		assertTrue(MessageDialog.shown().toString().contains("The configuration directory holds no fmcrc file."));
	}

	@Test
	public void fileDirectoryAndDriverFileFields() throws Exception {
		File driver = tmp.newFile("db2java.zip");
		GenericUserInputPanel p = panel(MQWFNativeAPIValidator.class, new String[0]);
		// Each row gives the field name, its value and a validator class name; the field
		// validators run in queryExit on their own.
		String[][] fields = { { "driver", driver.getPath(), "com.dranetor.monitor.setup.database.DatabaseDriverFileValidator" },
			{ "config", driver.getPath(), "com.dranetor.monitor.setup.database.FileValidator" },
			{ "home", tmp.getRoot().getPath(), "com.dranetor.monitor.setup.database.DirectoryValidator" } };
		// With the panel's validator removed, only the field validators decide.
		p.setValidator(null);
		for (int i = 0; i < fields.length; i++) {
			GenericInputField f = new TextInputField();
			f.setName(fields[i][0]);
			f.setValueAsText(fields[i][1]);
			f.setValidator(fields[i][2]);
			p.getInputFields().add(f);
		}
		assertTrue(p.queryExit(event));
		// A file given where a directory is required is refused.
		p.getInputField("home").setValueAsText(driver.getPath());
		assertFalse(p.queryExit(event));
		p.getInputField("home").setValueAsText(tmp.getRoot().getPath());
		// A driver path that does not exist is refused.
		p.getInputField("driver").setValueAsText(driver.getPath() + ".missing");
		assertFalse(p.queryExit(event));
		// With monitor.wizard.validators set to false the same bad driver passes; the property is
		// cleared in finally so later tests validate again.
		System.setProperty("monitor.wizard.validators", "false");
		try {
			assertTrue(p.queryExit(event));
		} finally {
			System.clearProperty("monitor.wizard.validators");
		}
	}

	@Test
	public void ldapDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
		// Port 0 lets the system pick a free port, which getListenPort reads back for the URL.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		// Only jdoe carries uid, so a lookup by uid finds an entry and a lookup by mail finds
		// none.
		ldap.add("dn: uid=jdoe,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe");
		ldap.startListening();
		try {
			GenericUserInputPanel p = panel(LDAPValidator.class, new String[] {
				"MONITOR_LDAP_URL=ldap://127.0.0.1:" + ldap.getListenPort(), "MONITOR_LDAP_ROOT=dc=example,dc=com ",
				"MONITOR_LDAP_DN=cn=admin,dc=example,dc=com", "MONITOR_LDAP_PASSWORD=secret",
				"MONITOR_LDAP_NAMING_ATTR=uid", "MONITOR_LDAP_DN_ATTR_ID=cn" });
			assertTrue(p.queryExit(event));
			assertEquals("dc=example,dc=com", p.getInputField("MONITOR_LDAP_ROOT").getValueAsText());

			p.getInputField("MONITOR_LDAP_NAMING_ATTR").setValueAsText("mail");
			assertFalse(p.queryExit(event));
			p.getInputField("MONITOR_LDAP_NAMING_ATTR").setValueAsText("");
			assertFalse(p.queryExit(event));
			p.getInputField("MONITOR_LDAP_NAMING_ATTR").setValueAsText("uid");
			p.getInputField("MONITOR_LDAP_PASSWORD").setValueAsText("wrong");
			assertFalse(p.queryExit(event));
			// Each of the three refusals adds one message, in order: no entry for mail, the
			// missing naming attribute for the empty value, and the failed connection for the
			// wrong password.
			assertEquals("[Error: No entry under the root has the naming attribute., "
				+ "Error: The following parameters are missing:\nNaming attribute\n, "
				+ "Error: Cannot connect to the LDAP server. Check the URL, the DN and the password, and that the server is running.]",
				MessageDialog.shown().toString());
		} finally {
			// The true argument also closes open client connections, so nothing stays connected
			// after the test.
			ldap.shutDown(true);
		}
	}
}
