/*
 * Names the work item table and its columns as string constants, all prefixed WI_.
 */
package com.dranetor.monitor.server.database;

public interface WorkItemTable
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-E46 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String SCHEMA = "$SCHEMA$";
	/**
	 * Evaluates to "$SCHEMA$.WORK_ITEM", so the schema token stays part of the table name string.
	 */
	public static final String TABLE_NAME = SCHEMA + ".WORK_ITEM";

	public static final String COL_AIID = "WI_AIID";
	public static final String COL_UID = "WI_UID";
	public static final String COL_KEY = "WI_KEY";
	public static final String COL_STATE = "WI_STATE";
	public static final String COL_CREATION_TIME = "WI_CREATION_TIME";
}
