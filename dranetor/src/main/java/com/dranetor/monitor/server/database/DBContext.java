package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The runtime context of one catalog database ("monitor" or "eventQueue") on one data source:
 * the DBManager of the database product, the schema and the tablespace. Every access to the
 * database goes through it.
 */
public class DBContext {

	public static final int DB_DB2 = 0;
	public static final int DB_DB2_OS390 = 1;
	public static final int DB_ORACLE = 2;

	private DBDataSource fDataSource;
	private String fDatabaseName;
	private String fSchema;
	private String fTableSpace;
	private boolean fSilentMode;
	private DBManager fManager;
	private int fDBType;
	private Properties fProperties;
	private DBConnection fConnection;

	/**
	 * The DBManager is chosen from the product name of the data source's database: exactly
	 * "DB2" is DB2 for OS/390, any other DB2 name is DB2 on NT/Unix, a name containing "ORACLE"
	 * is Oracle.
	 * 
	 * @param dataSource the source of the connections
	 * @param dbName catalog database name, "monitor" or "eventQueue"
	 * @param schema schema of the tables, may be null
	 * @param tableSpace tablespace, may be null
	 * @param silentMode true to keep failing SQL out of stderr
	 * @throws SQLException if the database can not be reached or its product is not supported
	 */
	public DBContext(DBDataSource dataSource, String dbName, String schema, String tableSpace, boolean silentMode)
		throws SQLException {
		fDataSource = dataSource;
		fDatabaseName = dbName;
		fSchema = schema;
		fTableSpace = tableSpace;
		fSilentMode = silentMode;
		// The tablespace names (monitor.db.tablespaces.*) default to the system properties.
		fProperties = new Properties(System.getProperties());

		String dbInfo;
		Connection connection = dataSource.getConnection();
		try {
			dbInfo = connection.getMetaData().getDatabaseProductName().toUpperCase();
		} finally {
			dataSource.releaseConnection(connection);
		}
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBContext : database product is " + dbInfo, 32);

		if (dbInfo.startsWith("DB2")) {
			if (dbInfo.equals("DB2")) {
				fManager = new DB2OSManager();
				fDBType = DB_DB2_OS390;
			} else {
				fManager = new DB2Manager();
				fDBType = DB_DB2;
			}
		} else if (dbInfo.indexOf("ORACLE") != -1) {
			fManager = new OracleManager();
			fDBType = DB_ORACLE;
		} else {
			throw new SQLException("Unsupported Database Detected: " + dbInfo);
		}
	}

	/**
	 * Returns the context's shared connection. Every call must be matched by one close; the
	 * underlying connection is released by the last one.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (fConnection == null) {
			fConnection = new DBConnection(fDataSource.getConnection(), this);
		} else {
			fConnection.addRef();
		}
		return fConnection;
	}

	/**
	 * Called by the shared connection when its last reference is closed.
	 */
	synchronized void connectionClosed(DBConnection connection) {
		if (fConnection == connection)
			fConnection = null;
	}

	public String getSchema() {
		return fSchema;
	}

	public String getTableSpace() {
		return fTableSpace;
	}

	public Properties getProperties() {
		return fProperties;
	}

	public boolean getSilentMode() {
		return fSilentMode;
	}

	/**
	 * Result sets are read forward only.
	 */
	public boolean isScrollable() {
		return false;
	}

	public int getDBType() {
		return fDBType;
	}

	public DBManager getDBManager() {
		return fManager;
	}

	public Database getDatabase() {
		return Catalog.getCatalog().getDatabase(fDatabaseName);
	}

	String mapQuery(String sql) throws SQLException {
		return fManager.mapQuery(this, sql);
	}

	/**
	 * The database's current time in GMT milliseconds.
	 */
	public long getCurrentTime() throws SQLException {
		return fManager.getCurrentTime(this);
	}

	public String getDBEncoding() throws SQLException {
		return fManager.getDBEncoding(this);
	}

	public boolean shouldRollbackTransaction(SQLException e) {
		return fManager.shouldRollbackTransaction(e);
	}

	/**
	 * Creates the tables, constraints, indexes and triggers of the context's database.
	 */
	public void createDatabase() throws SQLException {
		fManager.createDatabase(this, getDatabase());
	}

	public void dropDatabase() throws SQLException {
		fManager.dropDatabase(this, getDatabase());
	}

	public void createTriggers() throws SQLException {
		fManager.createTriggers(this, getDatabase());
	}

	public void dropTriggers() throws SQLException {
		fManager.dropTriggers(this, getDatabase());
	}

	public boolean isTriggerCreated(String trigger, String table) throws SQLException {
		Connection connection = getConnection();
		try {
			return fManager.isTriggerCreated(connection, trigger, table);
		} finally {
			connection.close();
		}
	}

	/**
	 * Creates, alters or drops one table, e.g. a process's custom variables table.
	 */
	public void createTable(Table table) throws SQLException {
		fManager.createTable(this, table);
	}

	public void alterTable(String table, DBColumn[] columns) throws SQLException {
		fManager.alterTable(this, table, columns);
	}

	public void dropTable(Table table) {
		fManager.dropTable(this, table);
	}

	public void insert(Table table, InsertQuery query) throws SQLException {
		fManager.insert(this, table, query);
	}

	public void update(Table table, UpdateQuery query) throws SQLException {
		fManager.update(this, table, query);
	}

	public int delete(Table table, DeleteQuery query) throws SQLException {
		return fManager.delete(this, table, query);
	}

	public RecordSet query(Table table, Query query, int start, int count, int step) throws SQLException {
		return fManager.query(this, table, query, start, count, step);
	}

	public int queryCount(Table table, Query query) throws SQLException {
		return fManager.queryCount(this, table, query);
	}

	/**
	 * Queries a view, e.g. "monitor.WorkitemView".
	 * 
	 * @param instanceId narrows the process instance view to the custom variables of this
	 *            process; may be null
	 */
	public RecordSet query(String viewName, String instanceId, Query query, int start, int count, int step)
		throws SQLException {
		return fManager.query(this, Mappers.getMapper(this, viewName, instanceId), query, start, count, step);
	}

	public int queryCount(String viewName, String instanceId, Query query) throws SQLException {
		return fManager.queryCount(this, Mappers.getMapper(this, viewName, instanceId), query);
	}
}
