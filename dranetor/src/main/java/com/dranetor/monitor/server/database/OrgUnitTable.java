/*
 * Supplies the schema prefix, the qualified ORG_UNIT table name and that table's column names as
 * constants, so queries share one spelling of each identifier. TABLE_NAME repeats SCHEMA's text as
 * a literal prefix rather than being built from it.
 */
package com.dranetor.monitor.server.database;

public interface OrgUnitTable {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
    	+ "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
    	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
    	+ "GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Org unit Table.
	 */
		public static final String SCHEMA = "$SCHEMA$";
		public static final String TABLE_NAME =  "$SCHEMA$.ORG_UNIT";
		public static final String COL_OUID 			= "OU_OUID";
		public static final String COL_HEAD_OUID		= "OU_HEAD_OUID";
		public static final String COL_MANAGER_UID 		= "OU_MANAGER_UID";
		public static final String COL_NAME 			= "OU_NAME";
}
