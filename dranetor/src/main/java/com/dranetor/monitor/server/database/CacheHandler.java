/*
 * Keeps an in-memory cache of one table's rows that queries read and that buffers inserts, updates
 * and deletes until commitUpdates writes them through a DBContext. Each cached row carries two
 * extra columns after the table's own: a group byte saying what is pending for it, and a long
 * bitmask of the table columns it has changed. Reads go through
 * queryAndMergeCacheRecordSetToDBRecordSet, which caches database rows that no pending delete or
 * update overrides and then filters the whole cache. The int row numbers it and the insert and
 * select methods return are cache indices, which getRecord, updateRecord, deleteRecord and
 * refreshRecord take. No method here removes a cache row; deleted rows stay in place with a
 * deleted tag.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.engine.RollbackTransactionException;

import java.sql.SQLException;
import java.util.ArrayList;

public class CacheHandler {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme "
            + "5724-E46 (c) Copyright Acme Ltd. 1998, 2003.  All rights reserved."
            + "  US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Names of the two special columns that the constructor appends after the table's columns.
     */
    public static final String GROUP_COL_NAME = "GROUP_ID";
    public static final String ISDIRTY_COL_NAME = "IS_DIRTY";
    public static final byte SELECT_GROUP = 'S';
    public static final byte INSERT_GROUP = 'I';
    public static final byte UPDATE_GROUP = 'U';
    public static final byte DELETE_GROUP = 'D';
    public static final byte IGNORE_GROUP = 'G';

    /**
     * Negative codes share the int return value with row indices, so any result of zero or more is
     * a real cache row.
     */
    public static final int RECORD_NOT_FOUND = -1;
    public static final int RECORD_DELETED = -2;
    public static final int INSERTION_FAILED = -3;

    /**
     * Operator codes read by isConditionTrue; when a query passes no operator array, every column
     * is compared with OP_EQUAL.
     */
    public static final byte OP_EQUAL = 0x01;
    public static final byte OP_NOT_EQUAL = 0x02;
    public static final byte OP_LESS_THAN = 0x03;
    public static final byte OP_GREATER_THAN = 0x04;
    public static final byte OP_LESS_OR_EQUAL = 0x05;
    public static final byte OP_GREATER_OR_EQUAL = 0x06;
    /**
     * Zero dirty mask, meaning no column needs writing; queryAndMerge also uses it as the lowest
     * valid row index.
     */
    private static final int ALL_CLEAN = 0;

    private Table fTable;
    private String fTableName;
    private String fDatabaseName;
    /**
     * Cache rows hold the table columns in table order, then the group and dirty columns. A table
     * column therefore has the same index in the cache as in the table, which the dirty bits and
     * fetchMultipleRecords rely on.
     */
    private RecordSet fCache;
    private PrimaryKey fPrimaryKey;
    /**
     * Both indices are set once in the constructor and equal the table column count and that count
     * plus one.
     */
    private int fGroupColIndex;
    private int fIsDirtyColIndex;

    public CacheHandler(String dbName, Table table) {
        // Initialize our data structures
        fTable = table;
        fTableName = table.getName();
        fDatabaseName = dbName;
        fPrimaryKey = fTable.getPrimaryKey();

        int tableColCount = fTable.getColumnCount();
        // Two extra slots for the group and dirty columns that follow the copied table columns.
        Column allCols[] = new Column[tableColCount + 2];
        System.arraycopy(fTable.getColumns(), 0, allCols, 0, tableColCount);
        // create special columns
        fGroupColIndex = tableColCount;
        fIsDirtyColIndex = tableColCount + 1;
        allCols[fGroupColIndex] = new Column(Types.BYTE,
                GROUP_COL_NAME);
        // The mask is a long, so it has one bit for each table column index from 0 to 63.
        allCols[fIsDirtyColIndex] = new Column(Types.LONG,
                ISDIRTY_COL_NAME);
        fCache = new RecordSet(allCols, -1);
    }

    // This method is used to fetch a record from the cache
    public int fetchRecord(Column[] columns, Object[] values)
            throws ElementNotFoundException {
        // A live match returns its row and no match returns RECORD_NOT_FOUND; a match found only
        // among D or G rows throws instead of returning RECORD_DELETED.
        int result = recordExistsInCache(columns, values);
        if (result < 0 && result != RECORD_NOT_FOUND)
            throw new ElementNotFoundException();
        return result;
    }

    private int recordExists(Column[] columns, Object[] values,
            RecordSet searchRS, boolean checkForDeleted) {
        // this function also checks for duplicates
        int rowNum = RECORD_NOT_FOUND;
        for (int i = 0; i < searchRS.size(); i++) {
            boolean stillEqual = true;
            for (int j = 0; stillEqual && j < columns.length; j++) {
                if (values[j] != null)
                    stillEqual = values[j].equals(searchRS.getValue(i,
                            columns[j]));
                else
                    stillEqual = (values[j] == searchRS.getValue(i,
                            columns[j]));
            }
            if (stillEqual) {
                if (!checkForDeleted)
                    return i;
                byte groupId = searchRS.getByte(i, fGroupColIndex);
                if ((DELETE_GROUP != groupId) && (IGNORE_GROUP != groupId))
                    return i;
                else
                    rowNum = i;
            }
        }
        return rowNum;
    }

    /**
     * Turns a D or G match into RECORD_DELETED so callers can tell it apart from a missing or live
     * row.
     */
    private int recordExistsInCache(Column[] columns, Object[] values) {
        int row = recordExists(columns, values, fCache, true);
        if (row == RECORD_NOT_FOUND)
            return row;
        byte groupId = fCache.getByte(row, fGroupColIndex);
        if ((DELETE_GROUP == groupId) || (IGNORE_GROUP == groupId))
            return RECORD_DELETED;
        return row;
    }

    /**
     * Equality uses equals with null matching only null, so an Integer 5 cell does not equal a
     * Long 5 value. Ordering operators need Number values on both sides and compare them as
     * doubles. They are false when the value is null or the cell is unset, so missing data never
     * meets a range test. Example: cell 5, value 5L and OP_LESS_OR_EQUAL give 5.0 <= 5.0, which is
     * true.
     */
    private boolean isConditionTrue(RecordSet rs, int rowNum, Column col,
            Object value, byte operator) {
        switch (operator) {
        case OP_EQUAL:
            if (value != null)
                return value.equals(rs.getValue(rowNum, col));
            else
                return (value == rs.getValue(rowNum, col));
        case OP_NOT_EQUAL:
            if (value != null)
                return !value.equals(rs.getValue(rowNum, col));
            else
                return (value != rs.getValue(rowNum, col));
        case OP_LESS_THAN:
            if ((value != null) && rs.isSet(rowNum, rs.getColumnIndex(col)))
                return ((Number) rs.getValue(rowNum, col)).doubleValue() < ((Number) value)
                        .doubleValue();
            else
                return false;
        case OP_GREATER_THAN:
            if ((value != null) && rs.isSet(rowNum, rs.getColumnIndex(col)))
                return ((Number) rs.getValue(rowNum, col)).doubleValue() > ((Number) value)
                        .doubleValue();
            else
                return false;
        case OP_LESS_OR_EQUAL:
            if ((value != null) && rs.isSet(rowNum, rs.getColumnIndex(col)))
                return ((Number) rs.getValue(rowNum, col)).doubleValue() <= ((Number) value)
                        .doubleValue();
            else
                return false;
        case OP_GREATER_OR_EQUAL:
            if ((value != null) && rs.isSet(rowNum, rs.getColumnIndex(col)))
                return ((Number) rs.getValue(rowNum, col)).doubleValue() >= ((Number) value)
                        .doubleValue();
            else
                return false;
        // Any code outside the six operator constants is rejected.
        default:
            throw new IllegalArgumentException("InValid operator : "
                    + operator);
        }
    }

    /**
     * Returns, in cache order, the indices of rows not tagged D or G that meet every condition;
     * with no columns every such row matches.
     */
    private Integer[] getRecordsFromCache(Column[] columns, Object[] values,
            byte[] operators) {
        ArrayList arrayList = new ArrayList();

        for (int i = 0; i < fCache.size(); i++) {
            byte groupId = fCache.getByte(i, fGroupColIndex);
            if ((DELETE_GROUP == groupId) || (IGNORE_GROUP == groupId))
                continue;
            boolean stillOk = true;
            int j = 0;
            byte curOp;
            // The update clause tests column j with the operator the body just chose, then moves j
            // on. With two columns: the body picks op0, column 0 is tested and j becomes 1; if
            // that test passed, the body picks op1, column 1 is tested and j becomes 2.
            for (; stillOk && j < columns.length; stillOk = isConditionTrue(
                    fCache, i, columns[j], values[j], curOp), j++) {
                if (operators == null)
                    curOp = OP_EQUAL;
                else
                    curOp = operators[j];
            }
            if (stillOk)
                arrayList.add(new Integer(i));
        }

        Integer temp[] = new Integer[arrayList.size()];
        arrayList.toArray(temp);
        return temp;
    }

    // caller is expected to sort the records received from before
    public RecordSet fetchMultipleRecords(Integer[] rows) {
        RecordSet newRS = new RecordSet(fTable.getColumns(), -1);
        for (int i = 0; i < rows.length; i++) {
            int newRowPos = newRS.size();
            // The new RecordSet has only the table columns, so the loop stops before the group and
            // dirty columns; cache indices line up because table columns come first.
            for (int cols = 0; cols < newRS.getColCount(); cols++) {
                newRS.setValue(newRowPos, cols, fCache.getValue(rows[i]
                        .intValue(), cols));
            }
        }
        return newRS;
    }

    /**
     * Passing null operators makes every condition an equality test.
     */
    public Integer[] queryAndMergeCacheRecordSetToDBRecordSet(Column[] columns,
            Object[] values, RecordSet dBRS) {
        return queryAndMergeCacheRecordSetToDBRecordSet(columns, values, dBRS,
                null);
    }

    // Merges the record set read from the DB into the cache.
    // Steps
    // 1. skip all DB rows that are superseded by a deleted or updated cache row
    // 2. cache the remaining DB rows
    // 3. Process the cache for the query
    public Integer[] queryAndMergeCacheRecordSetToDBRecordSet(Column[] columns,
            Object[] values, RecordSet dBRS, byte operators[]) {
        // DB rows that are not overridden by the cache
        boolean[] isValid = new boolean[dBRS.size()];
        // Every database row starts out eligible for caching until a pending cache row with the
        // same key rules it out.
        for (int i = 0; i < isValid.length; i++)
            isValid[i] = true;
        for (int i = 0; i < fCache.size(); i++) {
            int rowIndex;
            byte groupId = fCache.getByte(i, fGroupColIndex);
            switch (groupId) {
            // A D row's key is looked up in the database result with checkForDeleted off, because
            // that result has no group column. A match is excluded; caching it would find the D
            // row and throw "A deleted record is being cached again".
            case DELETE_GROUP:
                Column[] pkCols = new Column[fPrimaryKey.getColumnCount()];
                Object[] pkValues = new Object[fPrimaryKey.getColumnCount()];
                for (int j = 0; j < fPrimaryKey.getColumnCount(); j++) {
                    pkCols[j] = fPrimaryKey.getColumn(j);
                    pkValues[j] = fCache.getValue(i, pkCols[j]);
                }
                rowIndex = recordExists(pkCols, pkValues, dBRS, false);
                // ALL_CLEAN is zero here, so this only accepts a real row and never
                // RECORD_NOT_FOUND.
                if (rowIndex >= ALL_CLEAN)
                    isValid[rowIndex] = false;
                break;
            // A U row excludes the database copy of its key the same way, so the cached changes
            // are what the final filter sees.
            case UPDATE_GROUP:
                pkCols = new Column[fPrimaryKey.getColumnCount()];
                pkValues = new Object[fPrimaryKey.getColumnCount()];
                for (int j = 0; j < fPrimaryKey.getColumnCount(); j++) {
                    pkCols[j] = fPrimaryKey.getColumn(j);
                    pkValues[j] = fCache.getValue(i, pkCols[j]);
                }
                rowIndex = recordExists(pkCols, pkValues, dBRS, false);
                if (rowIndex >= ALL_CLEAN)
                    isValid[rowIndex] = false;
            case IGNORE_GROUP:
            default:
                break;

            }
        }
        // traverse DB RS and insert the non conflicting ones into the cache
        // note we know no duplicates can exist in RS since it would have not
        // been committed
        for (int i = 0; i < dBRS.size(); i++) {
            // Remaining rows are cached as S; a key already cached as a live row keeps that row
            // unchanged.
            if (isValid[i] == true)
                cacheSelectRecord(dBRS, i);
        }
        // The filter runs over the whole cache, so rows inserted or updated here appear even if
        // the database query did not return them.
        return getRecordsFromCache(columns, values, operators);
    }

    /**
     * Overwrites values without touching the group tag or dirty mask, so commit does not write
     * refreshed values back.
     */
    public void refreshRecord(int row, Column[] refreshedCols,
            Object[] refreshedValues) {

        for (int i = 0; i < refreshedCols.length; i++) {
            fCache.setValue(row, fCache.getColumnIndex(refreshedCols[i]),
                    refreshedValues[i]);
        }
    }

    public int cacheInsertRecord(DBContext dbContext, Column[] insertedCols,
            Object[] insertedValues) {
        // No columns or values means nothing to insert; this code is returned rather than thrown.
        if (insertedCols == null || insertedValues == null)
            return INSERTION_FAILED;

        // Check to see all the columns that must be inserted have been
        // specified:
        Column[] tableInsertedCols = fTable.getInsertedColumns();
        // -- iterate through all inserted columns
        for (int i = 0; i < tableInsertedCols.length; i++) {
            boolean columnExists = false;
            // -- search inserted columns to see if the column is in the insert
            // list
            for (int j = 0; j < insertedCols.length; j++) {
                if (tableInsertedCols[i].equals(insertedCols[j])) {
                    columnExists = true;
                    break;
                }
            }

            // Every column the table lists as required for insert must be among the supplied
            // columns, or the insert is refused.
            if (!columnExists)
                throw new IllegalArgumentException("Column "
                        + tableInsertedCols[i]
                        + " should be inserted in table "
                        + fTable.getName());
        }

        // Now check for primary key violation
        int primaryKeyCount = fPrimaryKey.getColumnCount();
        // Key values are gathered by matching columns with equals; a key column not supplied stays
        // null and then matches only null in the cache lookup.
        Column[] primaryKeyCols = new Column[primaryKeyCount];
        Object[] primaryKeyValues = new Object[primaryKeyCount];
        // -- populate the list of primary key values
        for (int i = 0; i < primaryKeyCount; i++) {
            primaryKeyCols[i] = fPrimaryKey.getColumn(i);
            for (int j = 0; j < insertedCols.length; j++) {
                if (primaryKeyCols[i].equals(insertedCols[j])) {
                    primaryKeyValues[i] = insertedValues[j];
                    break;
                }
            }
        }

        try {
            // check to see if the record exists in cache
            int row = recordExistsInCache(primaryKeyCols, primaryKeyValues);
            boolean insertRecord = false;
            // handle the cases
            if (row == RECORD_NOT_FOUND || row == RECORD_DELETED) {
                if (row == RECORD_NOT_FOUND) {
                    // A database hit leaves insertRecord false, which leads to the primary key
                    // exception further down.
                    if (!recordExistsInDB(dbContext, primaryKeyCols,
                            primaryKeyValues))
                        insertRecord = true;
                } else
                    insertRecord = true;
            } else {
                // The key belongs to a live cache row, whatever its tag.
                throw new IllegalArgumentException("Primary key violated for table: "
                        + fTable.getName());
            }
            // Primary key not violated. Insert the record into the cache
            if (insertRecord) {
                // The new row goes at index size, so the key's earlier D or G row, if any, stays
                // where it is.
                long dirtyState = 0;
                row = fCache.size();

                for (int i = 0; i < fTable.getColumnCount(); i++) {
                    boolean valueSet = false;
                    for (int col = 0; col < insertedCols.length; col++) {
                        if (fTable.getColumn(i).equals(insertedCols[col])) {
                            fCache.setValue(row, i, insertedValues[col]);
                            // One bit per supplied table column. Example: table columns A, B and C
                            // with A and C supplied gives mask 0b101 = 5, and getDirtyColumns
                            // later returns A and C.
                            dirtyState |= 1L << i;
                            valueSet = true;
                            break;
                        }
                    }
                    // if the inserted columns do not contain the values, set
                    // the default values from meta data
                    if (!valueSet) {
                        // A column that was not supplied gets its metadata default string, but no
                        // dirty bit, so applyInsert leaves it out.
                        String defaultValue = fTable.getColumn(i).getDefault();
                        if (defaultValue != null)
                            fCache.setValue(row, i, defaultValue);
                    }
                }
                fCache.setByte(row, fGroupColIndex, INSERT_GROUP);
                fCache.setLong(row, fIsDirtyColIndex, dirtyState);

            } else {
                // Reached when the cache had no row for this key but the database did.
                throw new IllegalArgumentException("Primary key violated for table: "
                        + fTable.getName());
            }
            return row;

        } catch (SQLException e) {
            // A database error during the key check is printed and reported as INSERTION_FAILED
            // rather than thrown.
            e.printStackTrace();
            return INSERTION_FAILED;
        }
    }

    /**
     * Records a row the database already holds, as S with mask zero, setting only the supplied
     * columns. Key columns are matched by identity, so the caller must pass the same Column
     * objects the primary key returns. An existing live row is returned untouched, so pending
     * cache changes win over the database values.
     */
    public int cacheSelectRecord(Column[] insertedCols, Object[] insertedValues) {
        if (insertedCols == null || insertedValues == null)
            return INSERTION_FAILED;
        int primaryKeyCount = fPrimaryKey.getColumnCount();
        Column[] primaryKeyCols = new Column[primaryKeyCount];
        Object[] primaryKeyValues = new Object[primaryKeyCount];
        // -- populate the list of primary key values
        for (int i = 0; i < primaryKeyCount; i++) {
            primaryKeyCols[i] = fPrimaryKey.getColumn(i);
            for (int j = 0; j < insertedCols.length; j++) {
                if (primaryKeyCols[i] == insertedCols[j]) {
                    primaryKeyValues[i] = insertedValues[j];
                    break;
                }
            }
        }
        // check to see if the record exists in cache
        int row = recordExistsInCache(primaryKeyCols, primaryKeyValues);
        if (row == RECORD_NOT_FOUND) {
            // Record is not in the cache yet. Add it to the cache
            row = fCache.size();
            for (int col = 0; col < insertedCols.length; col++) {
                // Each supplied column must be one of the cache's columns for this lookup to find
                // it.
                int columnIndex = fCache.getColumnIndex(insertedCols[col]);
                fCache.setValue(row, columnIndex, insertedValues[col]);
            }
            fCache.setByte(row, fGroupColIndex, SELECT_GROUP);
            fCache.setLong(row, fIsDirtyColIndex, ALL_CLEAN);
            // no need to mark this as dirty, since the DB should already have
            // this record
            return row;
        } else if (row == RECORD_DELETED)
            throw new IllegalArgumentException("A deleted record is being cached again");
        else
            return row;
    }

    /**
     * Same as the column-array form, but it takes the key and every column value from one row of
     * rs; all of rs's columns must exist in the cache.
     */
    public int cacheSelectRecord(RecordSet rs, int rowNum) {
        if (rs == null)
            return INSERTION_FAILED;
        int primaryKeyCount = fPrimaryKey.getColumnCount();
        Column[] primaryKeyCols = new Column[primaryKeyCount];
        Object[] primaryKeyValues = new Object[primaryKeyCount];
        // -- populate the list of primary key values
        for (int i = 0; i < primaryKeyCount; i++) {
            primaryKeyCols[i] = fPrimaryKey.getColumn(i);
            primaryKeyValues[i] = rs.getValue(rowNum, primaryKeyCols[i]);
        }
        // check to see if the record exists in cache
        int row = recordExistsInCache(primaryKeyCols, primaryKeyValues);
        if (row == RECORD_NOT_FOUND) {
            // Record is not in the cache yet. Add it to the cache
            row = fCache.size();
            Column[] insertedCols = rs.getColumns();
            for (int col = 0; col < rs.getColCount(); col++) {
                fCache.setValue(row, fCache.getColumnIndex(insertedCols[col]), rs.getValue(rowNum, insertedCols[col]));
            }
            fCache.setByte(row, fGroupColIndex, SELECT_GROUP);
            fCache.setLong(row, fIsDirtyColIndex, ALL_CLEAN);
            // no need to mark this as dirty, since the DB should already have
            // this record
            return row;
        } else if (row == RECORD_DELETED)
            throw new IllegalArgumentException("A deleted record is being cached again");
        else
            return row;
    }

    /**
     * Builds a one-row RecordSet at row 0 with the chosen columns, or with all table columns when
     * null. It reads the row whatever its group tag.
     */
    public RecordSet getRecord(int row, Column[] selectedCols) {
        if (selectedCols == null)
            selectedCols = fTable.getColumns();
        RecordSet result = new RecordSet(selectedCols, -1);
        for (int i = 0; i < selectedCols.length; i++) {
            result.setValue(0, i, fCache.getValue(row, selectedCols[i]));
        }
        return result;
    }

    public void updateRecord(int row, Column[] updatedCols,
            Object[] updatedValues) {
        // this function can throw an Exception if the record is deleted.
        byte groupId = fCache.getByte(row, fGroupColIndex);
        if ((DELETE_GROUP != groupId) && (IGNORE_GROUP != groupId)) {
            long dirtyState = fCache.getLong(row, fIsDirtyColIndex);
            for (int col = 0; col < updatedCols.length; col++) {
                int columnIndex = fCache.getColumnIndex(updatedCols[col]);
                fCache.setValue(row, columnIndex, updatedValues[col]);
                dirtyState |= 1L << columnIndex;
            }
            if (SELECT_GROUP == groupId)
                // caution, do not make it insert group
                fCache.setByte(row, fGroupColIndex, UPDATE_GROUP);
            fCache.setLong(row, fIsDirtyColIndex, dirtyState);
        } else
            throw new IllegalArgumentException("Trying to update a deleted record");
    }

    /**
     * A row inserted here was never written, so it becomes G and commit skips it; any other row
     * becomes D. The mask is cleared in both cases because no column values are written for
     * either.
     */
    public void deleteRecord(int row) {
        byte groupId = fCache.getByte(row, fGroupColIndex);
        if (INSERT_GROUP == groupId) {
            fCache.setByte(row, fGroupColIndex, IGNORE_GROUP);
            fCache.setLong(row, fIsDirtyColIndex, ALL_CLEAN);
        } else {
            fCache.setByte(row, fGroupColIndex, DELETE_GROUP);
            fCache.setLong(row, fIsDirtyColIndex, ALL_CLEAN);
        }
    }

    // Commits the cached changes in the order D, I, U.
    public void commitUpdates(DBContext dbContext) throws SQLException,
            RollbackTransactionException {
        commit(dbContext, DELETE_GROUP);
        commit(dbContext, INSERT_GROUP);
        commit(dbContext, UPDATE_GROUP);
    }

    /**
     * One pass over the cache for one group, applying rows in cache order; an exception stops the
     * pass at that row.
     */
    private void commit(DBContext dbContext, byte groupId) throws SQLException,
            RollbackTransactionException {
        for (int row = 0; row < fCache.size(); row++) {
            byte grpId = fCache.getByte(row, fGroupColIndex);
            if (grpId == groupId) {
                if (groupId == INSERT_GROUP)
                    applyInsert(dbContext, row);
                else if (UPDATE_GROUP == groupId)
                    applyUpdate(dbContext, row);
                else if (DELETE_GROUP == groupId)
                    applyDelete(dbContext, row);
            }
        }
    }

    /**
     * Only dirty columns are sent, so defaulted columns are left to the database. A SQLException
     * that dbContext says needs a rollback becomes RollbackTransactionException with the same
     * message; any other is rethrown.
     */
    private void applyInsert(DBContext dbContext, int row) throws SQLException,
            RollbackTransactionException {
        Column[] insertedCols = getDirtyColumns(row);
        InsertQuery query = new InsertQuery(insertedCols);
        for (int i = 0; i < insertedCols.length; i++)
            query.setValue(insertedCols[i].getType(), i, fCache.getValue(row,
                    insertedCols[i]));
        try {
            dbContext.insert(fTable, query);
        } catch (SQLException e) {
            // If Rollback of transaction is required.
            if (dbContext.shouldRollbackTransaction(e)) {
                throw new RollbackTransactionException(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * The condition joins one "column = ? " term per key column with AND. Dirty values are bound
     * first, at indexes 0 to n-1, and key values after them, matching the placeholder order.
     * Example: two dirty columns and one key column bind values at 0 and 1 and the key at 2.
     */
    private void applyUpdate(DBContext dbContext, int row) throws SQLException,
            RollbackTransactionException {
        Column[] updatedCols = getDirtyColumns(row);
        String condition = "";
        int keyCount = fPrimaryKey.getColumnCount();
        for (int i = 0; i < keyCount; i++) {
            if (i > 0)
                condition = condition + " AND ";
            condition = condition + fPrimaryKey.getColumn(i) + " = ? ";
        }
        UpdateQuery query = new UpdateQuery(updatedCols, condition);
        int index = 0;
        for (int i = 0; i < updatedCols.length; i++) {
            query.setValue(updatedCols[i].getType(), index, fCache.getValue(
                    row, updatedCols[i]));
            index++;
        }
        for (int i = 0; i < keyCount; i++) {
            // The key is read from the cache row, so the WHERE clause uses the row's current key
            // values.
            query.setKey(index, fCache.getKey(row, fPrimaryKey.getColumn(i)));
            index++;
        }

        try {
            dbContext.update(fTable, query);
        } catch (SQLException e) {
            // If Rollback of transaction is required.
            if (dbContext.shouldRollbackTransaction(e)) {
                throw new RollbackTransactionException(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * Builds the same key condition as applyUpdate, but binds the key values from index 0 because
     * a delete has no values to set.
     */
    private void applyDelete(DBContext dbContext, int row) throws SQLException,
            RollbackTransactionException {
        String condition = "";
        int keyCount = fPrimaryKey.getColumnCount();
        for (int i = 0; i < keyCount; i++) {
            if (i > 0)
                condition = condition + " AND ";
            condition = condition + fPrimaryKey.getColumn(i) + " = ? ";
        }
        DeleteQuery query = new DeleteQuery(condition);
        for (int i = 0; i < keyCount; i++) {
            query.setKey(i, fCache.getKey(row, fPrimaryKey.getColumn(i)));
        }

        try {
            dbContext.delete(fTable, query);
        } catch (SQLException e) {
            // If Rollback of transaction is required.
            if (dbContext.shouldRollbackTransaction(e)) {
                throw new RollbackTransactionException(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * Tests bits 0 up to the table column count minus one and returns the matching columns in
     * table order.
     */
    private Column[] getDirtyColumns(int row) {
        long dirtyState = fCache.getLong(row, fIsDirtyColIndex);
        ArrayList dirtyColsList = new ArrayList();

        for (int i = 0; i < fTable.getColumnCount(); i++) {
            if ((dirtyState & (1L << i)) != 0) {
                dirtyColsList.add(fTable.getColumn(i));
            }
        }

        Column dirtyCols[] = new Column[dirtyColsList.size()];
        dirtyColsList.toArray(dirtyCols);
        return dirtyCols;
    }

    /**
     * Builds a key-equality query like the update and delete paths and reports true when the
     * database returns at least one row. Errors are turned into RollbackTransactionException or
     * rethrown by the same rule as the apply methods.
     */
    public boolean recordExistsInDB(DBContext dbContext,
            Column[] primaryKeyCols, Object[] primaryKeyValues)
            throws SQLException, RollbackTransactionException {
        String condition = "";
        for (int i = 0; i < primaryKeyCols.length; i++) {
            if (i > 0)
                condition = condition + " AND ";
            condition = condition + primaryKeyCols[i] + " = ? ";
        }
        Query query = new Query(primaryKeyCols, condition);

        for (int i = 0; i < primaryKeyValues.length; i++)
            query.setValue(primaryKeyCols[i].getType(), i, primaryKeyValues[i]);

        try {
            RecordSet rs = dbContext.query(fTable, query, 0, -1, 1);
            return rs.size() > 0;
        } catch (SQLException e) {
            // If Rollback of transaction is required.
            if (dbContext.shouldRollbackTransaction(e)) {
                throw new RollbackTransactionException(e.getMessage());
            }
            throw e;
        }
    }

    public String getDatabaseName() {
        return fDatabaseName;
    }

    public String getTableName() {
        return fTableName;
    }

    /**
     * Prints to standard output every cache column, including the group and dirty columns, then
     * every row tab-separated, including D and G rows.
     */
    public void dumpCacheContents()
    {
    	System.out.print("------------------Cache Dump Start------------------\n");
    	for(int i=0;i<fCache.getColCount();i++)
    		System.out.print(fCache.getColumns()[i].toString() +"\t\t\t");
    	System.out.println();
    	for(int i=0;i<fCache.size();i++)
    	{
    		for(int j=0;j<fCache.getColCount();j++)
    		{
    			System.out.print(fCache.getValue(i,fCache.getColumns()[j]));
    			System.out.print('\t');
    		}
			System.out.println();
    	}
    	System.out.print("------------------Cache Dump End--------------------\n");
    }
}
