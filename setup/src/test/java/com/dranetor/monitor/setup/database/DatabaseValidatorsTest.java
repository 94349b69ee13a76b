/*
 * Runs the database driver panel and then the database panel through queryExit with their
 * validators set, using the driver class's class path entry as the driver file. The database panel
 * reads the driver panel's type and file through $W references to dataBaseDriverWin. Because of
 * that, changing the driver type afterwards changes how the database panel validates.
 */
package com.dranetor.monitor.setup.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;

import org.junit.Test;

/**
 * The database driver panel and the database panel, as the wizard leaves them, with the
 * DB2 stand-in's class path entry as the driver file.
 */
public class DatabaseValidatorsTest {

	private final Wizard wizard = new Wizard();
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);

	/**
	 * Each entry splits at its first '=' into field name and value.
	 */
	private static void fields(GenericUserInputPanel p, String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			TextInputField f = new TextInputField();
			f.setName(fields[i].substring(0, fields[i].indexOf('=')));
			f.setValueAsText(fields[i].substring(fields[i].indexOf('=') + 1));
			p.getInputFields().add(f);
		}
	}

	@Test
	public void driverThenDatabase() throws Exception {
		String driverFile = new File(COM.ibm.db2.jdbc.app.DB2Driver.class.getProtectionDomain().getCodeSource()
			.getLocation().toURI()).getPath();
		HDBDriverPanel driver = new HDBDriverPanel();
		fields(driver, new String[] { "dbType=DB2", "driver=" + driverFile });
		driver.setValidator(DatabaseDriverValidator.class.getName());
		wizard.getWizardTree().add("dataBaseDriverWin", driver);
		// The validator finds the driver in the file, and the panel then reports the class name.
		assertTrue(driver.queryExit(event));
		assertEquals("COM.ibm.db2.jdbc.app.DB2Driver", driver.getDriverClass());

		HDataBaseInputPanel db = new HDataBaseInputPanel();
		// The padded values come back trimmed in the URL, the name and the schema.
		fields(db, new String[] { "dbName= MONVAL ", "userName=db2admin", "password=secret", "schema= MON " });
		db.setDbType("$W(dataBaseDriverWin.dbType)");
		db.setDataBaseDriver("$W(dataBaseDriverWin.driver)");
		db.setValidator(HDatabaseValidator.class.getName());
		wizard.getWizardTree().add("WFMWin", db);
		assertTrue(db.queryExit(event));
		assertEquals("jdbc:db2:MONVAL", db.getDataBaseUrl());
		assertEquals("MONVAL", db.getDataBaseUrlName());
		assertEquals("MON", db.getSchema());

		MessageDialog.clear();
		db.getInputField("password").setValueAsText("wrong");
		// The password differs from the one the database was first opened with, so sign-in fails.
		assertFalse(db.queryExit(event));
		db.getInputField("password").setValueAsText("secret");
		db.getInputField("dbName").setValueAsText("MON-VAL");
		// The driver accepts only letters, digits, @, #, $ and _ in a database name, so the hyphen
		// gives the invalid-name message.
		assertFalse(db.queryExit(event));
		// Oracle wants the schema to be the user
		driver.getInputField("dbType").setValueAsText("Oracle");
		assertFalse(db.queryExit(event));
		assertEquals("[User Input: The user name or password is not valid., User Input: The database name or URL is not valid., "
			+ "Error: For Oracle, the user name and the schema must be the same.]", MessageDialog.shown().toString());

		// the Oracle driver is not in the DB2 driver file
		assertFalse(driver.queryExit(event));
		assertEquals("Error: The database driver classes cannot be loaded from the driver file.", MessageDialog.shown().get(3));
	}
}
