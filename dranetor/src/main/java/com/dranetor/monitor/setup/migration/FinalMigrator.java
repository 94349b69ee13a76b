/*
 * Upgrades an existing monitor database, and optionally its event queue database, from schema
 * version 5 to version 51. When the Main flags select extraction, it runs the SQL sections without
 * the Java conversion steps or the version stamps. The constructor wraps the supplied connections,
 * reads the current version from SCHEMA_HEADER and the target from the monitor.db.version
 * property, and stops the process unless these are 5 and 51. migrate() checks that pair and walks
 * the ordered version list one step at a time. Each step runs named SQL sections through
 * SQLManager plus Java data conversions, each in its own transaction with rollback on failure.
 * Fatal errors end in exitFailure, which rolls back, closes both connections and calls
 * System.exit(-1).
 */
package com.dranetor.monitor.setup.migration;

import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.DBDataSource;
import com.dranetor.monitor.server.database.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class FinalMigrator {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor 5724-D40 (c) Copyright Sample Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; //$NON-NLS-1$

	/**
	 * Both versions stay 0 until the constructor's setters run; checkPrerequests, migrate and
	 * migrationNeeded read them afterwards.
	 */
	protected int fSourceVersion = 0;
	protected int fDestinationVersion = 0;
	protected Properties fProperties;
	/**
	 * Rebuilt by each schema step so it is bound to that step's connection, schema and tablespace;
	 * null until the first step runs.
	 */
	protected SQLManager fSQLManager;
	/**
	 * Replaced in the constructor by the connection obtained from a DBContext, so all later work
	 * uses the wrapped connection rather than the one the caller passed.
	 */
	protected Connection monitorConnection;
	protected Connection eventConnection;

	/**
	 * Order defines the upgrade chain: migrateFromTo steps through the entries from the source
	 * index up to, but not including, the destination index, so 4 to 51 would run steps 4, 42 and
	 * 5.
	 */
	List validSchemaVersionsList;

	private static String MIGRATION_VALID_MSG = "This module migrates WBI Monitor database "
			+ "from Release 4.2.4 to 4.2.4 Fix Pack1"; //$NON-NLS-1$

	/**
	 * Wrapping must happen before setSourceVersion, because that reads SCHEMA_HEADER through
	 * monitorConnection. Any failure here terminates the JVM instead of throwing.
	 */
	public FinalMigrator(Properties properties, Connection monitorConnection,
			Connection eventConnection) {
		fProperties = properties;
		this.monitorConnection = monitorConnection;
		this.eventConnection = eventConnection;
		wrapMonitorConnection();
		// The event connection is wrapped only when event queue migration is on; otherwise the
		// field keeps the connection as passed in.
		if (Main.MIGRATE_EQ) {
			wrapEventConnection();
		}

		validSchemaVersionsList = new ArrayList(10);

		validSchemaVersionsList.add(new Integer(4));
		validSchemaVersionsList.add(new Integer(42));
		validSchemaVersionsList.add(new Integer(5));
		validSchemaVersionsList.add(new Integer(51));

		setSourceVersion();
		setDestinationVersion();

		fSQLManager = null;

	}

	/**
	 * Accepts only a stored version of 5; anything else, including 0 when SCHEMA_HEADER has no
	 * row, ends the process with MIGRATION_VALID_MSG.
	 */
	private void setSourceVersion() {

		int temp = getMonitorSchemaVersion();

		if (isSchemaVersionValid(temp) && (temp == 5)) {
			fSourceVersion = temp;
		} else {
			exitFailure(MIGRATION_VALID_MSG);
		}
	}

	private void setDestinationVersion() {

		// Integer.parseInt throws NumberFormatException if the property is missing or not a plain
		// integer, and that exception leaves the constructor.
		int temp = Integer.parseInt(fProperties
				.getProperty("monitor.db.version")); //$NON-NLS-1$

		// Only 51 is accepted as the target, so the single pair that survives construction is 5 to
		// 51.
		if (isSchemaVersionValid(temp) && (temp == 51)) {
			fDestinationVersion = temp;
		} else {
			exitFailure(MIGRATION_VALID_MSG);
		}

	}

	/**
	 * Returns with only checkPrerequests' message when the pair is not an upgrade. Errors of any
	 * kind are reported and then end the process through exitFailure.
	 */
	public void migrate() {

		Date startTime = new Date();

		if (!checkPrerequests())
			return;

		try {

			// Extraction-only mode means extractSQL is set and runSQL equals "false" ignoring
			// case; in that mode the version rows below are left unchanged.
			if ((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false"))) //$NON-NLS-1$
			{
				reportMessage("Extracting SQL file "); //$NON-NLS-1$
			} else {
				reportMessage("Updating Schema "); //$NON-NLS-1$
			}

			migrateFromTo(fSourceVersion, fDestinationVersion);

			if (!((Main.extractSQL) && (Main.runSQL
					.equalsIgnoreCase("false")))) { //$NON-NLS-1$
				updateSchemaversion();
				// With fSourceVersion as the constructor sets it (5), this test reduces to the
				// MIGRATE_EQ flag.
				if ((fSourceVersion == 5) && (Main.MIGRATE_EQ)) {
					updateEQSchemaversion();
				}

			}

			Date endTime = new Date();

			if ((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false"))) //$NON-NLS-1$
			{
				reportMessage("Extracting SQL file Finished Successfully"); //$NON-NLS-1$
			} else {
				reportMessage("Upgrade Finished Successfully"); //$NON-NLS-1$
			}

			reportMessage("Elapsed Time is: " //$NON-NLS-1$
					+ (endTime.getTime() - startTime.getTime())
					+ " millisecond(s)"); //$NON-NLS-1$

		} catch (SQLException sEx) {
			reportMessage("Failed to upgrade...!\r\n" //$NON-NLS-1$
					+ sEx.getMessage());
			exitFailure("Failed to upgrade...!\r\n" //$NON-NLS-1$
					+ sEx.getMessage(), sEx);

		} catch (Throwable t) {
			reportMessage("Failed to upgrade...!\r\n" //$NON-NLS-1$
					+ t.getMessage());
			exitFailure("Failed to upgrade...!\r\n" //$NON-NLS-1$
					+ t.getMessage(), t);
		}
	}

	/**
	 * With src 5 and dst 51 the indices are 2 and 3, so the loop runs one step, migrateFrom(5).
	 * Each failure is reported with the step it came from and rethrown unchanged.
	 */
	private void migrateFromTo(int src, int dst) throws SQLException,
			Throwable {

		int srcIndex = validSchemaVersionsList.indexOf(new Integer(src));
		int dstIndex = validSchemaVersionsList.indexOf(new Integer(dst));

		for (int i = srcIndex; i < dstIndex; i++) {

			Integer currVersion = (Integer) validSchemaVersionsList.get(i);

			try {

				migrateFrom(currVersion);

			} catch (SQLException sEx) {
				reportMessage("Failed to Migrate from " //$NON-NLS-1$
						+ currVersion.toString() + sEx.getMessage());

				throw sEx;

			} catch (Throwable t) {
				reportMessage("Failed to Migrate from " //$NON-NLS-1$
						+ currVersion.toString() + t.getMessage());

				throw t;
			}

		}

	}

	/**
	 * The monitor schema is migrated first. The event queue step runs only if that succeeded and
	 * MIGRATE_EQ is set. By then the monitor changes are committed, so an event queue failure
	 * rolls back only the event connection.
	 */
	private void migrateFrom(Integer src) throws SQLException, Throwable {

		//		 -- update monitor schema
		try {

			migrateMonitorSchemaFrom(src);

		} catch (SQLException sEx) {
			reportMessage("Failed to Migrate Monitor DataBase Schema " //$NON-NLS-1$
					+ " from " + src.toString() + sEx.getMessage()); //$NON-NLS-1$

			throw sEx;

		} catch (Throwable t) {
			reportMessage("Failed to Migrate Monitor DataBase Schema " //$NON-NLS-1$
					+ " from " + src.toString() + t.getMessage()); //$NON-NLS-1$

			throw t;
		}

		if (Main.MIGRATE_EQ) {
			try {

				//	 -- update eq schema
				migrateEQSchemaFrom(src);

			} catch (Throwable t) {
				reportMessage("Failed to Migrate Event Queue Database Schema from " //$NON-NLS-1$
						+ src.toString() + t.getMessage());

				throw t;
			}

		}
	}

	private void migrateMonitorSchemaFrom(Integer src) throws SQLException,
			Throwable {

		// A new SQLManager is created per step so it targets the monitor connection, schema and
		// tablespace rather than those left by a previous event queue step.
		fSQLManager = new SQLManager(FinalMigrator.class, monitorConnection,
				fProperties.getProperty("monitor.db.schema"), //$NON-NLS-1$
				fProperties.getProperty("monitor.db.tablespace")); //$NON-NLS-1$

		try {
			if (!((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false")))) { //$NON-NLS-1$

				reportMessage("Updating Monitor DataBase Schema( " //$NON-NLS-1$
						+ src.toString() + " )......"); //$NON-NLS-1$

			}

			// SQL sections run unless extractSQL is off and runSQL is "false". The section name
			// carries the step, e.g. UPDATE-MONITOR-SCHEMA-5. Auto-commit is off so the whole
			// section commits as one transaction.
			if ((Main.extractSQL) || (!Main.runSQL.equalsIgnoreCase("false"))) { //$NON-NLS-1$

				monitorConnection.setAutoCommit(false);
				fSQLManager.executeSection("UPDATE-MONITOR-SCHEMA-" //$NON-NLS-1$
						+ src.toString(), false);

				monitorConnection.commit();
				monitorConnection.setAutoCommit(true);
			}

			// Java conversions run when extractSQL is off, or when it is on with runSQL "true".
			// With extractSQL on and runSQL holding any other value they are skipped, even though
			// the SQL section above ran.
			if (((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("true"))) //$NON-NLS-1$
					|| (!Main.extractSQL)) {

				// Step 42 reads the BLOCK_NUM_BK and USER_DATA_BK tables and the locale property;
				// step 5 hands the connection to EventBusMigrator.
				if (src.intValue() == 42) {
					updateBlockNum();
					updateEmployeeRoles();
					updateOrganizationLocale();
				}

				if (src.intValue() == 5) {
					EventBusMigrator eventBusMigrator = new EventBusMigrator();
					eventBusMigrator.migrateEventBus(monitorConnection);
				}

			}

			// Runs after the Java step for version 5, under the same flags as the first section,
			// again as one committed transaction.
			if (src.intValue() == 5) {
				if ((Main.extractSQL)
						|| (!Main.runSQL.equalsIgnoreCase("false"))) //$NON-NLS-1$
				{
					monitorConnection.setAutoCommit(false);
					fSQLManager.executeSection(
							"UPDATE-MONITOR-SCHEMA-5-AFTER-JAVA-CODE-EXECUTION", false); //$NON-NLS-1$
					monitorConnection.commit();
					monitorConnection.setAutoCommit(true);
				}
			}

			if (!((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false")))) { //$NON-NLS-1$

				reportMessage("Monitor DataBase Schema ( " + src.toString() //$NON-NLS-1$
						+ " ) Updated Successfully"); //$NON-NLS-1$

			}

		} catch (Throwable ex) {
			reportMessage("Failed to Update Monitor DataBase Schema ( " //$NON-NLS-1$
					+ src.toString() + " ):" + "\r\n" + ex.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$

			try {
				reportMessage("rollback..."); //$NON-NLS-1$
				monitorConnection.rollback();
				reportMessage("rollback succeeded"); //$NON-NLS-1$
			} catch (SQLException ex2) {
				reportMessage("Failed to Roolback Updating Monitor DataBase Schema " //$NON-NLS-1$
						+ " ( " + src.toString() + " ):" //$NON-NLS-1$ //$NON-NLS-2$
						+ "\r\n" + ex2.getMessage()); //$NON-NLS-1$

				throw ex2;
			}

			throw ex;
		}

	}

	private void migrateEQSchemaFrom(Integer src) throws SQLException, Throwable {

		// Same per-step pattern as the monitor schema, but on the event connection with the
		// eqSchema and eqTablespace properties.
		fSQLManager = new SQLManager(FinalMigrator.class, eventConnection,
				fProperties.getProperty("monitor.db.eqSchema"), //$NON-NLS-1$
				fProperties.getProperty("monitor.db.eqTablespace")); //$NON-NLS-1$

		try {
			if (!((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false")))) { //$NON-NLS-1$
				reportMessage("Updating Event Queue DataBase Schema( " //$NON-NLS-1$
						+ src.toString() + " )..........");//$NON-NLS-1$
			}

			if ((Main.extractSQL) || (!Main.runSQL.equalsIgnoreCase("false"))) { //$NON-NLS-1$
				eventConnection.setAutoCommit(false);
				fSQLManager.executeSection("UPDATE-EQ-SCHEMA-" //$NON-NLS-1$
						+ src.toString(), false);
				eventConnection.commit();
				eventConnection.setAutoCommit(true);
			}

			if (((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("true"))) //$NON-NLS-1$
					|| (!Main.extractSQL)) {

				// getDBName upper-cases the product name, so these comparisons do not depend on
				// the driver's casing; only the three listed names get the audit trail
				// renumbering, and only on step 5.
				String dbName = getDBName(eventConnection);

				if ((src.intValue() == 5)
						&& ((dbName.equalsIgnoreCase("DB2/NT")) //$NON-NLS-1$
								|| (dbName.equalsIgnoreCase("DB2/6000")) || (dbName.equalsIgnoreCase("DB2/WIN")))) //$NON-NLS-1$ //$NON-NLS-2$
				{
					updateAuditTrailOnDB2();

				}

			}

			if (!((Main.extractSQL) && (Main.runSQL.equalsIgnoreCase("false")))) { //$NON-NLS-1$

				reportMessage("EQ DataBase Schema ( " + src.toString() //$NON-NLS-1$
						+ " )Updated Successfully"); //$NON-NLS-1$

			}

		} catch (Throwable ex) {
			reportMessage("Failed to Update EQ DataBase Schema ( " //$NON-NLS-1$
					+ src.toString() + " ) :" + ex.getMessage()); //$NON-NLS-1$
			try {
				reportMessage("rollback..."); //$NON-NLS-1$
				eventConnection.rollback();
				reportMessage("rollback succeeded"); //$NON-NLS-1$
			} catch (SQLException ex2) {
				reportMessage("Failed to Roolback Updating EQ DataBase Schema " //$NON-NLS-1$
						+ "( " + src.toString() + " ) :" + ex2.getMessage());//$NON-NLS-1$ //$NON-NLS-2$
				throw ex2;
			}
			throw ex;
		}

	}

	/**
	 * Versions below 10 are scaled by ten so one-digit and two-digit versions compare in order: 5
	 * becomes 50 and sorts below 51, and 4 becomes 40 below 42. On failure, the first reason that
	 * applies is reported and false is returned.
	 */
	public boolean checkPrerequests() {

		int tempDestinationVersion = fDestinationVersion;
		int tempSourceVersion = fSourceVersion;

		if (tempDestinationVersion < 10) {
			tempDestinationVersion *= 10;

		}
		if (tempSourceVersion < 10) {
			tempSourceVersion *= 10;

		}
		if ((tempDestinationVersion > tempSourceVersion)
				&& isSchemaVersionValid(fDestinationVersion)
				&& isSchemaVersionValid(fSourceVersion)) {
			return true;

		}

		// reaching here means that there is a problem
		if (!isSchemaVersionValid(fSourceVersion)) {
			reportMessage("Source schema version is not valid , exiting..."); //$NON-NLS-1$
		} else if (!isSchemaVersionValid(fDestinationVersion)) {
			reportMessage("Destination schema version is not valid , exiting..."); //$NON-NLS-1$
		} else if (tempDestinationVersion == tempSourceVersion) {
			reportMessage("Migration not needed, exiting..."); //$NON-NLS-1$
		} else if (tempDestinationVersion < tempSourceVersion) {
			reportMessage("Can't migrate from a newer schema to older schema, exiting..."); //$NON-NLS-1$
		}

		return false;

	}

	private boolean isSchemaVersionValid(int schema) {

		if (validSchemaVersionsList.contains(new Integer(schema))) {
			return true;
		}

		return false;

	}

	/**
	 * Reads the version through SchemaChecker on the given connection rather than
	 * monitorConnection. A result of 0 means no migration; any other value that differs from
	 * fSourceVersion throws IllegalStateException.
	 */
	public boolean migrationNeeded(Connection conn, Properties properties) {
		int srcVersion = SchemaChecker.getMonitorSchemaVersion(conn, properties
				.getProperty("monitor.db.schema")); //$NON-NLS-1$

		// if no schema no migration
		if (srcVersion == 0)
			return false;

		if (fSourceVersion != srcVersion) {
			throw new IllegalStateException("Unsupported Schema Version"); //$NON-NLS-1$
		}

		return true;

	}

	/**
	 * Each message goes to both stderr and stdout, with a blank line before it on each stream.
	 */
	static void reportMessage(String msg) {
		System.err.println(""); //$NON-NLS-1$
		System.err.println(msg);
		System.out.println(""); //$NON-NLS-1$
		System.out.println(msg);
	}

	private static void reportException(Throwable t) {
		t.printStackTrace(System.err);
		t.printStackTrace(System.out);
	}

	static void reportMessage(String msg, Throwable e) {
		reportMessage(msg);
		reportException(e);
	}

	/**
	 * Does not return: the connections are rolled back and closed, then the JVM exits with status
	 * -1.
	 */
	void exitFailure(String error) {
		reportMessage(error);
		closeConnections();
		System.exit(-1);
	}

	void exitFailure(String error, Throwable ex) {
		reportMessage(error, ex);
		closeConnections();
		System.exit(-1);
	}

	/**
	 * Returns null when either argument is null. The Statement stays open because closing it would
	 * close the ResultSet; callers close it through rs.getStatement(), as getMonitorSchemaVersion
	 * does.
	 */
	protected ResultSet executeQuery(Connection conn, String sql)
			throws SQLException {
		ResultSet rs = null;
		Statement stmt = null;

		if (conn != null && sql != null) {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			return rs;
		}

		return null;
	}

	/**
	 * Copies rows from BLOCK_NUM_BK into BLOCK_NUM, replacing each text key with the bytes from
	 * DBUtil.digest. The row count read first sizes both arrays; with zero rows nothing is read or
	 * inserted.
	 */
	protected void updateBlockNum() throws SQLException {

		int totalNumOfRows = 0;
		Statement stmt = monitorConnection.createStatement();
		String schema = fProperties.getProperty("monitor.db.schema");

		ResultSet numOfRowsSet = stmt.executeQuery("SELECT COUNT(*) FROM " //$NON-NLS-1$
				+ schema + ".BLOCK_NUM_BK"); //$NON-NLS-1$

		// COUNT(*) returns one row, so the loop stores that single value.
		while (numOfRowsSet.next()) {
			totalNumOfRows = numOfRowsSet.getInt(1);
		}

		numOfRowsSet.close();

		// populate arrays if only the BLOCK_NUM_BK table has rows
		if (totalNumOfRows > 0) {

			byte[][] blockKeys = new byte[totalNumOfRows][];
			long[] blockNums = new long[totalNumOfRows];

			int i = 0;

			// Reuses the same Statement, which is allowed because the count ResultSet was closed
			// first.
			ResultSet blockKey = stmt.executeQuery("SELECT BLOCK_KEY, " //$NON-NLS-1$
					+ "BLOCK_NUM " //$NON-NLS-1$
					+ "FROM " + schema + ".BLOCK_NUM_BK"); //$NON-NLS-1$ //$NON-NLS-2$

			while (blockKey.next()) {

				String vblockKey = blockKey.getString("BLOCK_KEY"); //$NON-NLS-1$

				blockKeys[i] = DBUtil.digest(vblockKey);

				blockNums[i] = blockKey.getLong("BLOCK_NUM"); //$NON-NLS-1$

				i++;

			}

			blockKey.close();

			for (int j = 0; j < blockKeys.length; j++) {

				// The digest bytes are bound as parameter 1, while the block number is
				// concatenated into the SQL text; a new PreparedStatement is built and closed per
				// row.
				String query = "INSERT INTO " + schema + ".BLOCK_NUM (BLOCK_KEY, BLOCK_NUM) " + "VALUES (?" //$NON-NLS-1$  //$NON-NLS-2$
						+ ", " + blockNums[j] + ")"; //$NON-NLS-1$  //$NON-NLS-2$

				PreparedStatement stmt1 = monitorConnection.prepareStatement(query);

				stmt1.setBytes(1, blockKeys[j]);

				stmt1.executeUpdate();

				stmt1.close();
			}

		}

		stmt.close();

	}

	/**
	 * Builds one ROLE_DATA row per distinct combination of job title and costs in USER_DATA_BK,
	 * keyed by DBUtil.digest of the title. Rows with a null title are skipped. A title seen with
	 * two cost pairs yields two inserts with the same key.
	 */
	protected void updateEmployeeRoles() throws SQLException {

		byte[] roleKey = new byte[16];
		Statement stmt = monitorConnection.createStatement();
		String schema = fProperties.getProperty("monitor.db.schema");
		ResultSet rolesFromEmpSet = stmt.executeQuery("SELECT DISTINCT USR_JOB_TITLE, "
				+ "USR_RUNNING_COST, USR_FIXED_COST FROM " + schema + ".USER_DATA_BK");

		while (rolesFromEmpSet.next()) {
			String vroleName = rolesFromEmpSet.getString("USR_JOB_TITLE");
			if (vroleName != null) {
				roleKey = DBUtil.digest(vroleName);
				// getDouble returns 0 for SQL NULL, so missing costs are inserted as 0.
				double vroleRuningCost = rolesFromEmpSet.getDouble("USR_RUNNING_COST");
				double vroleFixedCost = rolesFromEmpSet.getDouble("USR_FIXED_COST");

				String query =
					"INSERT INTO " + schema + ".ROLE_DATA (ROLE_ID, ROLE_NAME, ROLE_FIXED_COST, STANDARD_HOUR_COST) "
						+ "VALUES (?" + ", ?" + " , " + vroleFixedCost + ", " + vroleRuningCost + ")";

				PreparedStatement stmt1 = monitorConnection.prepareStatement(query);

				stmt1.setBytes(1, roleKey);
				stmt1.setString(2, vroleName);

				stmt1.executeUpdate();

				stmt1.close();
			}
		}
		rolesFromEmpSet.close();
		stmt.close();

	}

	/**
	 * Sets the currency locale from monitor.defCurrencyLocale on every ORGANIZATION row, since the
	 * UPDATE has no WHERE clause.
	 */
	protected void updateOrganizationLocale() throws SQLException {

		Statement stmt = monitorConnection.createStatement();

		String orgCrncyLocale = fProperties.getProperty("monitor.defCurrencyLocale");
		String schema = fProperties.getProperty("monitor.db.schema");

		String query = "UPDATE " + schema + ".ORGANIZATION SET ORG_CRNCY_LOCALE = '" + orgCrncyLocale + "'";

		stmt.executeUpdate(query);

		stmt.close();
	}

	/**
	 * Renumbers EVENT_SEQ in HS_AUDIT_TRAIL with negative values in CREATED, EVENT order. With 3
	 * rows the first gets -3, the next -2 and the last -1.
	 */
	private void updateAuditTrailOnDB2() throws SQLException {

		long total_count = 0;

		long v_count = 1;

		try {
			eventConnection.setAutoCommit(false);

			Statement exec_stmt = eventConnection.createStatement();

			String eqSchema = fProperties.getProperty("monitor.db.eqSchema");

			String sql = "SELECT COUNT(*) FROM " + eqSchema + ".HS_AUDIT_TRAIL";

			ResultSet rs = exec_stmt.executeQuery(sql);

			if ((rs != null) && (rs.next())) {
				total_count = rs.getLong(1);
			}
			rs.close();

			// With an empty table the second query is skipped and rs.close below closes the count
			// ResultSet again.
			if (total_count > 0) {

				sql = "SELECT CREATED, EVENT FROM " + eqSchema
						+ ".HS_AUDIT_TRAIL " + "ORDER BY CREATED, EVENT";

				rs = exec_stmt.executeQuery(sql);

				sql = "UPDATE " + eqSchema + ".HS_AUDIT_TRAIL "
						+ "SET EVENT_SEQ = ? "
						+ " WHERE CREATED = ? AND EVENT = ? ";

				PreparedStatement updt_stmt = eventConnection
						.prepareStatement(sql);

				// v_count starts at 1 and reaches 1000 after 999 updates, so a commit happens
				// every 999 rows; the commit after the loop covers the remainder.
				while (rs.next()) {
					updt_stmt.setLong(1, -1 * total_count);
					updt_stmt.setTimestamp(2, rs.getTimestamp(1));
					updt_stmt.setInt(3, rs.getInt(2));

					updt_stmt.executeUpdate();

					total_count--;

					v_count++;

					if (v_count >= 1000) {

						eventConnection.commit();
						v_count = 1;
					}

				}

				updt_stmt.close();

				eventConnection.commit();
			}
			rs.close();
			exec_stmt.close();
			eventConnection.setAutoCommit(true);
		} catch (SQLException sqle) {
			reportMessage("Failed to Update EVENT_SEQ in HS_AUDIT_TRAIL " //$NON-NLS-1$
					+ "table.");

			try {
				eventConnection.rollback();
			} catch (SQLException sqle2) {
				reportMessage("Failed to Rollback Updating EVENT_SEQ " //$NON-NLS-1$
						+ "in HS_AUDIT_TRAIL table.");

				throw sqle2;
			}
			throw sqle;
		}

	}

	/**
	 * Writes fDestinationVersion, 51 after construction, into every SCHEMA_HEADER row. The table
	 * name is unqualified when monitor.db.schema is unset.
	 */
	private void updateSchemaversion() throws SQLException {
		String schema = fProperties.getProperty("monitor.db.schema"); //$NON-NLS-1$

		String tableName = (schema != null)
				? (schema + ".SCHEMA_HEADER") : "SCHEMA_HEADER"; //$NON-NLS-1$  //$NON-NLS-2$

		String query = "UPDATE " + tableName + " SET VERSION = " //$NON-NLS-1$   //$NON-NLS-2$
				+ fDestinationVersion;

		try {
			// write the schema version into the database
			PreparedStatement stmt = monitorConnection.prepareStatement(query);

			stmt.executeUpdate();
			stmt.close();

		} catch (SQLException e) {
			reportMessage("Failed to write Monitor Schema Version" //$NON-NLS-1$
					+ e.getMessage());
			throw e;
		}
	}

	/**
	 * Writes the fixed value 41 into HS_SCHEMA on the event connection, using the same
	 * schema-or-unqualified table naming as updateSchemaversion.
	 */
	private void updateEQSchemaversion() throws SQLException {
		String schema = fProperties.getProperty("monitor.db.eqSchema"); //$NON-NLS-1$

		String tableName = (schema != null) ? (schema + ".HS_SCHEMA") //$NON-NLS-1$
				: "HS_SCHEMA"; //$NON-NLS-1$
		String query = "UPDATE " + tableName + " SET VERSION = " + 41; //$NON-NLS-1$   //$NON-NLS-2$

		try {
			//	write the schema version into the database
			PreparedStatement stmt = eventConnection.prepareStatement(query);

			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			reportMessage("Failed to write Event Queue Schema Version" //$NON-NLS-1$
					+ e.getMessage());
			throw e;
		}
	}

	/**
	 * Returns VERSION from the first SCHEMA_HEADER row, or 0 when the table is empty; a read error
	 * ends the process. The finally block closes the ResultSet and the Statement that executeQuery
	 * left open.
	 */
	public int getMonitorSchemaVersion() {
		int retVal = 0;
		ResultSet rs = null;
		// get the schema
		String schema = fProperties.getProperty("monitor.db.schema"); //$NON-NLS-1$

		String sql = "SELECT VERSION FROM " //$NON-NLS-1$
				+ ((schema != null) ? (schema + ".SCHEMA_HEADER") //$NON-NLS-1$
						: "SCHEMA_HEADER");
		try {

			rs = executeQuery(monitorConnection, sql);
			if (rs.next()) {
				retVal = rs.getInt(1);
			}
		} catch (SQLException e) {
			reportMessage("Failed to read Monitor Schema Version"); //$NON-NLS-1$
			exitFailure("Failed to read Monitor Schema Version ", e); //$NON-NLS-1$
		} finally {
			if (rs != null) {
				try {
					Statement stmt = rs.getStatement();
					rs.close();
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException e1) {
					reportMessage("couldn't close cursor "); //$NON-NLS-1$

				}
			}
		}
		return retVal;
	}

	/**
	 * Upper-cases the driver's product name so callers can compare it with fixed upper-case names.
	 * The null return only satisfies the compiler, since exitFailure ends the JVM first.
	 */
	public String getDBName(Connection conn) {
		try {
			return conn.getMetaData().getDatabaseProductName()
					.toUpperCase();
		} catch (SQLException sEx) {
			exitFailure("Unable to detect current database ", sEx); //$NON-NLS-1$
			return null;
		}

	}

	/**
	 * Builds a DBDataSource and a DBContext named monitor over the caller's connection, then
	 * replaces monitorConnection with the context's connection. Each stage ends the process on
	 * failure, so a later stage never sees a null source or context.
	 */
	private void wrapMonitorConnection() {

		DBDataSource dSource = null;
		DBContext dContext = null;
		String schema = fProperties.getProperty("monitor.db.schema");
		String tablespace = fProperties.getProperty("monitor.db.tablespace");

		try {
			dSource = new DBDataSource(monitorConnection);
		} catch (Exception ex) {
			exitFailure("Failed to create monitor data source...!!!!!!", ex); //$NON-NLS-1$

		}
		try {
			dContext = new DBContext(dSource, "monitor", schema, tablespace, //$NON-NLS-1$
					true);
		} catch (SQLException e) {
			exitFailure("Failed to create monitor database context...!!!!!!", e); //$NON-NLS-1$
		}

		try {
			monitorConnection = dContext.getConnection();
		} catch (SQLException e1) {
			exitFailure("Failed to wrap monitor connection...!!!!!!", e1); //$NON-NLS-1$

		}

	}

	/**
	 * Same as wrapMonitorConnection for the event queue, with the context name eventQueue and the
	 * eqSchema and eqTablespace properties.
	 */
	private void wrapEventConnection() {

		DBDataSource dSource = null;
		DBContext dContext = null;
		String schema = fProperties.getProperty("monitor.db.eqSchema");
		String tablespace = fProperties.getProperty("monitor.db.eqTablespace");

		try {
			dSource = new DBDataSource(eventConnection);
		} catch (Exception ex) {
			exitFailure("Failed to create event queue data source...!!!!!!", ex); //$NON-NLS-1$
		}
		try {
			dContext = new DBContext(dSource, "eventQueue", schema, tablespace, //$NON-NLS-1$
					true);
		} catch (SQLException e) {
			exitFailure("Failed to create event queue database context...!!!!!!", e); //$NON-NLS-1$
		}

		try {
			eventConnection = dContext.getConnection();
		} catch (SQLException e1) {
			exitFailure("Failed to wrap event queue connection...!!!!!!", e1); //$NON-NLS-1$
		}

	}

	/**
	 * Rolls back and then closes each non-null connection. Failures are reported with stack traces
	 * but not thrown, so the event connection is still handled when the monitor connection fails.
	 */
	private void closeConnections() {

		if (monitorConnection != null) {
			try {
				reportMessage("Rolling Back monitor connection..."); //$NON-NLS-1$
				monitorConnection.rollback();
				reportMessage("monitor connection Rolled Back"); //$NON-NLS-1$
			} catch (SQLException e2) {
				reportMessage("Unable to Roll Back monitor connection", e2); //$NON-NLS-1$
			}

			try {
				reportMessage("Closing monitor connection..."); //$NON-NLS-1$
				monitorConnection.close();
				reportMessage("monitor connection closed"); //$NON-NLS-1$
			} catch (SQLException e) {
				reportMessage("unable to close monitor connection", e); //$NON-NLS-1$
			}
		}

		if (eventConnection != null) {
			try {
				reportMessage("Rolling Back event queue connection..."); //$NON-NLS-1$
				eventConnection.rollback();
				reportMessage("event queue connection Rolled Back"); //$NON-NLS-1$
			} catch (SQLException e3) {
				reportMessage("unable to Roll Back Event Queue connection", e3); //$NON-NLS-1$
			}

			try {
				reportMessage("Closing  Event Queue connection..."); //$NON-NLS-1$
				eventConnection.close();
				reportMessage("Event Queue connection closed"); //$NON-NLS-1$
			} catch (SQLException e1) {
				reportMessage("unable to close Event Queue connection", e1); //$NON-NLS-1$
			}
		}

	}

}
