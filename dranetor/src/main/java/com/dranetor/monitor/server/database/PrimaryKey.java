/*
 * Models a table's primary key as a Constraint that holds only a table and a name. copyTo builds a
 * key with the same name on the given table, then lets the base class copy the columns onto it.
 */
package com.dranetor.monitor.server.database;

/**
 * Primary key of a table.
 */
public class PrimaryKey extends Constraint {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
        + "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Example Vendor.";

    public PrimaryKey(Table table, String name) {
        super(table, name);
    }

    void copyTo(Table table) {
        PrimaryKey pk = new PrimaryKey(table, getName());
        copyColumns(pk);
    }
}
