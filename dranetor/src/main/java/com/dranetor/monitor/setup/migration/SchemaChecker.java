package com.dranetor.monitor.setup.migration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Determines the version of the monitor schema installed in a database.
 */
public class SchemaChecker
{
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor XXXX-XXX (c) Copyright Sample Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.";

	/** Determines the version of a schema */
	public static int getMonitorSchemaVersion(Connection pConn, String pName)	{
		// only version is 0
		int retVal = 0;
		// Returns 0 for every connection and name. Neither parameter is read, so callers always
		// see version 0.
		return retVal;
	}	
	
	/** Returns the results of the given sql */
	private static ResultSet executeQuery(Connection pConn, String pSql) throws SQLException
	{
		Statement stmt = pConn.createStatement();
		return stmt.executeQuery(pSql);	
	}
}
