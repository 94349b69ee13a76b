/*
 * Defines a byte code for each value type the Monitor server supports. TYPES holds the display
 * name for each code, and PUBLISH_TYPES lists the names offered for publishing.
 */
package com.dranetor.monitor.metamodel;

/**
 * Contains constants for all of the types that are supported by the Monitor
 * server.
 */
public interface Types {
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. 5724-E46 (c) Copyright Sample Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

	/**
	 * Code 0 has a name at TYPES[0], but it lies outside the FIRST to LAST range.
	 */
	public static final byte INVALID = 0;
	public static final byte STRING = 1;
	public static final byte BOOLEAN = 2;
	public static final byte BYTE = 3;
	public static final byte SHORT = 4;
	public static final byte INTEGER = 5;
	public static final byte LONG = 6;
	public static final byte FLOAT = 7;
	public static final byte DOUBLE = 8;
	public static final byte DATE = 9;
	public static final byte TIME = 10;
	public static final byte DATE_TIME = 11;
	public static final byte DURATION = 12;
	public static final byte COST = 13;
	public static final byte KEY = 14;
	public static final byte BINARY = 15;
	public static final byte BLOB = 16;
	public static final byte TIMESTAMP = 17;
	public static final byte CLOB = 18;

	/**
	 * Valid codes run from FIRST to LAST inclusive, that is 1 through 18, so LAST must move when a
	 * code is added after CLOB.
	 */
	public static final byte FIRST = STRING;
	public static final byte LAST = CLOB;
	/**
	 * Indexed by type code, so each name must stay at its constant's position; for example,
	 * TYPES[DATE_TIME] is TYPES[11], which is "DateTime".
	 */
	public static final String[] TYPES = {
		"Invalid",
		"String",
		"Boolean",
		"Byte",
		"Short",
		"Integer",
		"Long",
		"Float",
		"Double",
		"Date",
		"Time",
		"DateTime",
		"Duration",
		"Cost",
		"Key",
		"Binary",
		"Blob",
		"Timestamp",
		"Clob"
	};

	/**
	 * Holds ten names, not codes, each taken from TYPES so they follow any change there; COST
	 * comes before DURATION here, reversing their code order.
	 */
	public static final String[] PUBLISH_TYPES = {
		TYPES[STRING],
		TYPES[BOOLEAN],
		TYPES[INTEGER],
		TYPES[LONG],
		TYPES[DOUBLE],
		TYPES[DATE],
		TYPES[TIME],
		TYPES[DATE_TIME],
		TYPES[COST],
		TYPES[DURATION],
	};
}
