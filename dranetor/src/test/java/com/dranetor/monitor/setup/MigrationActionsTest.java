/*
 * Checks the installer's migration beans after the database panels have been filled in and
 * validated. The setup registers a driver panel under dataBaseDriverWin and a database panel under
 * WFMWin, so that later beans can take their settings through $W references to them.
 * CheckMigration runs against a database with no schema, then one with a current schema header,
 * then one with an old header. MigrationAction runs on two databases loaded from version-5
 * scripts, once with the right password and once with a wrong one.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranetor.monitor.setup.database.DatabaseDriverValidator;
import com.dranetor.monitor.setup.database.HDBDriverPanel;
import com.dranetor.monitor.setup.database.HDatabaseValidator;
import com.dranetor.monitor.setup.database.HDataBaseInputPanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.ChoiceInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.io.InputStreamReader;

import org.h2.tools.RunScript;

import org.junit.Before;
import org.junit.Test;

/** CheckMigration and MigrationAction on the DB2 stand-in, after the database panels. */
public class MigrationActionsTest {

	/**
	 * Fresh for each test, since JUnit makes a new instance for each.
	 */
	private final Wizard wizard = new Wizard();
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);

	/**
	 * Each entry is split at its first '=', so a value may itself contain '='; an entry with no
	 * '=' fails in substring.
	 */
	private static void fields(GenericUserInputPanel p, String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			TextInputField f = new TextInputField();
			f.setName(fields[i].substring(0, fields[i].indexOf('=')));
			f.setValueAsText(fields[i].substring(fields[i].indexOf('=') + 1));
			p.getInputFields().add(f);
		}
	}

	/** The driver panel and the database panel as the person installing has filled them in. */
	@Before
	public void databasePanels() throws Exception {
		// The driver file is the location that the DB2Driver class was loaded from, turned from a
		// URL into a file path.
		String driverFile = new File(COM.ibm.db2.jdbc.app.DB2Driver.class.getProtectionDomain().getCodeSource()
			.getLocation().toURI()).getPath();
		HDBDriverPanel driver = new HDBDriverPanel();
		fields(driver, new String[] { "dbType=DB2", "driver=" + driverFile });
		driver.setValidator(DatabaseDriverValidator.class.getName());
		wizard.getWizardTree().add("dataBaseDriverWin", driver);
		// queryExit runs the validator, and the test stops here if the driver settings are
		// refused.
		assertTrue(driver.queryExit(event));
		HDataBaseInputPanel db = new HDataBaseInputPanel();
		fields(db, new String[] { "dbName=CHKMIG", "userName=db2admin", "password=secret", "schema=MON" });
		// The database panel reads its type and driver through $W references, so the driver panel
		// must already be in the tree under dataBaseDriverWin when this panel is validated.
		db.setDbType("$W(dataBaseDriverWin.dbType)");
		db.setDataBaseDriver("$W(dataBaseDriverWin.driver)");
		db.setValidator(HDatabaseValidator.class.getName());
		wizard.getWizardTree().add("WFMWin", db);
		assertTrue(db.queryExit(event));
		// Clearing the dialogs here lets the tests read MessageDialog.shown() from index 0.
		MessageDialog.clear();
	}

	/**
	 * Each call builds and runs a new CheckMigration under the same name, checkMigration. The
	 * assertions after each call expect $W(checkMigration.tablesExist) to reflect the bean that
	 * was just run.
	 */
	private CheckMigration check() {
		CheckMigration check = new CheckMigration();
		check.setDbName("$W(WFMWin.dbName)");
		check.setUserName("$W(WFMWin.userName)");
		check.setPassword("$W(WFMWin.password)");
		check.setSchema("$W(WFMWin.schema)");
		check.setDbType("$W(dataBaseDriverWin.dbType)");
		check.setDbDriver("$W(dataBaseDriverWin.driver)");
		wizard.getWizardTree().add("checkMigration", check);
		check.run(event);
		return check;
	}

	@Test
	public void checkMigrationFindsTheSchemaVersion() throws Exception {
		// CHKMIG has no MON schema yet, so there are no tables and nothing to migrate.
		CheckMigration fresh = check();
		assertFalse(fresh.isNeedMigration());
		assertFalse(fresh.getTablesExist());
		assertEquals("false", wizard.resolveString("$W(checkMigration.tablesExist)"));

		Connection c = DriverManager.getConnection("jdbc:db2:CHKMIG", "db2admin", "secret");
		Statement s = c.createStatement();
		s.execute("CREATE SCHEMA MON");
		s.execute("CREATE TABLE MON.SCHEMA_HEADER (VERSION INTEGER)");
		// A header of version 53 counts as current: the tables exist, no migration is needed and
		// the exit code stays unset.
		s.execute("INSERT INTO MON.SCHEMA_HEADER VALUES (53)");
		CheckMigration current = check();
		assertFalse(current.isNeedMigration());
		assertEquals("true", wizard.resolveString("$W(checkMigration.tablesExist)"));
		assertNull(wizard.getExitCode());

		// Version 5 is older, so the bean asks for migration, sets the exit code to -1 and shows
		// the error.
		s.execute("UPDATE MON.SCHEMA_HEADER SET VERSION = 5");
		c.close();
		CheckMigration old = check();
		assertTrue(old.isNeedMigration());
		assertEquals(Integer.valueOf(-1), wizard.getExitCode());
		assertEquals("[Error: The database holds a Monitor schema of an older version. Migrate it before you install this version.]",
			MessageDialog.shown().toString());
	}

	/**
	 * Returns the first column of the first row, so the query must return at least one row.
	 */
	private static int version(Connection c, String sql) throws Exception {
		java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void migrationActionMigratesBothDatabases() throws Exception {
		Connection mon = DriverManager.getConnection("jdbc:db2:ACTMON", "db2admin", "secret");
		Connection eq = DriverManager.getConnection("jdbc:db2:ACTEQ", "db2admin", "secret");
		// The resource paths are relative to this class's package, under migration/.
		RunScript.execute(mon, new InputStreamReader(getClass().getResourceAsStream("migration/version5-monitor.sql")));
		RunScript.execute(eq, new InputStreamReader(getClass().getResourceAsStream("migration/version5-eq.sql")));

		EngineSelect engines = new EngineSelect();
		ChoiceInputField list = new ChoiceInputField();
		list.setName("engineList");
		list.setChoices(new String[] { "WMQI", "MQWF", "ICS" });
		list.setMultiSelect(true);
		// Only MQWF is selected, and the engine panel is validated before the migration runs.
		list.setValue(new String[] { "MQWF" });
		engines.getInputFields().add(list);
		wizard.getWizardTree().add("engineSelect", engines);
		assertTrue(engines.queryExit(event));

		MigrationAction migrate = new MigrationAction();
		// The $W values resolve from the driver panel set up in @Before; the other values are
		// given literally, with database names rather than JDBC URLs.
		migrate.setParameters(new String[] { "monitor.db.url=ACTMON", "monitor.db.user=db2admin", "monitor.db.passwd=secret",
			"monitor.db.schema=MONITOR", "installer.db.dbtype=$W(dataBaseDriverWin.dbType)", "monitor.db.eqUrl=ACTEQ",
			"monitor.db.eqUser=db2admin", "monitor.db.eqPasswd=secret", "monitor.db.eqSchema=EQ",
			"installer.db.driverfile=$W(dataBaseDriverWin.driver)", "monitor.defCurrencyLocale=en_US",
			"monitor.db.tablespaces.eventTables=USERSPACE1" });
		wizard.putResource("ext", WASUtil.class.getProtectionDomain().getCodeSource().getLocation());
		wizard.getWizardTree().add("migration", migrate);
		migrate.run(event);
		assertEquals(100, migrate.getState().getPercentComplete());
		// The versions are read through the test's own connections, which were opened before the
		// run.
		assertEquals(51, version(mon, "SELECT VERSION FROM MONITOR.SCHEMA_HEADER"));
		assertEquals(41, version(eq, "SELECT VERSION FROM EQ.HS_SCHEMA"));
		assertNull(wizard.getExitCode());

		// a wrong password: no connection; the migration fails, the refused sign-in is logged and
		// the wizard exits
		MigrationAction wrong = new MigrationAction();
		wrong.setParameters(new String[] { "monitor.db.url=ACTMON", "monitor.db.user=db2admin", "monitor.db.passwd=wrong",
			"monitor.db.schema=MONITOR", "installer.db.dbtype=DB2", "monitor.db.eqUrl=ACTEQ", "monitor.db.eqUser=db2admin",
			"monitor.db.eqPasswd=wrong", "monitor.db.eqSchema=EQ", "installer.db.driverfile=$W(dataBaseDriverWin.driver)",
			"monitor.defCurrencyLocale=en_US" });
		wizard.getWizardTree().add("wrongMigration", wrong);
		wrong.run(event);
		assertTrue(wizard.getLog().toString().contains("username or password invalid"));
		assertEquals(Integer.valueOf(-1), wizard.getExitCode());
		// The test's connections are closed only after both runs.
		mon.close();
		eq.close();
	}
}
