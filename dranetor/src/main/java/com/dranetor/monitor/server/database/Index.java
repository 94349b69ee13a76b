package com.dranetor.monitor.server.database;

/**
 * Index of a table.
 */
public class Index extends Constraint {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
        + "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Example Vendor.";

    private String fSqlName;
    private boolean fIsUnique;

    /**
     * sqlName is kept apart from the name that is passed to Constraint.
     */
    public Index(Table table, String name, String sqlName, boolean isUnique) {
        super(table, name);
        fSqlName = sqlName;
        fIsUnique = isUnique;
    }

    /**
     * The copy is bound to the given table and keeps the name, SQL name and uniqueness. It is
     * handed to copyColumns and not returned.
     */
    void copyTo(Table table) {
        Index index = new Index(table, getName(), fSqlName, fIsUnique);
        copyColumns(index);
    }

    /**
     * Gets the SqlName of this index.
     * @return Returns the SqlName of this index.
     */
    public String getSqlName() {
        return fSqlName;
    }

    /**
     * Gets the IsUnique field which tells if this index is unique or not.
     * @return Returns the IsUnique.
     */
    public boolean isUnique() {
        return fIsUnique;
    }
}
