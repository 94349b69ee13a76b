/*
 * Names the process instance table and its columns as constants, so the instance mapper and other
 * SQL builders spell each identifier once. Several of these columns are not shown directly but
 * feed the computed duration, delay and cost measures.
 */
package com.dranetor.monitor.server.database;

public interface ProcessInstanceTable {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
    	+ "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
    	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
    	+ "GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Process Instance Table.
	 */
	public static final String SCHEMA = "$SCHEMA$";
	public static final String TABLE_NAME =  "$SCHEMA$.PROCESS_INST";
	public static final String COL_PIID 				= "PI_PIID";
	public static final String COL_PID 					= "PI_PROCESS_PID";
	public static final String COL_PTID					= "PI_PROCESS_PTID";
	/**
	 * Matched against PI_PIID of another instance row to find the parent instance.
	 */
	public static final String COL_PARENT_PIID 			= "PI_PARENT_PIID";
	public static final String COL_PARENT_AIID 			= "PI_PARENT_AIID";
	public static final String COL_TOP_LVL_PI 			= "PI_TOP_LVL_PI";
	public static final String COL_KEY 					= "PI_KEY";
	public static final String COL_STARTER 				= "PI_STARTER";
	public static final String COL_NAME 				= "PI_NAME";
	public static final String COL_STATE 				= "PI_STATE";
	public static final String COL_EXT_STATE 			= "PI_EXT_STATE";
	public static final String COL_ARRIVAL_TIME			= "PI_ARRIVAL_TIME";
	public static final String COL_STARTING_TIME		= "PI_START_TIME";
	/**
	 * A null value marks an instance as not yet complete, so the elapsed-duration and delay
	 * expressions measure up to $NOW$ instead.
	 */
	public static final String COL_COMPLETION_TIME		= "PI_COMPLETE_TIME";
	public static final String COL_ACC_WD				= "PI_ACC_WD";
	public static final String COL_RUNNING_AI_COUNT		= "PI_RUN_AI_COUNT";
	public static final String COL_ACC_COST				= "PI_ACC_COST";
	public static final String COL_FIXED_COST			= "PI_FIXED_COST";
	public static final String COL_RUNNING_COST			= "PI_RUNNING_COST";
	/**
	 * Working duration and cost both grow by the time elapsed since this value, multiplied by the
	 * running activity count or the running cost.
	 */
	public static final String COL_SNAPSHOT_TIME		= "PI_SNAPSHOT_TIME";
	public static final String COL_ORGUNIT_NAME 		= "PI_OU_NAME";
	public static final String COL_USER_NAME			= "PI_USER_NAME";
	public static final String COL_DESCRIPTION			= "PI_DESCRIPTION";
	public static final String COL_PI_CONTEXT			= "PI_CONTEXT";
}
