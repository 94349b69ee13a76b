package com.dranetor.monitor.server.database;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * The source of the JDBC connections of a DBContext: either one connection handed in by the
 * caller (the migration tool) or a container's DataSource (the server).
 */
public class DBDataSource {

	private Connection fConnection;
	private DataSource fDataSource;

	/**
	 * Every getConnection returns this connection. It is closed when the context's DBConnection
	 * releases its last reference.
	 */
	public DBDataSource(Connection connection) {
		fConnection = connection;
	}

	/**
	 * Every getConnection takes a new connection from the data source.
	 */
	public DBDataSource(DataSource dataSource) {
		fDataSource = dataSource;
	}

	public Connection getConnection() throws SQLException {
		if (fDataSource != null)
			return fDataSource.getConnection();
		return fConnection;
	}

	/**
	 * Gives back a connection taken with getConnection outside a DBConnection. Only connections
	 * from the data source are closed; the single connection stays open for the context.
	 */
	void releaseConnection(Connection connection) throws SQLException {
		if (fDataSource != null)
			connection.close();
	}
}
