/*
 * Describes one table column as a Field plus its SQL name, length, fixed-length flag, nullability,
 * globalization flag and default value. Both constructors register the new column with its table
 * when that table is not null. The package-private copy constructor duplicates every attribute of
 * an existing column, including type and name, into another table.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * A class representing a column of a database table.
 *
 */
public class DBColumn
    extends Field
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public DBColumn(
        Table table,
        String name,
        String sqlName,
        byte type)
    {
        super(type, name);

        fTable = table;
        fSqlName = sqlName;

        if (fTable != null)
            fTable.addColumn(this);
    }

    DBColumn(
        Table table,
        DBColumn column)
    {
        super(column.getType(), column.getName());

        fTable = table;
        fSqlName = column.fSqlName;
        fLength = column.fLength;
        fIsFixedLength = column.fIsFixedLength;
        fIsNull = column.fIsNull;
        fIsGlobalized = column.fIsGlobalized;
        fDefault = column.fDefault;

        if (fTable != null)
            fTable.addColumn(this);
    }

    // Getters and setters.
    public String getSqlName() { return fSqlName; }
    public void setLength(int length) { fLength = length; }
    public int getLength() { return fLength; }
    public void setFixedLength(boolean fixedLength) { fIsFixedLength = fixedLength; }
    public boolean isFixedLength() { return fIsFixedLength; }
    void setIsNull(boolean isNull) { fIsNull = isNull; }
    public boolean isNull() { return fIsNull; }
    void setIsGlobalized(boolean isGlobalized) { fIsGlobalized = isGlobalized; }
    public boolean isGlobalized() { return fIsGlobalized; }
    void setDefault(String defaultVal) { fDefault = defaultVal; }
    /**
     * String defaults are wrapped in single quotes for use as SQL literals, e.g. abc becomes
     * 'abc'; other types return the text unchanged, and no default gives null.
     */
    public String getDefault()
    {
        if (fDefault == null)
            return null;
        if (getType() == Types.STRING)
            return "'" + fDefault + "'";
        else
            return fDefault;
    }

    private final Table fTable;
    private final String fSqlName;
    private int fLength;
    private boolean fIsFixedLength;
    /**
     * Columns start nullable and globalized unless a setter changes them.
     */
    private boolean fIsNull = true;
    private boolean fIsGlobalized = true;
    private String fDefault;
}
