/*
 * Gathers the NOTIFY table's qualified name and its column names as interface constants, so SQL
 * text can be built without repeating literals.
 */
package com.dranetor.monitor.server.database;

/**
 * NOTIFY Table
 *
 */
public interface NotificationTable {
	String TABLE_NAME			=  "$SCHEMA$.NOTIFY";
	String COL_ID 				=  "NOTIFY_ID";
	String COL_TIME 			=  "NOTIFY_TIME";
	String COL_STATUS 			=  "NOTIFY_STATUS";
	String COL_SUBJECT			=  "NOTIFY_SUBJECT";
	String COL_USER				=  "NOTIFY_USER";
	String COL_PI_NAME			=  "NOTIFY_PI_NAME";
	String COL_BODY				=  "NOTIFY_BODY";
}
