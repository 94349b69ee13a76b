/*
 * Names the user data table and its columns as string constants. TABLE_NAME includes the literal
 * "$SCHEMA$" token before ".USER_DATA".
 */
package com.dranetor.monitor.server.database;

public interface UserTable
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-E46 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String SCHEMA = "$SCHEMA$";
	public static final String TABLE_NAME = SCHEMA + ".USER_DATA";

	public static final String CALC_USER_NAME_ALIAS = "CALC_UN";

	public static final String COL_UID = "USR_UID";
	public static final String COL_USER_ID = "USR_ID";
	public static final String COL_OUID = "USR_OUID";
	public static final String COL_FIRST_NAME = "USR_FIRST_NAME";
	public static final String COL_LAST_NAME = "USR_LAST_NAME";
	public static final String COL_IS_UNKNOWN = "USR_IS_UNKNOWN";
	
	public static final String COL_EMAIL = "USR_EMAIL";
	public static final String COL_PHONE = "USR_PHONE";
	public static final String COL_JOB_TITLE = "USR_JOB_TITLE";
	public static final String COL_RUNNING_COST = "USR_RUNNING_COST";
	public static final String COL_FIXED_COST = "USR_FIXED_COST";

	/**
	 * Builds the SQL expression "last, first (id)" using the || concatenation operator. For
	 * example, last name Doe, first name Jane and id jd1 give "Doe, Jane (jd1)".
	 */
	public static final String CALC_USER_NAME = "(" + COL_LAST_NAME + " || ', ' || " + COL_FIRST_NAME + " || ' (' || " + COL_USER_ID + " || ')')";
}
