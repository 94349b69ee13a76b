/*
 * Wraps a JDBC Connection so that several holders can share one physical connection, and so that
 * SQL text is rewritten by a DBContext before it reaches the driver. The package-private
 * constructor starts a reference count at 1. addRef raises the count for each extra holder, and
 * close lowers it. Only the close that reaches zero closes the driver connection, tells the
 * context and drops both references. Every method that takes SQL passes it through mapQuery, which
 * asks the context. Statement and PreparedStatement results come back wrapped in DBStatement or
 * DBPreparedStatement with the same context, while CallableStatement results come back unwrapped.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.util.Logger;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 *	DBConnection object is used for a JDBC connection. <br> 
 * It wraps the underlying connection and maps queries through its DBContext.
 */
public class DBConnection implements Connection {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The driver connection that every JDBC method delegates to. It is set to null when the count
	 * reaches zero in close, so any later delegating call on this wrapper throws
	 * NullPointerException.
	 */
	private Connection fConnection;
	/**
	 * Maps SQL, answers scrollability, database type and silent mode, and is told when the real
	 * connection closes. It is also set to null on the final close.
	 */
	private DBContext fContext;
	/**
	 * Number of holders sharing this wrapper. The real close happens only when close brings this
	 * count to exactly zero.
	 */
	private int fRefCount;

	/**
	 * Constructor for DBConnection: internal use only
	 * 
	 * @param connection
	 *            Connection
	 * @param context
	 *            DBContext
	 */
	DBConnection(Connection connection, DBContext context) {
		// Both arguments must be non-null because the delegating methods dereference them without
		// further checks.
		if (connection == null)
			throw new IllegalArgumentException("Connection is null.");
		if (context == null)
			throw new IllegalArgumentException("Context is null.");
		this.fConnection = connection;
		this.fContext = context;
		// The creator counts as the first holder. Each further holder must call addRef, so that a
		// matching number of close calls is needed before the driver connection is closed.
		fRefCount = 1;
	}

	/**
	 * join the share connection. 
	 */
	void addRef() {
		// All tracing in this class is gated on logger category 32, so nothing is built or written
		// unless that category is enabled.
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : addRef is called with no parameter(s) ", 32);
		// Each addRef must be balanced by one close. For example, creation gives 1 and two addRef
		// calls give 3; the next three close calls give 2, 1 and 0, and only the third one closes
		// the driver connection.
		fRefCount++;
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : exit addRef ", 32);
	}

	/**
	 * release the share connection, if no one is using it then close it. If it is the
	 * real close, then the resource is gone. any access on it may cause the
	 * NullPointerException.
	 * 
	 */
	public void close() throws SQLException {
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : close is called with no parameter(s): RefCount is "+fRefCount, 32);
			
		// The count is lowered before the test, so with a count of 1 the first close is the real
		// one. A further close drives the count below zero and does nothing, because only exactly
		// zero triggers the close branch.
		fRefCount--;
		if (fRefCount == 0) {
			try {
				// A driver connection that is already closed is only warned about, not closed a
				// second time.
				if (!this.fConnection.isClosed()) {			
					this.fConnection.close();
					if (Logger.categoriesEnabled(32))
						Logger.debug("database connection closed", 32);
				}
				else {
					Logger.warning("Warrning: Connection is already closed.");
				}					
			} catch (Throwable e) {
				// Any Throwable raised while closing is printed and swallowed. close therefore
				// returns normally, and the finally block still notifies the context.
				e.printStackTrace();
			} finally {						
				// The context is notified before the fields are cleared, so it receives this
				// wrapper while the wrapper is still intact.
				this.fContext.connectionClosed(this); // notify the context
				this.fConnection = null;
				this.fContext = null;
			}				
		}
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : exit close ", 32);
	}

	/*
	 * JDBC COMPATIBLE METHODS.
	 */
	public Statement createStatement() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : createStatement is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit createStatement ", 32);
		}
		// The new statement shares this wrapper's context. No SQL exists yet at this point, so
		// nothing is mapped here.
		return new DBStatement(fContext, fConnection.createStatement());
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		try {
			if (Logger.categoriesEnabled(32)) {
				Logger.debug("DBConnection : prepareStatement is called with parameter(s): " + "sql \"" + sql + "\" ",
						32);
				Logger.debug("DBConnection : exit prepareStatement ", 32);
			}
			// mapQuery runs before the driver prepares the statement, so the driver only sees SQL
			// that the context has mapped.
			return new DBPreparedStatement(fContext, fConnection.prepareStatement(mapQuery(sql)));

		} catch (SQLException e) {
			// Unless the context is in silent mode, the mapped SQL is printed by calling mapQuery
			// a second time. The original SQLException is then rethrown unchanged.
			if (!fContext.getSilentMode())
				System.err.println("Error in SQL: " + mapQuery(sql));
			throw e;
		}
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : prepareCall is called with parameter(s): " + "sql \"" + sql + "\" ",
					32);
			Logger.debug("DBConnection : exit prepareCall ", 32);
		}
		// Unlike prepareStatement, the CallableStatement is returned straight from the driver
		// without a DB wrapper, although its SQL is still mapped.
		return fConnection.prepareCall(mapQuery(sql));
	}

	public String nativeSQL(String sql) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : nativeSQL is called with parameter(s): " + "sql \"" + sql + "\" ",
					32);
			Logger.debug("DBConnection : exit nativeSQL ", 32);
		}
		// The context mapping is applied first, and the driver's own native translation is then
		// applied to the mapped text.
		return fConnection.nativeSQL(mapQuery(sql));
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : setAutoCommit is called with parameter(s): " + "autoCommit \"" + autoCommit + "\" ",
				32);
			Logger.debug("DBConnection : exit setAutoCommit ", 32);
		}
		// Auto-commit, read-only, catalog and isolation settings belong to the shared driver
		// connection. A change made through one holder therefore affects every holder that called
		// addRef.
		fConnection.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getAutoCommit is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getAutoCommit ", 32);
		}
		return fConnection.getAutoCommit();
	}

	public void commit() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : commit is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit commit ", 32);
		}
		fConnection.commit();
	}

	public void rollback() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : rollback is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit rollback ", 32);
		}
		fConnection.rollback();
	}

	public boolean isClosed() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : isClosed is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit isClosed ", 32);
		}
		// After the final close fConnection is null, so this throws NullPointerException instead
		// of returning true.
		return fConnection.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getMetaData is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getMetaData ", 32);
		}
		return fConnection.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : setReadOnly is called with parameter(s): " + "readOnly \"" + readOnly + "\" ",
				32);
		}
		fConnection.setReadOnly(readOnly);
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : exit setReadOnly ", 32);
	}

	public boolean isReadOnly() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : isReadOnly is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit isReadOnly ", 32);
		}
		return fConnection.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : setCatalog is called with parameter(s): " + "catalog \"" + catalog + "\" ",
					32);
		}
		fConnection.setCatalog(catalog);
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : exit setCatalog ", 32);
	}

	public String getCatalog() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getCatalog is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getCatalog ", 32);
		}
		return fConnection.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : setTransactionIsolation is called with parameter(s): " + "level \"" + level + "\" ",
				32);
		}
		fConnection.setTransactionIsolation(level);
		if (Logger.categoriesEnabled(32))
			Logger.debug("DBConnection : exit setTransactionIsolation ", 32);
	}

	public int getTransactionIsolation() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getTransactionIsolation is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getTransactionIsolation ", 32);
		}
		return fConnection.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getWarnings is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getWarnings ", 32);
		}
		return fConnection.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : clearWarnings is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit clearWarnings ", 32);
		}
		fConnection.clearWarnings();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : createStatement is called with parameter(s): "
					+ "resultSetType \""
					+ resultSetType
					+ "\", "
					+ "resultSetConcurrency \""
					+ resultSetConcurrency
					+ "\" ",
				32);
			Logger.debug("DBConnection : exit createStatement ", 32);
		}
		return new DBStatement(fContext, fConnection.createStatement(resultSetType, resultSetConcurrency));
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : prepareStatement is called with parameter(s): "
					+ "sql \""
					+ sql
					+ "\", "
					+ "resultSetType \""
					+ resultSetType
					+ "\", "
					+ "resultSetConcurrency \""
					+ resultSetConcurrency
					+ "\" ",
				32);
		}
		// The upper-cased copy is used only for the warning test, and a null sql throws
		// NullPointerException here. For example, "create table T" becomes "CREATE TABLE T" and
		// triggers the warning, while " CREATE TABLE T" with a leading space does not, because
		// startsWith also compares the space.
		String tempSQL = sql.toUpperCase();
		if (tempSQL.startsWith("CREATE TABLE")) {
			// The warning does not stop the call; the statement is still mapped and prepared
			// below.
			System.err.println("Warning: don't call prepareStatement in CREATE TABLE SQL statement");
		}
		try{
			if (Logger.categoriesEnabled(32)) {
				Logger.debug("DBConnection : exit prepareStatement ", 32);
			}
			return new DBPreparedStatement(
				fContext,
				fConnection.prepareStatement(mapQuery(sql), resultSetType, resultSetConcurrency));

		} catch (SQLException e) {
			if (!fContext.getSilentMode())
				System.err.println("Error in SQL: " + mapQuery(sql));
			throw e;
		}		
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug(
				"DBConnection : prepareStatement is called with parameter(s): "
					+ "sql \""
					+ sql
					+ "\", "
					+ "resultSetType \""
					+ resultSetType
					+ "\", "
					+ "resultSetConcurrency \""
					+ resultSetConcurrency
					+ "\" ",
				32);
			Logger.debug("DBConnection : exit createStatement ", 32);
		}
		// Returned from the driver without a DB wrapper, as in the one-argument prepareCall.
		return fConnection.prepareCall(mapQuery(sql), resultSetType, resultSetConcurrency);
	}

	public Map getTypeMap() throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : getTypeMap is called with no parameter(s): ", 32);
			Logger.debug("DBConnection : exit getTypeMap ", 32);
		}
		return fConnection.getTypeMap();
	}

	public void setTypeMap(Map map) throws SQLException {
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : setTypeMap is called with parameter(s): " + "map \"" + map + "\" ", 32);
			Logger.debug("DBConnection : exit setTypeMap ", 32);
		}
		fConnection.setTypeMap(map);
	}

	/**
	 * Mapping SQL statement from generic to one specific to underlying database
	 * format.
	 * 
	 * @param sql
	 *            Original SQL statement, generic format
	 * @return Mapped SQL statement, specific format
	 */
	final String mapQuery(String sql) throws SQLException { 
		if (Logger.categoriesEnabled(32)) {
			Logger.debug("DBConnection : mapQuery is called with parameter(s): " + "sql \"" + sql + "\" ", 32);
			Logger.debug("DBConnection : exit mapQuery ", 32);
		}
		// Every SQL-taking method in this class routes through here, so the context is the single
		// place where SQL is rewritten.
		return this.fContext.mapQuery(sql);
	}

	/**
	 * Is this connection supports scrollable ResultSet . <br> 
	 * 
	 * @return boolean as reported by the context. 
	 */
	public boolean isScrollable() {
		// Answered by the context alone; the driver's DatabaseMetaData is not consulted.
		return this.fContext.isScrollable();
	}

	public int getDBType() {
		return this.fContext.getDBType();
	}

	/*
	 * JDBC 4 METHODS: plain delegation; SQL is mapped and statements are wrapped as above.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
		throws SQLException {
		return new DBStatement(fContext, fConnection.createStatement(resultSetType, resultSetConcurrency,
				resultSetHoldability));
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
		int resultSetHoldability) throws SQLException {
		// The overloads from here on skip debug tracing and the SQL error report. A failure
		// surfaces only as the driver's exception.
		return new DBPreparedStatement(fContext, fConnection.prepareStatement(mapQuery(sql), resultSetType,
				resultSetConcurrency, resultSetHoldability));
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
		int resultSetHoldability) throws SQLException {
		// Unwrapped like the other prepareCall overloads, with the SQL still mapped.
		return fConnection.prepareCall(mapQuery(sql), resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return new DBPreparedStatement(fContext, fConnection.prepareStatement(mapQuery(sql), autoGeneratedKeys));
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return new DBPreparedStatement(fContext, fConnection.prepareStatement(mapQuery(sql), columnIndexes));
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return new DBPreparedStatement(fContext, fConnection.prepareStatement(mapQuery(sql), columnNames));
	}

	public void setHoldability(int holdability) throws SQLException {
		fConnection.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return fConnection.getHoldability();
	}

	/**
	 * Savepoints and rollbacks act on the shared driver connection's transaction, so they affect
	 * every holder of this wrapper.
	 */
	public Savepoint setSavepoint() throws SQLException {
		return fConnection.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		return fConnection.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		fConnection.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		fConnection.releaseSavepoint(savepoint);
	}

	public Clob createClob() throws SQLException {
		return fConnection.createClob();
	}

	public Blob createBlob() throws SQLException {
		return fConnection.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return fConnection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return fConnection.createSQLXML();
	}

	public boolean isValid(int timeout) throws SQLException {
		return fConnection.isValid(timeout);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		fConnection.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		fConnection.setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return fConnection.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		return fConnection.getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return fConnection.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return fConnection.createStruct(typeName, attributes);
	}

	public void setSchema(String schema) throws SQLException {
		fConnection.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return fConnection.getSchema();
	}

	/**
	 * Aborts the driver connection directly. This bypasses the reference count and the context
	 * notification that close performs, and leaves both fields set.
	 */
	public void abort(Executor executor) throws SQLException {
		fConnection.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		fConnection.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return fConnection.getNetworkTimeout();
	}

	/**
	 * Both wrapper queries are answered by the driver connection rather than by this class.
	 */
	public Object unwrap(Class iface) throws SQLException {
		return fConnection.unwrap(iface);
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		return fConnection.isWrapperFor(iface);
	}
}
