/*
 * Wizard action that connects to the configured database and stops the install when the stored
 * schema version is older than the one this setup expects. execute resolves the connection
 * properties, picks a validator by database type, opens a connection and stores it in a static
 * field, then calls checkMigration. checkMigration first probes the header table through
 * tablesExist, which reads that stored connection, and then reads the version itself. A stored
 * version from 1 up to one below VERSION shows an error dialog and exits the wizard with -1. A
 * missing table, a missing row or a zero version means there is nothing to migrate.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.database.DB2Validator;
import com.dranetor.monitor.setup.database.DefaultDBValidator;
import com.dranetor.monitor.setup.database.OracleValidator;
import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CheckMigration extends DescriptiveAction {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Shared by all instances and exposed by the static getConnection. tablesExist reads it back,
	 * so execute must store it before checkMigration runs.
	 */
	private static Connection _con = null;

	/**
	 * Schema version the setup expects. A stored version from 1 to 52 counts as old and needs
	 * migration, while 53 or 60 does not.
	 */
	private int VERSION = 53;

	/**
	 * Message shown by both error dialogs in execute. Only checkMigration sets it, and only when
	 * it finds an old version.
	 */
	private String ERROR_MSG = null;

	private boolean needMigration = false;

	/**
	 * Set by checkMigration from tablesExist and read through getTablesExist.
	 */
	private boolean _fTablesExists = false;

	private String _selectEnginePanel = null;

	private String _choiceFieldName = null;

	private String _fDbName, _fUserName, _fPassword, _fSchema, _fDbType,
			_fDbDriver;

	private DefaultDBValidator dbValidator;

	/**
	 * Checks whether the existing database schema is older than the current
	 * version and, if so, shows an error and exits the wizard.
	 * @param event Event object specific to the Bean.
	 */
	public void execute(WizardBeanEvent event) {
		// Setting this system property to false, in any letter case, skips the whole check and
		// leaves needMigration at its prior value.
		String skip = System.getProperty("monitor.wizard.validators");
		if (skip != null && skip.equalsIgnoreCase("false")) {
			return;
		}

		String fDbName = resolveString(_fDbName);
		String fUserName = resolveString(_fUserName);
		String fPassword = resolveString(_fPassword);
		String fSchema = resolveString(_fSchema);
		String fDbType = resolveString(_fDbType);
		String fDbDriver = resolveString(_fDbDriver);
		resolveString(_selectEnginePanel);
		resolveString(_choiceFieldName);

		// The superclass call sets the wizard status description before the database is contacted.
		super.execute(event);

		// The type "db2", in any case, picks the DB2 validator. Every other value falls through to
		// the Oracle validator.
		if (fDbType.equalsIgnoreCase("db2"))
			dbValidator = new DB2Validator(fDbName, fDbDriver, fUserName,
					fPassword, "", fSchema);
		else
			dbValidator = new OracleValidator(fDbName, fDbDriver, fUserName,
					fPassword, "", fSchema);
		try {
			Connection con = (dbValidator).getConnection(fDbName, fUserName,
					fPassword);
			// Stored before checkMigration because tablesExist takes its connection from this
			// static field rather than from a parameter.
			_con = con;
			needMigration = checkMigration(con);
			if (needMigration) {
				// Shows the old-version message with a single Exit button, then ends the wizard
				// with status -1.
				Frame parent = ((AWTWizardUI) getWizard().getUI()).getFrame();
				MessageDialog d = new MessageDialog(parent, ERROR_MSG,
						LocalizationManager.resolve("Error"),
						new String[] { LocalizationManager.resolve("Exit") });
				d.setVisible(true);
				getWizard().exit(-1);
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException also ends the wizard with -1, but its dialog shows the
			// current ERROR_MSG with an Ok button.
			Frame parent = ((AWTWizardUI) getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(parent, this.ERROR_MSG,
					LocalizationManager.resolve("Error"),
					new String[] { LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			getWizard().exit(-1);
		} catch (Throwable e) {
			// Any other failure is only logged and printed, and the wizard goes on.
			logEvent(this, "err", e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean isNeedMigration() {
		return needMigration;
	}

	public void setNeedMigration(boolean needMigration) {
		this.needMigration = needMigration;
	}

	public String getSelectEnginePanel() {
		return _selectEnginePanel;
	}

	public void setSelectEnginePanel(String selectEnginePanel) {
		_selectEnginePanel = selectEnginePanel;
	}

	public String getChoiceFieldName() {
		return _choiceFieldName;
	}

	public void setChoiceFieldName(String choiceFieldName) {
		_choiceFieldName = choiceFieldName;
	}

	public String getDbDriver() {
		return _fDbDriver;
	}

	public String getDbName() {
		return _fDbName;
	}

	public String getDbType() {
		return _fDbType;
	}

	public String getPassword() {
		return _fPassword;
	}

	public String getSchema() {
		return _fSchema;
	}

	public String getUserName() {
		return _fUserName;
	}

	public void setDbDriver(String dbDriver) {
		_fDbDriver = dbDriver;
	}

	public void setDbName(String dbName) {
		_fDbName = dbName;
	}

	public void setDbType(String dbType) {
		_fDbType = dbType;
	}

	public void setPassword(String password) {
		_fPassword = password;
	}

	public void setSchema(String schema) {
		_fSchema = schema;
	}

	public void setUserName(String userName) {
		_fUserName = userName;
	}

	public boolean checkMigration(Connection con) {
		String schema = resolveString(_fSchema);
		int retVal = 0;
		// With schema MON the query becomes SELECT VERSION FROM MON.SCHEMA_HEADER. A null or empty
		// schema leaves the table name unqualified.
		String sql = "SELECT VERSION FROM "
				+ ((schema != null && schema.length() > 0) ? (schema + ".SCHEMA_HEADER")
						: "SCHEMA_HEADER");
		// tablesExist runs its own probe before this query, so the flag is set even when the
		// version read below fails.
		_fTablesExists = tablesExist();

		Statement stmt = null;
		try {
			stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// Only the first row is read. With no rows, retVal stays 0.
			if (rs.next()) {
				retVal = rs.getInt(1);
			}

		} catch (SQLException e) {
			// A failing query, for example when the table is missing, is treated as having nothing
			// to migrate.
			System.out.println("No existing schema version to migrate.");
			return false;
		} finally {
			closeStatement(stmt);
		}
		// The lower bound excludes 0, whether it comes from an empty table or a stored zero, so
		// that case never triggers migration.
		if ((retVal < VERSION) && (retVal > 0)) {
			ERROR_MSG = LocalizationManager.resolve("checkMigration.oldDB");
			return true;
		}
		return false;
	}

	public boolean getTablesExist() {
		return _fTablesExists;
	}

	public static Connection getConnection() {
		return _con;
	}

	public boolean tablesExist() {
		resolveString("$W(WFMWin.dbName)");
		resolveString("$W(WFMWin.userName)");
		resolveString("$W(WFMWin.password)");
		// Of these resolved variables, only the schema is used, to build the query below.
		String schema = resolveString("$W(WFMWin.schema)");
		resolveString("$W(dataBaseDriverWin.dbType)");
		resolveString("$W(dataBaseDriverWin.driver)");
		boolean ret = false;
		Statement stmt = null;
		try {
			Connection con = getConnection();
			String sql = "SELECT VERSION FROM "
					+ ((schema != null && schema.length() > 0) ? (schema + ".SCHEMA_HEADER")
							: "SCHEMA_HEADER");
			stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// The result of next is ignored, so a table with no rows still counts as existing.
			// Only an SQLException yields false.
			rs.next();
			ret = true;
		} catch (SQLException e) {
			ret = false;
		} finally {
			closeStatement(stmt);
		}

		return ret;
	}

	// Closing the statement also closes its result set.
	private static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}
}
