/*
 * Adapts the DB2 manager to DB2 on OS/390. Primary keys and unique indexes become separate CREATE
 * UNIQUE INDEX statements. Tables with LOB columns get a ROWID column, and when fUseRules is false
 * an auxiliary table and index are also made for the first BLOB column. Creation, whether run live
 * or written as a script, starts with the SET CURRENT RULES statement when fUseRules is set and
 * then defers to the parent; writeCreateDDL also appends the audit-trail index, which
 * createEventQueueObjects creates on a live connection. Self-referencing foreign keys are not
 * created; instead delete finds such a key and removes child rows depth first before each parent
 * row.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.AbstractQuery;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.util.BitwiseOperations;
import com.dranetor.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for the DB2/OS390 database.
 *
 */
public class DB2OSManager
    extends DB2Manager
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Issued before creating objects, both when executing and when writing DDL, but only when
     * fUseRules is true.
     */
    private static final String CURRENT_RULES = "SET CURRENT RULES = 'STD'";

    /**
     * Creates a manager that applies the standard SQL rules.
     */
    public DB2OSManager()
    {
        this(true);
    }

    /**
     * useRules decides whether the rules statement is issued, which name getName reports, and
     * whether getCreateTableSqls adds auxiliary tables for BLOB columns, which it does only when
     * useRules is false.
     */
    public DB2OSManager(boolean useRules)
    {
        fUseRules = useRules;
    }

    protected void createDatabase(DBContext context, Database database)
        throws SQLException
    {
        // Issued before the parent's work so it comes first in the sequence of statements run on
        // this context.
        if (fUseRules)
            executeUpdate(context, CURRENT_RULES);
        super.createDatabase(context, database);
    }

    protected String getDB2TriggerBody(Trigger trigger)
    {
        String sql = trigger.getDB2Body();

        // The sequence expression is taken to run from "NEXTVAL FOR" up to the next comma, or the
        // next closing parenthesis when it is the last value, e.g.
        // "VALUES (NEXTVAL FOR S1, X)" becomes "VALUES (0, X)".
        if (sql.indexOf("NEXTVAL FOR") != -1)
        {
            // Replace the sequence expression with a constant value.
            int start = sql.indexOf("NEXTVAL FOR");
            int end = sql.indexOf(",", start);
            if (end == -1)
                end = sql.indexOf(")", start);
            // With neither a comma nor a closing parenthesis after it, the expression runs to the
            // end of the body.
            if (end == -1)
                end = sql.length();
            String search = sql.substring(start, end);
            // The search text comes only from the first NEXTVAL FOR position and is then handed to
            // StringUtil.replace.
            sql = StringUtil.replace(sql, search, "0");
        }
        return sql;
    }

    protected void createEventQueueObjects(DBContext context)
        throws SQLException
    {
        // Index the audit trail on its creation time.
        Connection connection = null;
        Statement stmt = null;
        try
        {
            // The statement and then the connection are closed in the finally block; a close
            // failure is printed and swallowed so it cannot hide an exception from the CREATE
            // INDEX.
            connection = context.getConnection();
            stmt = connection.createStatement();
            stmt.executeUpdate("CREATE INDEX " +
                               getQualifiedSqlName(context.getSchema(), "HS_ADT_TRL_INDEX") +
                               " ON " + getQualifiedSqlName(context.getSchema(), "HS_AUDIT_TRAIL") + 
                               "(CREATED)");
        }
        finally
        {
            if (stmt != null)
            {
                try { stmt.close(); } catch (SQLException e) { e.printStackTrace(); }
            }
            if (connection != null)
            {
                try { connection.close(); } catch (SQLException e) { e.printStackTrace(); }
            }
        }
    }

    protected void dropEventQueueObjects(DBContext context)
        throws SQLException
    {
    }

    protected void writeCreateDDL(Database database, String schema, String tableSpace, PrintWriter out)
        throws IOException
    {
        // Script order mirrors createDatabase: the rules statement, then the parent's DDL, then
        // the audit-trail index after it.
        if (fUseRules)
            writeSql(CURRENT_RULES, out);
        super.writeCreateDDL(database, schema, tableSpace, out, true);
        writeAuditTrailIndex(database, schema, out);
    }

    protected void writeDropDDL(Database database, String schema, String tableSpace, PrintWriter out)
        throws IOException
    {
        super.writeDropDDL(database, schema, tableSpace, out, true);
    }

    private void writeAuditTrailIndex(Database database, String schema, PrintWriter out)
        throws IOException
    {
        // Compared with equals, so the match is exact and case-sensitive; any other database gets
        // nothing written.
        if (database.getName().equals("eventQueue")) // Only if this is event queue database.
        {
            writeSql("CREATE INDEX " + getQualifiedSqlName(schema, "HS_ADT_TRL_INDEX") +
                     " ON " + getQualifiedSqlName(schema, "HS_AUDIT_TRAIL") + 
                     "(CREATED)", out);
        }
    }

    protected void getColumnsSql(
        Table table,
        StringBuffer sql)
    {
        super.getColumnsSql(table, sql); 
        if (table.hasBlob() || table.hasClob()) // LOB tables get a ROWID column.
        {
            // The buffer already holds the CREATE TABLE prefix, so the first parenthesis opens the
            // column list and ROW_ID becomes the first column, e.g. "T(\r\nA INT" becomes
            // "T(\r\nROW_ID ROWID NOT NULL GENERATED ALWAYS,\r\nA INT"; with no parenthesis,
            // indexOf gives -1 and the text goes at the very start.
            int index = sql.toString().indexOf("(");
            sql.insert(index+1, "\r\nROW_ID ROWID NOT NULL GENERATED ALWAYS,");
        }
    }

    protected String getExternalConstraintSql(Constraint constraint, String schema, String indexTablespace)
    {
        // This constraint also returns null from getInternalConstraintSql, so neither the table
        // body nor the separate constraint statements include it.
        if ("AuditTrailSequenceIndex".equals(constraint.getName()))
        {
            return null;
        }
        if (constraint instanceof ForeignKey && ((ForeignKey)constraint).isSelf())
        {
            // Do not create recursive foreignKey constraint.
            return null;
        }
        // Primary keys and unique indexes become standalone CREATE UNIQUE INDEX statements;
        // non-unique indexes and foreign keys that don't refer to their own table go to the
        // parent.
        if (constraint instanceof PrimaryKey || (constraint instanceof Index && ((Index)constraint).isUnique()))
        {
            return getUniqueIndexSql(constraint, schema);
        }
        return super.getExternalConstraintSql(constraint, schema, indexTablespace);
    }

    protected String getInternalConstraintSql(Constraint constraint, String schema, String indexTablespace)
    {
        if ("AuditTrailSequenceIndex".equals(constraint.getName()))
        {
            return null;
        }
        return super.getInternalConstraintSql(constraint, schema, indexTablespace);
    }

    /**
     * Builds CREATE UNIQUE INDEX name ON table followed by the columns in parentheses, one per
     * line, separated by a comma and CRLF; a constraint without an SQL name gets U_ plus
     * BitwiseOperations.toString of the current milliseconds offset by a random 0 to 999.
     */
    private String getUniqueIndexSql(Constraint constraint, String schema)
    {
        String indexName = constraint.getSqlName();
        if (indexName == null)
            indexName = "U_" + BitwiseOperations.toString(System.currentTimeMillis() + (int) (Math.random() * 1000));
        indexName = getQualifiedSqlName(schema, indexName);
        
        String sql = "CREATE UNIQUE INDEX " + indexName + 
            " ON " + getFullSqlName(constraint.getTable(), schema);
        String columns = "(\r\n";

        for (int i = 0; i < constraint.getColumnCount(); i++)
        {
            if (i > 0)
            columns += ",\r\n";
            columns += getQualifiedSqlName(constraint.getColumn(i).getSqlName());
        }
        columns += "\r\n)";
        sql += columns;
        return sql;
    }

    /**
     * The parent's statements are always kept; extra statements are produced only for a table with
     * a BLOB column when fUseRules is false.
     */
    protected final String[] getCreateTableSqls(Table table, String schema, String tableSpace)
    {
        String[] sqls = super.getCreateTableSqls(table, schema, tableSpace);
        List addSqls = new ArrayList();
        StringBuffer theSql = new StringBuffer();
        // Only the first BLOB column gets an auxiliary table.
        DBColumn blobColumn = null;
        int i = 0;
        for ( ; i < table.getColumnCount(); i++)
        {
            if (table.getColumn(i).getType() == Types.BLOB)
            {
                blobColumn = table.getColumn(i); 
                break;
            }
        }
        if (blobColumn != null && !fUseRules)
        {
            // The auxiliary table and index names use T_ and I_ with the same time-plus-random
            // suffix as generated unique index names.
            String tblName = "T_" + BitwiseOperations.toString(System.currentTimeMillis() + (int) (Math.random() * 1000));
            // This is the default database unless tableSpace names one before its first dot, e.g.
            // "DB1.TS1" gives "DB1".
            String database = "DSNDB04";
            // First, create an auxiliary table.
            theSql.append("CREATE AUXILIARY TABLE ");
            theSql.append(getQualifiedSqlName(schema, tblName));
            theSql.append(" IN DATABASE ");
            if (tableSpace != null && tableSpace.indexOf(".") != -1)
                database = tableSpace.substring(0, tableSpace.indexOf("."));
            theSql.append(database);
            theSql.append("\r\nSTORES ");
            theSql.append(getFullSqlName(table, schema));
            theSql.append(" COLUMN ");
            theSql.append(blobColumn.getSqlName());
            addSqls.add(theSql.toString());
            String indexName = "I_" + BitwiseOperations.toString(System.currentTimeMillis() + (int) (Math.random() * 1000));
            theSql.setLength(0);
            theSql.append("CREATE UNIQUE INDEX ");
            theSql.append(getQualifiedSqlName(indexName));
            theSql.append(" ON ");
            theSql.append(getQualifiedSqlName(schema, tblName));
            addSqls.add(theSql.toString());
        }

        // Merges the lists so that the parent's first statement runs before the auxiliary table
        // that stores its column, with the parent's remaining statements after it; e.g. parent [C,
        // X] with added [A, I] gives [C, A, I, X].
        if (addSqls.size() > 0)
        {
            for (i = 0; i < sqls.length; i++)
            {
                if (i == 0)
                    addSqls.add(0, sqls[i]); // Create table first.
                else
                    addSqls.add(sqls[i]);
            }
            return (String[])addSqls.toArray(new String[addSqls.size()]);
        }
        return sqls;
    }

    protected String getCreateTableSql(Table table, String schema, String tableSpace)
    {
        // The body is the column definitions followed by each non-null internal constraint clause,
        // each clause preceded by a comma and CRLF; a table with no such constraints gets only its
        // columns.
        StringBuffer sql = new StringBuffer("CREATE TABLE ");
        sql.append(getFullSqlName(table, schema));
        sql.append("(\r\n");

        getColumnsSql(table, sql);

        for (int i = 0; i < table.getConstraintCount(); i++)
        {
            Constraint constraint = table.getConstraint(i);
            
            String constraintSQL = getInternalConstraintSql(constraint, schema, table.getindexTablespace());
            if (constraintSQL != null)
            {
                sql.append(",\r\n");
                sql.append(constraintSQL);
            }
        }

        sql.append("\r\n)");
        // The IN clause is added only when both getfdataTablespace and getdataTablespace are
        // non-null.
        if (table.getfdataTablespace() != null && table.getdataTablespace() != null)
        {
            sql.append(" IN " + table.getdataTablespace());
            sql.append("\r\n");
        }
        return sql.toString();
    }

    protected void alterTable(DBContext context, String table, DBColumn[] columns)
        throws SQLException
    {
        StringBuffer sql = new StringBuffer();

        // Each column gets its own ALTER TABLE ... ADD statement, executed at once with the buffer
        // reset between them; an empty array runs nothing, and if executeUpdate throws, later
        // columns are not attempted.
        for (int i = 0; i < columns.length; i++)
        {
            sql.append("ALTER TABLE ");
            sql.append(table);
            sql.append(" ADD ");
            getColumnSql(columns[i], sql);
            executeUpdate(context, sql.toString());
            sql.setLength(0);
        }
    }

    protected String[] getDropTableSqls(Table table, String schema)
    {
        List sqls = new ArrayList();                
        sqls.add("DROP TABLE " + getFullSqlName(table, schema)); 
        return (String[])sqls.toArray(new String[sqls.size()]);
    }

    protected String getName() { return fUseRules ? "DB2/OS390" : "DSN"; }

    /**
     * Get a foreign key that has self reference.
     */
    private ForeignKey getRecursiveKey(Table table)
    {
        // Returns the first self-referencing foreign key in constraint order, or null when there
        // is none.
        for (int i = 0; i < table.getConstraintCount(); i++)
        {
            Constraint constraint = table.getConstraint(i);
            if (constraint instanceof ForeignKey && ((ForeignKey)constraint).isSelf())
                return (ForeignKey)constraint;
        }
        return null;
    }

    protected int delete(DBContext context, Table table, DeleteQuery query)
        throws SQLException
    {
        // Tables without a self-referencing key use the parent's delete and its return value; with
        // one, children are deleted before parents and 0 is returned however many rows were
        // removed.
        ForeignKey foreignKey = getRecursiveKey(table);
        if (foreignKey != null) 
        {            
            int colCount = foreignKey.getColumnCount();
            Field[] masterColumns = new Field[colCount];
            Field[] keyColumns  = new Field[colCount];
            for (int i = 0; i < colCount; i++)
            {
                DBColumn masterColumn = foreignKey.getMasterColumn(i); 
                DBColumn keyColumn = foreignKey.getColumn(i);
                keyColumns[i] = new Field(keyColumn.getType(), keyColumn.getName());
                masterColumns[i] = new Field(masterColumn.getType(), masterColumn.getName());
            }
            // Selects the master columns of the rows the delete condition matches, with the
            // delete's parameters copied position for position.
            Query selectQuery = new Query(masterColumns, query.getCondition());
            for (int i = 0; i < query.getParametersCount(); i++)
                DBManager.copyParameter(i, query, i, selectQuery);
            RecordSet rs = executeQuery(context, selectQuery, getSelectSql(table, selectQuery, context.getSchema()), 0, -1, 1);
            if (rs.size() > 0)
            {
                // Builds conditions such as M1 = ? AND M2 = ? for the master columns and K1 = ?
                // AND K2 = ? for the key columns, in foreign-key column order, naming each column
                // by its field's string form.
                StringBuffer masterCondition = new StringBuffer();
                for (int j = 0; j < masterColumns.length; j++)
                {
                    if (j > 0)
                        masterCondition.append(" AND ");
                    masterCondition.append(masterColumns[j].toString() + " = ?");
                }

                StringBuffer keyCondition = new StringBuffer();
                for (int j = 0; j < keyColumns.length; j++)
                {
                    if (j > 0)
                        keyCondition.append(" AND ");
                    keyCondition.append(keyColumns[j].toString() + " = ?");
                }

                // Selecting the master values of rows whose key equals a given row's master values
                // finds that row's direct children.
                Query subSelectQuery = new Query(masterColumns, keyCondition.toString());
                deleteCascaded(context, table, rs, masterColumns, masterCondition.toString(), subSelectQuery);
                return 0;
            }
            return 0;
        }
        return super.delete(context, table, query);
    }

    /**
     * Walks each row of rs depth first: binds the row's master values into the child query,
     * recurses into its children, then deletes the row by its master values. E.g. rows 1 and 2
     * where 2's key points at 1: for row 1 the child query finds 2, the recursion finds no
     * children of 2 and deletes 2, then row 1 is deleted.
     */
    private void deleteCascaded(
        DBContext context, 
        Table table, 
        RecordSet rs, 
        Field[] masterColumns,
        String masterCondition,
        Query selectQuery)
        throws SQLException
    {
        for (int i = 0; i < rs.size(); i++)
        {
            // selectQuery is shared across recursion levels, so it is rebound for every row; a
            // nested call's bindings are overwritten on the next iteration.
            for (int j = 0; j < masterColumns.length; j++)
                setParamValue(selectQuery, rs, i, j);
            RecordSet rsInner = executeQuery(context, selectQuery, getSelectSql(table, selectQuery, context.getSchema()), 0, -1, 1);
            if (rsInner.size() != 0)
                deleteCascaded(context, table, rsInner, masterColumns, masterCondition, selectQuery);
            // If no cascaded deletion, or the cascaded deletion is done, we can delete.
            DeleteQuery deleteQuery = new DeleteQuery(masterCondition);
            for (int j = 0; j < masterColumns.length; j++)
                setParamValue(deleteQuery, rs, i, j);
            super.delete(context, table, deleteQuery);
        }
    }

    /**
     * Copies column index of the given row into parameter index using the record set's column
     * type, so the placeholders must follow the record set's column order; a type not listed
     * throws IllegalArgumentException.
     */
    protected static void setParamValue(AbstractQuery query, RecordSet rs, int row, int index)
    {
        byte type = rs.getColType(index);
        switch(type)
        {
        case Types.STRING:
            query.setString(index, rs.getString(row, index));
            break;
        case Types.BOOLEAN:
            query.setBoolean(index, rs.getBoolean(row, index));
            break;
        case Types.BYTE:
            query.setByte(index, rs.getByte(row, index));
            break;
        case Types.SHORT:
            query.setShort(index, rs.getShort(row, index));
            break;
        case Types.INTEGER:
            query.setInt(index, rs.getInt(row, index));
            break;
        case Types.LONG:
            query.setLong(index, rs.getLong(row, index));
            break;
        case Types.FLOAT:
            query.setFloat(index, rs.getFloat(row, index));
            break;
        case Types.DOUBLE:
            query.setDouble(index, rs.getDouble(row, index));
            break;
        case Types.DATE:
            query.setDate(index, rs.getDate(row, index));
            break;
        case Types.TIME:
            query.setTime(index, rs.getTime(row, index));
            break;
        case Types.DATE_TIME:
            query.setDateTime(index, rs.getDateTime(row, index));
            break;
        case Types.DURATION:
            query.setDuration(index, rs.getDuration(row, index));
            break;
        case Types.COST:
            query.setCost(index, rs.getCost(row, index));
            break;
        case Types.KEY:
            query.setKey(index, rs.getKey(row, index));
            break;
        case Types.BINARY:
            query.setBinary(index, rs.getBinary(row, index));
            break;
        case Types.BLOB:
            query.setBlob(index, rs.getBlob(row, index));
            break;
        case Types.CLOB:
            query.setClob(index, rs.getClob(row, index));
            break;
        default:
            throw new IllegalArgumentException("Invalid type: " + type);
        }
    }
 
    /**
     * Set only in the constructor; read by creation, naming and BLOB handling.
     */
    private boolean fUseRules;

    /**
     * The parameters are the trigger name and then the table name, matched exactly against NAME
     * and TBNAME.
     */
    private static final String QUERY_TRIGGER =
        "SELECT NAME, TBNAME" +
        " FROM SYSIBM.SYSTRIGGERS" +
        " WHERE NAME = ? AND TBNAME = ?" + 
        " AND SCHEMA = UPPER('$SCHEMA$')";

    protected boolean isTriggerCreated(Connection connection, String triggerName, String tableName)
        throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = connection.prepareStatement(QUERY_TRIGGER);
            stmt.setString(1, triggerName);
            stmt.setString(2, tableName);
            rs = stmt.executeQuery();
            // True when at least one catalog row matches; the result set and statement are closed
            // in the finally block.
            return rs.next();
        }
        finally
        {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
        }
    }

    /**
     * Get the DB2 column type string for the column definition.
     */
    protected String mapColumnType(DBColumn column)
    {
        byte type = column.getType();
        if (type == Types.STRING)
        {
            // Only fixed-length strings of length 1 map to SMALLINT; every other column, including
            // longer or variable-length strings, uses the parent's mapping.
            if (column.isFixedLength() && column.getLength() == 1)
                return "SMALLINT";
        }
        return super.mapColumnType(column);
    }

    protected boolean shouldRollbackTransaction(SQLException e)
    {
        // Only SQLSTATE 40001, the standard serialization-failure code, asks for a rollback; any
        // other state, including null, gives false.
        if ("40001".equals(e.getSQLState()))
            return true;
        else
            return false;
    }
}
