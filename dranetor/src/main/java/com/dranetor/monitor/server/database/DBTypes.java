/*
 * Holds string markers that SQL text in this package can carry: a schema placeholder, a bytes
 * prefix and a type-cast prefix, plus cast markers built from that prefix.
 */
package com.dranetor.monitor.server.database;

/**
 * Constants for the schema placeholder and type cast markers used in SQL
 */
public interface DBTypes
{
   public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

   public static final String SCHEMA = "$SCHEMA$";

   public static final String CAST_PREFIX = "$TYPECAST$";

   public static final String BYTES_PREFIX = "$BYTES$";

   /**
    * Each CAST_ marker is CAST_PREFIX followed by a type name; for example, CAST_CHAR is
    * "$TYPECAST$CHAR".
    */
   public static final String CAST_CHAR = CAST_PREFIX + "CHAR";

   public static final String CAST_SHORT = CAST_PREFIX + "SHORT";

   public static final String CAST_INTEGER = CAST_PREFIX + "INTEGER";

   public static final String CAST_LONG = CAST_PREFIX + "LONG";

   public static final String CAST_FLOAT = CAST_PREFIX + "FLOAT";

   public static final String CAST_DOUBLE = CAST_PREFIX + "DOUBLE";

   public static final String CAST_DATE = CAST_PREFIX + "DATE";

   public static final String CAST_TIME = CAST_PREFIX + "TIME";

   public static final String CAST_TIMESTAMP = CAST_PREFIX + "TIMESTAMP";
}
