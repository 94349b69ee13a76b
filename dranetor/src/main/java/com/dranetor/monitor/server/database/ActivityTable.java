/*
 * Names the activity definition table and its columns, plus one SQL expression that builds a
 * textual activity key.
 */
package com.dranetor.monitor.server.database;

/**
 * This class defines the activity table.
 */
public interface ActivityTable
{
	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. 5724-E46 (c) Copyright Sample Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
	public static final String SCHEMA = "$SCHEMA$";
	public static final String TABLE_NAME = SCHEMA + ".ACTIVITY";

	public static final String COL_PID = "AT_PID";
	public static final String COL_AID = "AT_AID";
	public static final String COL_KEY = "AT_KEY";
	public static final String COL_NAME = "AT_NAME";
	/**
	 * ActivityInstanceTable.CALC_IS_DELAYED reads this column, and a value of 0 turns its delay
	 * flag off.
	 */
	public static final String COL_MAXIMUM_ED = "AT_MAX_ED";
	public static final String COL_ESTIMATED_ED = "AT_EST_ED";
	public static final String COL_ESTIMATED_WD = "AT_EST_WD";
	public static final String COL_ESTIMATED_COST = "AT_EST_COST";
	public static final String COL_SUB_PROC_PID = "AT_SUB_PROC_PID";
	public static final String COL_ACTIVITY_TYPE = "AT_TYPE";

	public static final String CALC_KEY_ALIAS = "CALC_KEY";
	/**
	 * Appends AT_AID, converted with CHAR after the $TYPECAST$ token, to PM_NAME, a column this
	 * table does not define, so the expression resolves only in a query that also supplies
	 * PM_NAME.
	 */
	public static final String CALC_KEY = "(PM_NAME || $TYPECAST$CHAR(AT_AID))";
}
