/*
 * Names the activity instance table and its columns, and holds SQL expressions that compute
 * elapsed and working duration, delay and cost when a query runs. Each expression has an alias
 * constant for its result column and uses the token $NOW$ where the current time belongs. The
 * delay expression also reads AT_MAX_ED from ActivityTable.
 */
package com.dranetor.monitor.server.database;

/**
 * This class defines the activity instance table and columns.
 */
public interface ActivityInstanceTable
{
	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. 5724-E46 (c) Copyright Sample Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
	public static final String SCHEMA = "$SCHEMA$";
	/**
	 * Yields "$SCHEMA$.ACTIVITY_INST", carrying the schema token rather than a schema name.
	 */
	public static final String TABLE_NAME = SCHEMA + ".ACTIVITY_INST";

	public static final String COL_AIID = "AI_AIID";
	public static final String COL_PIID = "AI_PARENT_PIID";
	public static final String COL_PID = "AI_ACTIVITY_PID";
	public static final String COL_AID = "AI_ACTIVITY_AID";
	public static final String COL_ITERATION_COUNT = "AI_ITERATE_COUNT";
	public static final String COL_INSTANCE_NAME = "AI_INSTANCE_NAME";
	public static final String COL_KEY = "AI_KEY";
	public static final String COL_STATE = "AI_STATE";
	public static final String COL_ARRIVAL_TIME = "AI_ARRIVAL_TIME";
	public static final String COL_STARTING_TIME = "AI_STARTING_TIME";
	public static final String COL_COMPLETION_TIME = "AI_COMPLETE_TIME";
	public static final String COL_RUNNING_TIME = "AI_RUNNING_TIME";
	public static final String COL_RUNNING_UID = "AI_RUNNING_UID";
	public static final String COL_FIXED_COST = "AI_FIXED_COST";
	public static final String COL_RUNNING_COST = "AI_RUNNING_COST";
	public static final String COL_ACC_WD = "AI_ACC_WD";
	public static final String COL_ACC_COST = "AI_ACC_COST";
	public static final String COL_RESPONSIBLE = "AI_RESPONSIBLE";
	public static final String COL_IS_BUNDLE = "AI_IS_BUNDLE";
	public static final String COL_RUNNING_USER = "AI_RUNNING_USER";
	
	public static final String CALC_ELAPSED_DURATION_ALIAS = "CALC_ED";
	/**
	 * Open instances are measured from arrival to $NOW$, finished ones from arrival to completion;
	 * for example, arrival 100 and completion 250 give 150.
	 */
	public static final String CALC_ELAPSED_DURATION = "(CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END)";

	public static final String CALC_WORKING_DURATION_ALIAS = "CALC_WD";
	/**
	 * With no running time, the stored AI_ACC_WD is the whole result; otherwise the time since
	 * running began is added, so 40 accumulated, running from 100, and $NOW$ at 130 give 70.
	 */
	public static final String CALC_WORKING_DURATION = "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_WD ELSE AI_ACC_WD + ($NOW$ - AI_RUNNING_TIME) END)";

	public static final String CALC_IS_DELAYED_ALIAS = "CALC_IS_DELAYED";
	/**
	 * Repeats the elapsed-duration expression inline and gives 1 when a nonzero AT_MAX_ED is not
	 * greater than that elapsed value; a maximum of 0 always gives 0, while maximum 100 and
	 * elapsed 100 give 1.
	 */
	public static final String CALC_IS_DELAYED = "(CASE WHEN AT_MAX_ED = 0 " + " THEN 0 " + " WHEN AT_MAX_ED > (CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END) THEN 0 " + " ELSE " + " 1 " + " END)";

	public static final String CALC_COST_ALIAS = "CALC_COST";
	/**
	 * When not running, only AI_ACC_COST counts; while running, fixed 5 plus accumulated 20 plus a
	 * running cost of 2 times 10 elapsed units gives 45.
	 */
	public static final String CALC_COST = "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_COST ELSE AI_FIXED_COST + AI_ACC_COST + AI_RUNNING_COST * ($NOW$ - AI_RUNNING_TIME) END)";
}
