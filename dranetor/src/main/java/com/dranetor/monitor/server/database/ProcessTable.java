/*
 * Holds the SQL names of a process table: the qualified table name, built by joining the SCHEMA
 * constant and "PROCESS" with a dot, and seven column names, each with the "PT_" prefix.
 */
package com.dranetor.monitor.server.database;

public interface ProcessTable {
  static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp.  All rights reserved.";
    public static final String SCHEMA = "$SCHEMA$";
    public static final String TABLE_NAME      = SCHEMA + ".PROCESS";
    public static final String COL_PID         = "PT_PID";
    public static final String COL_KEY         = "PT_KEY";
    public static final String COL_NAME        = "PT_NAME";
    public static final String COL_SAMPLING_PERIOD = "PT_SAMPLE_PERIOD";
    public static final String COL_AUTO_DEL_PERIOD = "PT_AUTO_DEL_PERIOD";
    public static final String COL_VARS_TABLE  = "PT_VARS_TABLE";
    public static final String COL_PROCESS_TYPE = "PT_TYPE";
}
