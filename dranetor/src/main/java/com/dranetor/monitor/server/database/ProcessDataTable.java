/*
 * Holds the qualified PROCESS_DATA table name and its column names as constants. The columns tie
 * each stored data value to an instance and an activity, and flag whether the value is an input.
 */
package com.dranetor.monitor.server.database;

public interface ProcessDataTable {
    final static String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
    	+ "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
    	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
    	+ "GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * PROCESS_DATA Table.
	 */
	public final static String SCHEMA = "$SCHEMA$";
	public final static String TABLE_NAME 			= "$SCHEMA$.PROCESS_DATA";
	public final static String COL_PIID				= "PD_PIID";
	public final static String COL_AID				= "PD_AID";
	public final static String COL_IS_INPUT			= "PD_IS_INPUT";
	public final static String COL_PROCESS_DATA 	= "PD_PROCESS_DATA";
}
