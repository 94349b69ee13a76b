/*
 * Describes a select query: the selected columns and WHERE condition held by AbstractQuery, plus
 * optional GROUP BY fields and an ordered list of sort fields with their direction. The append and
 * insertCondition methods never change the receiver; each builds a new Query whose condition joins
 * the old and new text with AND or OR, copies the sort list, and copies every set parameter to the
 * index it occupies in the combined condition. Static helpers wrap a column in an SQL aggregate
 * function, keeping its type.
 */
package com.dranetor.monitor.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * Select query.
 */
public class Query extends AbstractQuery 
{
	public static final String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
    
    public final static int ALL_ROWS = -1;
    public final static int DEFAULT_STEP = 1;
        
    /**
     * Entries are SortColumn objects in the order they were added; the constructor always creates
     * this Vector.
     */
    private Vector fSortByColumns; // list of SortColumns
    /**
     * May be null, meaning no GROUP BY fields; getGroupByColumnCount then reports 0.
     */
    private Field[] fGroupByColumns;
    
    public 
    Query(Column[] columns)
    {
        this(columns, /* condition */ null, /* group by */ null);
    }

    public 
    Query(Column[] columns, String condition)
    {
        this(columns, condition, /* group by */ null);
    }

    public 
    Query(Column[] columns, String condition, Field[] groupByColumns)
    {
        super(columns, condition);
        
        fGroupByColumns = groupByColumns;
        // The sort list starts empty; sorts are added afterwards through addSortByColumn.
        fSortByColumns = new Vector();
    }

	public void
	addSortByColumn(Field sortCol, boolean ascending)
	{
        // Duplicates are not checked, so the same field added twice appears twice in the list.
        fSortByColumns.addElement(new SortColumn( sortCol, ascending ));
	}

    public void
    resetSortByColumns()
    {
        // Clears sorts only; the condition, GROUP BY fields and parameters are unchanged.
        fSortByColumns.removeAllElements();
    }

    public Query 
    append(String condition)
    {
        return this.append(condition, true);
    }
    
    public Query 
    append(String condition, boolean andFlag)
    {
    	String newCond;
    	// Example: condition "A = ?" appended with "B = ?" and andFlag false gives "(A = ?) OR (B
    	// = ?)"; with no condition yet, the new text is used unwrapped.
    	String link = andFlag ? " AND " : " OR ";
    	
        if ( fCondition == null )
            newCond = condition;
        else            
            newCond = "(" + fCondition + ")" + link + "(" + condition + ")";

        // A fresh Query is built, so the receiver keeps its own condition, sorts and parameters.
        Query result = new Query(fColumns, newCond, fGroupByColumns);
        // The result gets its own Vector, so later addSortByColumn or resetSortByColumns calls on
        // either query don't affect the other's list.
        result.fSortByColumns.addAll(fSortByColumns);
        
        // arrange parameters
        for ( int i = 0; i < getParametersCount(); i++ ) {
            // Unset parameters are skipped, so they stay unset in the result too.
            if ( isSet(i) ) {
                // Each value moves through the typed getter and setter matching its recorded type;
                // a new parameter type needs a case here and in insertCondition to be carried
                // over.
                switch ( getType(i) ) {
                    case STRING: {
                        result.setString(i, getString(i));
                        break;
                    }
                    case BOOLEAN: {
                        result.setBoolean(i, getBoolean(i));
                        break;
                    }
                    case BYTE: {
                        result.setByte(i, getByte(i));
                        break;
                    }
                    case SHORT: {
                        result.setShort(i, getShort(i));
                        break;
                    }
                    case INTEGER: {
                        result.setInt(i, getInt(i));
                        break;
                    }
                    case LONG: {
                        result.setLong(i, getLong(i));
                        break;
                    }
                    case FLOAT: {
                        result.setFloat(i, getFloat(i));
                        break;
                    }
                    case DOUBLE: {
                        result.setDouble(i, getDouble(i));
                        break;
                    }
                    case DATE: {
                        result.setDate(i, getDate(i));
                        break;
                    }
                    case TIME: {
                        result.setTime(i, getTime(i));
                        break;
                    }
                    case DATE_TIME: {
                        result.setDateTime(i, getDateTime(i));
                        break;
                    }
                    case DURATION: {
                        result.setDuration(i, getDuration(i));
                        break;
                    }
                    case COST: {
                        result.setCost(i, getCost(i));
                        break;
                    }
                    case KEY: {
                        result.setKey(i, getKey(i));
                        break;
                    }
                    case BINARY: {
                        result.setBinary(i, getBinary(i));
                        break;
                    }
                    case BLOB: {
                        result.setBlob(i, getBlob(i));
                        break;
                    }
                    case CLOB: {
                        result.setClob(i, getClob(i));
                        break;
                    }
                }
            }
        }
        return result;
    }

    public Query 
    insertCondition(String condition)
    {
        return this.insertCondition(condition, true);
    }

    public Query 
    insertCondition(String condition, boolean andFlag)
    {
    	String newCond;
    	String link = andFlag ? " AND " : " OR ";
        
        if ( fCondition == null )
            newCond = condition;
        else            
            newCond = "(" + condition + ")" + link + "(" +fCondition + ")";

        Query result = new Query(fColumns, newCond, fGroupByColumns);
        result.fSortByColumns.addAll(fSortByColumns);
        
        // calculate move distance
        int distance = 0;
        // The distance counts each '?' character in the inserted text; for "X = ? AND Y = ?" it is
        // 2, so an old value at index 0 is copied to index 2 and indexes 0 and 1 are left for the
        // caller.
        int index = condition.indexOf('?');
        while ( index != -1 ) {
            distance++;
            index = condition.indexOf('?', index + 1);
        }        
        // arrange parameters
        for ( int i = 0; i < getParametersCount(); i++ ) {
            // Same typed copy as in append, only shifted by distance.
            if ( isSet(i) ) {
                switch ( getType(i) ) {
                    case STRING: {
                        result.setString(i + distance, getString(i));
                        break;
                    }
                    case BOOLEAN: {
                        result.setBoolean(i + distance, getBoolean(i));
                        break;
                    }
                    case BYTE: {
                        result.setByte(i + distance, getByte(i));
                        break;
                    }
                    case SHORT: {
                        result.setShort(i + distance, getShort(i));
                        break;
                    }
                    case INTEGER: {
                        result.setInt(i + distance, getInt(i));
                        break;
                    }
                    case LONG: {
                        result.setLong(i + distance, getLong(i));
                        break;
                    }
                    case FLOAT: {
                        result.setFloat(i + distance, getFloat(i));
                        break;
                    }
                    case DOUBLE: {
                        result.setDouble(i + distance, getDouble(i));
                        break;
                    }
                    case DATE: {
                        result.setDate(i + distance, getDate(i));
                        break;
                    }
                    case TIME: {
                        result.setTime(i + distance, getTime(i));
                        break;
                    }
                    case DATE_TIME: {
                        result.setDateTime(i + distance, getDateTime(i));
                        break;
                    }
                    case DURATION: {
                        result.setDuration(i + distance, getDuration(i));
                        break;
                    }
                    case COST: {
                        result.setCost(i + distance, getCost(i));
                        break;
                    }
                    case KEY: {
                        result.setKey(i + distance, getKey(i));
                        break;
                    }
                    case BINARY: {
                        result.setBinary(i + distance, getBinary(i));
                        break;
                    }
                    case BLOB: {
                        result.setBlob(i + distance, getBlob(i));
                        break;
                    }
                    case CLOB: {
                        result.setClob(i + distance, getClob(i));
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    public int 
    getSortByColumnCount()
    {
        int count = 0;
        
        if ( fSortByColumns != null )
            count = fSortByColumns.size();
            
        return count;
    }
    
    public Field 
    getSortByColumn(int index)
    {
        Field field = null;
        
        // A negative index passes this check and reaches elementAt, which throws
        // ArrayIndexOutOfBoundsException, a subclass of the same exception.
        if ( fSortByColumns == null || index >= fSortByColumns.size() )
            throw new IndexOutOfBoundsException();
            
        field = ((SortColumn)fSortByColumns.elementAt(index)).field;
       
        return field;
    }
    
    public boolean 
    isAscendingColumn(int index)
    {
        boolean result  = false;
        
        if ( fSortByColumns == null || index >= fSortByColumns.size() )
            throw new IndexOutOfBoundsException();
            
        result = ((SortColumn)fSortByColumns.elementAt(index)).ascending;
            
        return result;
    }

    public int 
    getGroupByColumnCount()
    {
        return fGroupByColumns != null ? fGroupByColumns.length : 0;
    }
    
    public Field 
    getGroupByColumn(int index)
    {        
        // As above, a negative index fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if ( fGroupByColumns == null  || index >= fGroupByColumns.length )
            throw new IndexOutOfBoundsException();

        return fGroupByColumns[index];
    }

    public static Column
    avarage(Column column)
    {
        // The new column's text is the function name around the column's string form, and it keeps
        // the source column's type; e.g. a column printing as "cost" gives "AVG(cost)".
        return new Column(column.getType(), "AVG(" + column + ")");
    }
    
    public static Column
    sum(Column column)
    {
        return new Column(column.getType(), "SUM(" + column + ")");
    }

    public static Column
    min(Column column)
    {
        return new Column(column.getType(), "MIN(" + column + ")");
    }

    public static Column
    max(Column column)
    {
        return new Column(column.getType(), "MAX(" + column + ")");
    }

    public static Column
    stdDev(Column column)
    {
        return new Column(column.getType(), "STDDEV(" + column + ")");
    }
    
    /**
     * Pairs a sort field with its direction; both fields are set only in the constructor and read
     * directly by getSortByColumn and isAscendingColumn.
     */
    private static class SortColumn implements Serializable
    {
        public static final String COPYRIGHT =
            "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
            "Contract with IBM Corp.";

        Field field;
        boolean ascending;
        
        SortColumn(Field field, boolean ascending)
        {
            this.field = field;
            this.ascending = ascending;
        }
    }
}
