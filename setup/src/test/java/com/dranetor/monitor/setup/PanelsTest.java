/*
 * Drives the setup panels through the steps the wizard uses. Each test builds a panel with input
 * fields and registers it in the wizard tree under the bean id that other beans use to refer to
 * it. It packs a description file when the panel needs one, shows the content pane in a real AWT
 * frame and types into the AWT components on the event thread. It then checks queryExit and the
 * panel's getters. Within one test, the wizard, its event and the list of open frames are shared,
 * so ids registered earlier (dataBaseDriverWin, WFMWin) are what later $W(...) references resolve
 * against.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetor.monitor.setup.database.DataBaseInputPanel;
import com.dranetor.monitor.setup.database.DatabaseDriverValidator;
import com.dranetor.monitor.setup.database.HDBDriverPanel;
import com.dranetor.monitor.setup.database.HDataBaseInputPanel;
import com.installshield.product.service.product.ProductTreeService;
import com.installshield.util.Progress;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizard.awt.ISProgressBar;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.ChoiceInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.PasswordInputField;
import com.installshield.wizardx.panels.TextInputField;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Robot;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The panels (and the progress renderer), shown as the wizard shows them. Needs a display. */
public class PanelsTest {

	/**
	 * Holds the description files and the builder folders; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One wizard per test instance, and every panel of a test is added to its tree, so ids added
	 * earlier stay reachable for later panels in the same test.
	 */
	private final Wizard wizard = new Wizard();
	/**
	 * The same event goes to show, queryExit and run, so every bean works against this wizard.
	 */
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);
	/**
	 * Frames opened by show and progressRenderer, kept so close can dispose them.
	 */
	private final List frames = new ArrayList();

	@After
	public void close() {
		// Disposes every frame opened during the test, so windows don't pile up from one test to
		// the next.
		for (int i = 0; i < frames.size(); i++)
			((Frame) frames.get(i)).dispose();
	}

	/**
	 * Runs r on the AWT event thread and waits for it, then waits once more so that events r
	 * posted, such as layout, are handled before the test reads the components.
	 */
	private static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
		// An empty runnable queued behind r: by the time it runs, the events posted while r ran
		// have been dispatched.
		EventQueue.invokeAndWait(() -> { });
	}

	/** The wizard's part: initialize, createUI, entered, then the content pane in a window. */
	private void show(WizardPanel p) throws Exception {
		// The content pane goes in a 700 by 500 frame titled with the bean id, and the frame is
		// recorded for close.
		edt(() -> {
			p.show(event);
			Frame f = new Frame(p.getBeanId());
			f.add(p.getContentPane());
			f.setSize(700, 500);
			f.setVisible(true);
			frames.add(f);
		});
		// waitForIdle returns once the event queue is empty, so the sizes and positions set by
		// layout are in place before assertions read getWidth or getX.
		new Robot().waitForIdle();
	}

	/**
	 * Depth-first walk that collects every component that is an instance of type, in getComponents
	 * order, and also descends into matches that are containers. Index positions in the tests,
	 * such as the third Checkbox, rely on this order.
	 */
	private static List all(Container c, Class type, List found) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]))
				found.add(cs[i]);
			if (cs[i] instanceof Container)
				all((Container) cs[i], type, found);
		}
		return found;
	}

	/**
	 * Starts the walk at the panel's content pane, so the panel must have been shown first.
	 */
	private static List all(WizardPanel p, Class type) {
		return all(p.getContentPane(), type, new ArrayList());
	}

	/**
	 * The name is the key getInputField looks the field up by, and the caption is the label text
	 * the tests check.
	 */
	private static void add(GenericUserInputPanel p, String name, String caption, TextInputField f) {
		f.setName(name);
		f.setCaption(caption);
		p.getInputFields().add(f);
	}

	/**
	 * The caption is the field's name, and the value starts as an empty selection. In these tests
	 * a multi-select field yields Checkbox components, and a single-select one yields a
	 * java.awt.Choice.
	 */
	private static ChoiceInputField choice(GenericUserInputPanel p, String name, String[] choices, boolean multi) {
		ChoiceInputField f = new ChoiceInputField();
		f.setName(name);
		f.setCaption(name);
		f.setChoices(choices);
		f.setMultiSelect(multi);
		f.setValue(new String[0]);
		p.getInputFields().add(f);
		return f;
	}

	/** Packs the panel's description file as the installer build does, and gives it to the wizard. */
	private void build(WizardPanel p, String file, String text) throws Exception {
		// The text is written in the platform's default charset. setDescriptionFile is looked up
		// by name on the panel's own class and called by reflection.
		File desc = new File(tmp.getRoot(), file);
		Files.write(desc.toPath(), text.getBytes());
		p.getClass().getMethod("setDescriptionFile", String.class).invoke(p, desc.getPath());
		// build packs the file into a new builder folder, and install hands what was packed to the
		// wizard, where show later reads it.
		WizardBuilderSupport support = new WizardBuilderSupport(tmp.newFolder());
		p.build(support);
		support.install(wizard);
	}

	@Test
	public void descriptiveInputPanels() throws Exception {
		DataBaseInputPanel db = new DataBaseInputPanel();
		add(db, "dbName", "Database name", new TextInputField());
		add(db, "password", "Password", new PasswordInputField());
		wizard.getWizardTree().add("dbWin", db);
		// The text uses \r\n line ends, while the assertion below expects \n.
		build(db, "desc.txt", "Enter the Monitor database.\r\nIt is made if needed.");
		show(db);
		// Component 0 of the content pane is the description, and component 1 is a ScrollPane
		// holding the fields.
		assertEquals("Enter the Monitor database.\nIt is made if needed.", ((TextDisplayComponent) db.getContentPane().getComponent(0)).getText());
		assertTrue(db.getContentPane().getComponent(1) instanceof ScrollPane);
		// TextField 0 is dbName, the first field added; the text is set on the event thread, and
		// queryExit must carry it back into the input field.
		edt(() -> ((TextField) all(db, TextField.class).get(0)).setText("MONDB"));
		assertTrue(db.queryExit(event));
		assertEquals("MONDB", db.getInputField("dbName").getValueAsText());

		// re-laid out as label / field rows under the description
		HDataBaseInputPanel hdb = new HDataBaseInputPanel();
		add(hdb, "dbName", "Database name", new TextInputField());
		add(hdb, "userName", "User name", new TextInputField());
		add(hdb, "password", "Password", new PasswordInputField());
		add(hdb, "schema", "Schema", new TextInputField());
		wizard.getWizardTree().add("WFMWin", hdb);
		build(hdb, "hdesc.txt", "The database of the Monitor.");
		show(hdb);
		assertEquals("The database of the Monitor.", ((TextDisplayComponent) hdb.getContentPane().getComponent(0)).getText());
		// Four fields give four labels in field order, so index 3 is the schema caption.
		List labels = all(hdb, Label.class);
		assertEquals("Database name", ((Label) labels.get(0)).getText());
		assertEquals("Schema", ((Label) labels.get(3)).getText());
		// laid out across the window: the label, then its field up to the right
		Label name = (Label) labels.get(0);
		TextField nameField = (TextField) all(hdb, TextField.class).get(0);
		// The field starts at or past the label's right edge, and at more than 400 pixels of a
		// 700-pixel frame it fills the rest of the row.
		assertTrue(name.getWidth() > 0 && nameField.getX() >= name.getX() + name.getWidth());
		assertTrue(nameField.getWidth() > 400);
		// Index 1 is userName and index 3 is schema; the password field holds index 2.
		edt(() -> {
			((TextField) all(hdb, TextField.class).get(1)).setText("db2admin");
			((TextField) all(hdb, TextField.class).get(3)).setText("MON");
		});
		assertTrue(hdb.queryExit(event));
		assertEquals("db2admin", hdb.getUserName());
		assertEquals("MON", hdb.getSchema());

		// a description file that is not there: the fields alone are shown
		SecurityModePane security = new SecurityModePane();
		choice(security, "securityMode", new String[] { "NONE", "LOCAL", "LDAP", "MQ" }, false);
		wizard.getWizardTree().add("securityWin", security);
		// The path names no file, and build gets a fresh folder, so nothing is packed and show
		// logs the missing resource.
		security.setDescriptionFile(tmp.getRoot() + "/missing.txt");
		security.build(new WizardBuilderSupport(tmp.newFolder()));
		show(security);
		// The logged resource name joins the bean id securityWin to the file name.
		assertTrue(wizard.getLog().toString().contains("no resource securityWin_missing.txt"));
		// The single-select field gives exactly one Choice, and with no description, component 0
		// is the ScrollPane of fields.
		assertEquals(1, all(security, java.awt.Choice.class).size());
		assertTrue(security.getContentPane().getComponent(0) instanceof ScrollPane);
	}

	@Test
	public void choicePanels() throws Exception {
		EngineSelect engines = new EngineSelect();
		choice(engines, "engineList", new String[] { "WMQI", "MQWF", "ICS" }, true);
		// The property has the form name.index.enable=false, so the third choice, ICS, is shown
		// disabled, as the next assertion checks.
		engines.setInputFieldsProperties(new String[] { "engineList.2.enable=false" });
		engines.setValidator(EngineSelectValidator.class.getName());
		wizard.getWizardTree().add("engineSelect", engines);
		show(engines);
		assertFalse(((Checkbox) all(engines, Checkbox.class).get(2)).isEnabled());
		// Only MQWF is checked; the getters report the states as the strings "true" and "false",
		// and isOnlyWMQI is false because WMQI is unchecked.
		edt(() -> ((Checkbox) all(engines, Checkbox.class).get(1)).setState(true));
		assertTrue(engines.queryExit(event));
		assertEquals("true", engines.getMQWF());
		assertEquals("false", engines.getWMQI());
		assertFalse(engines.isOnlyWMQI());

		// The wizard's product service; the three features added here are the ones whose active
		// flags the next panels set.
		ProductTreeService product = (ProductTreeService) wizard.getService("productService");
		product.addFeature("server");
		product.addFeature("client");
		product.addFeature("samples");
		InstallationPanel types = new InstallationPanel();
		choice(types, "instType", new String[] { "server", "client" }, true);
		types.setValidator(InstallationPanelValidator.class.getName());
		wizard.getWizardTree().add("installationPanel", types);
		show(types);
		// Only client is checked, so client becomes active and server inactive, and samples, which
		// is not among the panel's choices, is inactive too.
		edt(() -> ((Checkbox) all(types, Checkbox.class).get(1)).setState(true));
		assertTrue(types.queryExit(event));
		assertEquals("{client={active=True}, samples={active=False}, server={active=False}}", product.getFeatures().toString());

		DeploymentPanel deploy = new DeploymentPanel();
		wizard.getWizardTree().add("deploymentPanel", deploy);
		// On exit, DeploymentPanel sets every feature active, whatever was chosen before.
		build(deploy, "deploy.txt", "All features are deployed.");
		show(deploy);
		assertTrue(deploy.queryExit(event));
		assertEquals("{client={active=True}, samples={active=True}, server={active=True}}", product.getFeatures().toString());

		PortalConfigPanel portal = new PortalConfigPanel();
		add(portal, "portalDirectory", "Portal directory", new com.installshield.wizardx.panels.PathInputField());
		wizard.getWizardTree().add("portalPanel", portal);
		show(portal);
		// The path field brings exactly one Button along with its captioned Label.
		assertEquals(1, all(portal, java.awt.Button.class).size());
		assertEquals("Portal directory", ((Label) all(portal, Label.class).get(0)).getText());
	}

	@Test
	public void customPanelsOnTheDatabase() throws Exception {
		// The driver file is the class path entry that DB2Driver was loaded from, found through
		// its code source, so the validator can load the driver class from it.
		String driverFile = new File(COM.ibm.db2.jdbc.app.DB2Driver.class.getProtectionDomain().getCodeSource()
			.getLocation().toURI()).getPath();
		HDBDriverPanel driver = new HDBDriverPanel();
		add(driver, "driver", "Driver file", new TextInputField());
		add(driver, "dbType", "Type", new TextInputField());
		driver.getInputField("driver").setValueAsText(driverFile);
		driver.getInputField("dbType").setValueAsText("DB2");
		driver.setValidator(DatabaseDriverValidator.class.getName());
		wizard.getWizardTree().add("dataBaseDriverWin", driver);
		// Run so that the driver panel's fields are validated and set; the result is not checked
		// here.
		driver.queryExit(event);
		// a database that holds the Monitor's tables
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		Connection c = DriverManager.getConnection("jdbc:db2:PANELDB", "db2admin", "secret");
		Statement s = c.createStatement();
		// The MON schema with a SCHEMA_HEADER table gives CheckMigration an existing Monitor
		// database to find.
		s.execute("CREATE SCHEMA MON");
		s.execute("CREATE TABLE MON.SCHEMA_HEADER (VERSION INTEGER)");
		c.close();
		CheckMigration check = new CheckMigration();
		check.setDbName("PANELDB");
		check.setUserName("db2admin");
		check.setPassword("secret");
		check.setSchema("MON");
		// The $W(bean.field) values are resolved through the wizard tree, which is why the driver
		// panel and WFMWin are registered under those ids.
		check.setDbType("$W(dataBaseDriverWin.dbType)");
		check.setDbDriver("$W(dataBaseDriverWin.driver)");
		wizard.getWizardTree().add("checkMigration", check);
		// A plain panel under the id WFMWin that supplies the schema field.
		GenericUserInputPanel WFMWin = new GenericUserInputPanel();
		add(WFMWin, "schema", "Schema", new TextInputField());
		WFMWin.getInputField("schema").setValueAsText("MON");
		wizard.getWizardTree().add("WFMWin", WFMWin);
		check.run(event);

		CustomDescriptivePanel intro = new CustomDescriptivePanel();
		intro.setTitle("Welcome");
		wizard.getWizardTree().add("intro", intro);
		build(intro, "intro.html", "<html><body>The Monitor is installed in three steps.</body></html>");
		show(intro);
		List texts = all(intro, TextDisplayComponent.class);
		assertEquals("<html><body>The Monitor is installed in three steps.</body></html>", ((TextDisplayComponent) texts.get(0)).getText());
		// the title above the description, which takes the window's width
		Label title = (Label) all(intro, Label.class).get(0);
		// The title's bottom edge must lie at or above the top of the description, and the
		// description must span the full width of the content pane.
		assertTrue(title.getY() + title.getHeight() <= intro.getDescriptivePanel().getY());
		assertEquals(intro.getContentPane().getWidth(), intro.getDescriptivePanel().getWidth());

		// the tablespaces of an existing database are kept
		MonitorTableSpacePanel spaces = new MonitorTableSpacePanel();
		wizard.getWizardTree().add("tableSpaces", spaces);
		show(spaces);
		List fields = all(spaces, TextField.class);
		// Field 0, the default tablespace, stays editable, while field 1 is disabled and
		// getAdminTables gives an empty string.
		assertTrue(((TextField) fields.get(0)).isEnabled());
		assertFalse(((TextField) fields.get(1)).isEnabled());
		// Padded with spaces, so getDefaultTablespace is expected to return the value trimmed.
		edt(() -> ((TextField) fields.get(0)).setText(" USERSPACE1 "));
		assertTrue(spaces.queryExit(event));
		assertEquals("USERSPACE1", spaces.getDefaultTablespace());
		assertEquals("", spaces.getAdminTables());

		MQWFDBPanel eq = new MQWFDBPanel();
		eq.setDbType("$W(dataBaseDriverWin.dbType)");
		eq.setDataBaseDriver("$W(dataBaseDriverWin.driver)");
		wizard.getWizardTree().add("mqwfDB", eq);
		show(eq);
		// Each default is a bean.property=value string aimed at mqwfDB. run is called on the event
		// thread because it updates fields that are on screen.
		Initializer init = new Initializer();
		init.setDefaultValues(new String[] { "mqwfDB.dataBaseUrlName=EQDB", "mqwfDB.userName=db2admin",
			"mqwfDB.password=secret", "mqwfDB.schema=EQ" });
		wizard.getWizardTree().add("init", init);
		edt(() -> init.run(event));
		// Once the defaults are in, the fifth TextField is disabled.
		assertFalse(((TextField) all(eq, TextField.class).get(4)).isEnabled());
		assertTrue(eq.queryExit(event));
		// The URL is the jdbc:db2: prefix followed by the database name EQDB.
		assertEquals("jdbc:db2:EQDB", eq.getDataBaseUrl());
		// Clears the recorded dialogs so that shown() holds only the failure below.
		MessageDialog.clear();
		// TextField 2 gets a value that makes sign-in fail, so queryExit refuses and shows the
		// user name or password message.
		edt(() -> ((TextField) all(eq, TextField.class).get(2)).setText("wrong"));
		assertFalse(eq.queryExit(event));
		assertEquals("[User Input: The user name or password is not valid.]", MessageDialog.shown().toString());
	}

	@Test
	public void progressRenderer() throws Exception {
		DescriptiveAction action = new DescriptiveAction();
		// Asks the action for its AWT renderer; the cast expects a GenericProgressRenderer.
		GenericProgressRenderer r = (GenericProgressRenderer) action.getProgressRendererImpl(AWTProgressRenderer.class);
		edt(() -> {
			Frame f = new Frame("progress");
			f.add(r.getComponent());
			f.setSize(400, 150);
			f.setVisible(true);
			frames.add(f);
			// startProgress comes before the update, and both run on the event thread; the update
			// gives 40 percent, a status text and a detail line.
			r.startProgress();
			r.updateProgress(new Progress(40, "Copying files", "monitor.ear"));
		});
		// Label 0 shows the status text and label 1 the detail, and the progress bar reads 40.
		List labels = all((Container) r.getComponent(), Label.class, new ArrayList());
		assertEquals("Copying files", ((Label) labels.get(0)).getText());
		assertEquals("monitor.ear", ((Label) labels.get(1)).getText());
		assertEquals(40, ((ISProgressBar) all((Container) r.getComponent(), ISProgressBar.class, new ArrayList()).get(0)).getProgress());
	}
}
