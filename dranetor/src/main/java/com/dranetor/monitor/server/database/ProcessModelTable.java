/*
 * Names the process model table and its columns as constants, including the estimated and maximum
 * duration and cost columns. The instance mapper compares elapsed duration with the maximum to
 * flag delayed instances.
 */
package com.dranetor.monitor.server.database;

public interface ProcessModelTable {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
    	+ "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
    	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
    	+ "GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Process Model Table.
	 */
	public static final String SCHEMA = "$SCHEMA$";
	public static final String TABLE_NAME =  "$SCHEMA$.PROCESS_MODEL";
	/**
	 * Instance rows join to their model on this column through PI_PROCESS_PID.
	 */
	public static final String COL_PID 				= "PM_PID";
	public static final String COL_PTID 			= "PM_PTID";
	public static final String COL_NAME 			= "PM_NAME";
	public static final String COL_KEY 				= "PM_KEY";
	public static final String COL_VALID_FROM 		= "PM_VALID_FROM";
	public static final String COL_MODEL			= "PM_MODEL";
	public static final String COL_IS_BLOCK 		= "PM_IS_BLOCK";
	// Maximum estimated elapsed duration for the Process Model.
	public static final String COL_MAXIMUM_ED		= "PM_MAX_ED"; 
	public static final String COL_ESTIMATED_ED		= "PM_EST_ED";
	public static final String COL_ESTIMATED_WD		= "PM_EST_WD";
	public static final String COL_ESTIMATED_COST	= "PM_EST_COST";
	public static final String COL_TIME_NOTIFY_EXIST = "PM_T_NOTIFY_EXIST";
//	Last updated time
	public static final String COL_LAST_UPDATE_TIME 		= "PM_LAST_UPDATED";
}
