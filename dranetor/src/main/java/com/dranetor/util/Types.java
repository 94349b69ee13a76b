/*
 * Numbers the supported data types as byte codes and pairs each code with a display name. TYPES is
 * indexed by the code itself, so a new type needs its name appended at the matching index and LAST
 * moved to it.
 */
package com.dranetor.util;

/**
 * Defines a number of values for supported data types.
 */

public interface Types {
	public static final String COPYRIGHT =
		"Licensed Material - Property of Examplar 5724-E46 " +
		"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";
	    
    public static final byte INVALID = ((byte)0);
    public static final byte STRING = ((byte)1);
    public static final byte BOOLEAN = ((byte)2);
    public static final byte BYTE = ((byte)3);
    public static final byte SHORT = ((byte)4);
    public static final byte INTEGER = ((byte)5);
    public static final byte LONG = ((byte)6);
    public static final byte FLOAT = ((byte)7);
    public static final byte DOUBLE = ((byte)8);
    public static final byte DATE = ((byte)9);
    public static final byte TIME = ((byte)10);
    public static final byte DATE_TIME = ((byte)11);
    public static final byte DURATION = ((byte)12);
    public static final byte COST = ((byte)13);
    public static final byte KEY = ((byte)14);
    public static final byte BINARY = ((byte)15);
    public static final byte BLOB = ((byte)16);
    public static final byte TIMESTAMP = ((byte)17);
    public static final byte CLOB = ((byte)18);
    /**
     * FIRST and LAST bound the valid codes, 1 to 18, leaving out INVALID.
     */
    public static final byte FIRST = STRING;
    public static final byte LAST = CLOB;

    /**
     * Entry order must match the code values above; for example, TYPES[DATE_TIME] is "DateTime".
     */
    public static final String[] TYPES = {
        "Invalid",  // 0
        "String",   // 1
        "Boolean",  // 2
        "Byte",     // 3
        "Short",    // 4
        "Integer",  // 5
        "Long",     // 6
        "Float",    // 7
        "Double",   // 8
        "Date",     // 9
        "Time",     // 10
        "DateTime", // 11
        "Duration", // 12
        "Cost",     // 13
		"Key",      // 14
		"Binary",   // 15
		"Blob",     // 16
		"Timestamp",// 17
		"Clob",     // 18
    };

    /**
     * Names of the ten types in this subset, in their own order (Cost before Duration); an index
     * into this array is not a type code.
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
        TYPES[DURATION]
    };


}
