package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.AbstractQuery;
import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.util.TimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class OracleManager extends DBManager {

    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Inc. 5724-E46 (c) Copyright Example Inc. 1998, 2003.  " +
        "All rights reserved.  US Government Users Restricted Rights - Use, duplication or " + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Inc.";

    /**
     * Pairs of logical type name and Oracle column type. "$SCHEMA$" is resolved by mapSchema.
     */
    private static final String[] fTypesMapping =
         {
             "FixedString", "CHAR(#)",
             "String", "VARCHAR(#)",
             "Boolean", "SMALLINT",
             "Byte", "SMALLINT",
             "Short", "SMALLINT",
             "Integer", "INTEGER",
             "Long", "DECIMAL(16,0)",
             "Float", "DOUBLE PRECISION",
             "Double", "DOUBLE PRECISION",
             "Date", "DECIMAL(16,0)",
             "Time", "DECIMAL(16,0)",
             "DateTime", "DECIMAL(16,0)",
             "Timestamp", "$SCHEMA$.TIMESTAMP_WF",

             "Duration", "DECIMAL(16,0)",
             "Cost", "DOUBLE PRECISION",

             "Binary", "RAW(#)",
             "Key", "RAW(16)",
             "BLOB", "BLOB",
             "CLOB", "CLOB",
         };

    /**
     * Largest RAW length in bytes. Longer type 15 columns are stored as BLOB instead of RAW(#).
     */
    private static final int MAX_RAW = 2000;
    /**
     * The formats carry their own single quotes, so they can be concatenated into SQL as literals.
     */
    private static final String CAST_DATE_FORMAT = "'yyyy-mm-dd'";
    private static final String CAST_TIME_FORMAT = "'hh24:mi:ss'";
    private static final String CAST_TIMESTAMP_FORMAT = "'yyyy-mm-dd hh24:mi:ss'";
    private static final String CREATE_SEQUENCE_HEAD = "CREATE SEQUENCE ";
    private static final String DROP_SEQUENCE_HEAD = "DROP SEQUENCE ";
    /**
     * MINVALUE 1 makes the sequence start at 1, and NOMAXVALUE gives it no upper bound. ORDER
     * hands out numbers in request order.
     */
    private static final String CREATE_SEQUENCE_TAIL = " MINVALUE 1 NOMAXVALUE ORDER";
    private static final String GENERIC_SEQUENCE_NAME = "GENERIC_SEQ";
    private static final String EVENT_SEQUENCE_NAME = "EVENT_SEQUENCE";
    private static final String DATA_SEQUENCE_NAME = "PROC_DATA_SEQUENCE";
    private static final String QUERY_TRIGGER = "SELECT TRIGGER_NAME, TABLE_NAME FROM ALL_TRIGGERS WHERE TRIGGER_NAME = ? AND TABLE_NAME = ?";
    private static final String QUERY_CODEPAGE = "SELECT VALUE FROM SYS.V_$NLS_PARAMETERS WHERE PARAMETER = 'NLS_CHARACTERSET'";
    private HashMap fDatabaseLocaleMapping = new HashMap();


    public OracleManager () {
        super( fTypesMapping );
        // fDatabaseLocaleMapping is initialised before the constructor body runs, so it can be
        // filled here.
        loadDatabaseLocalMapping();
    }

    /**
     * Code to create the sequences needed for data and event queue
     *
     */
    protected void createDatabase(DBContext ctx, Database db)  throws SQLException {
        // Setup for the counters used in the Queue Objects Supplied with this design
        if (db.getName().equals("eventQueue")) {
            // Sequences are created before the generic database setup, and writeCreateDDL emits
            // them in the same order. The database names are compared exactly, case included.
            createEventQueueObjects(ctx);
        }
        // Setup for the generic sequence
        if (db.getName().equals("monitor")) {
           createGenericSequence(ctx);
        }
        super.createDatabase(ctx, db);
    }



    protected void dropDatabase(DBContext ctx, Database db) throws SQLException {
        // The generic objects are dropped first and the sequences after, the reverse of creation.
        super.dropDatabase(ctx,db);
        // Only the sequence drops are guarded. A failure in super.dropDatabase still propagates.
        try {
            if (db.getName().equals("eventQueue")) {
               dropEventQueueObjects(ctx) ;
            }
            if (db.getName().equals("monitor")) {
                dropGenericSequence(ctx);
            }
        } catch (SQLException e) {
            // Only a warning is shown, e.g. when a sequence does not exist
            System.out.println("Warning: " + e.getMessage());
        }

     }



    /**
     * Creates both eventQueue sequences on one connection taken from ctx and closes it afterwards.
     * If the second CREATE fails, the first sequence stays.
     */
    protected void createEventQueueObjects(DBContext ctx)  throws SQLException {
        Connection connection = null;
        Statement stmt = null;
        try {
            connection = ctx.getConnection();
            stmt = connection.createStatement();
            // Escape processing is off, so the driver sends the DDL text unchanged.
            stmt.setEscapeProcessing(false);
            stmt.executeUpdate(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), EVENT_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL);
            stmt.executeUpdate(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), DATA_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL);
         } finally {
            // Close errors are only printed, so they do not hide an exception thrown in the try
            // block.
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
         }

    }

    protected void dropEventQueueObjects(DBContext ctx)  throws SQLException {
        Connection connection = null;
        Statement stmt = null;
        try {
            connection = ctx.getConnection();
            stmt = connection.createStatement();
            stmt.setEscapeProcessing(false);
            stmt.executeUpdate(DROP_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), EVENT_SEQUENCE_NAME));
            stmt.executeUpdate(DROP_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), DATA_SEQUENCE_NAME));
         } finally {
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
         }

    }

        protected void createGenericSequence(DBContext ctx)  throws SQLException {
        Connection connection = null;
        Statement stmt = null;
        try {
            connection = ctx.getConnection();
            stmt = connection.createStatement();
            stmt.setEscapeProcessing(false);
            stmt.executeUpdate(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), GENERIC_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL);
         } finally {
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
         }

    }

    protected void dropGenericSequence(DBContext ctx)  throws SQLException {
        Connection connection = null;
        Statement stmt = null;
        try {
            connection = ctx.getConnection();
            stmt = connection.createStatement();
            stmt.setEscapeProcessing(false);
            stmt.executeUpdate(DROP_SEQUENCE_HEAD + getQualifiedSqlName(ctx.getSchema(), GENERIC_SEQUENCE_NAME));
         } finally {
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
         }

    }

    /**
     * Writes the DDL for the sequences needed for data and event queue
     *
     */
    protected void writeCreateDDL(Database db, String schema, String tableSpace, PrintWriter out) throws IOException {
        // Setup for the counters used in the Queue Objects Supplied with this design
        if (db.getName().equals("eventQueue")) {
            // Must emit the same sequences, in the same order, as createEventQueueObjects and
            // createGenericSequence.
            writeSql(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(schema, EVENT_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL, out);
            writeSql(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(schema, DATA_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL, out);
        }
        if (db.getName().equals("monitor")) {
            writeSql(CREATE_SEQUENCE_HEAD + getQualifiedSqlName(schema, GENERIC_SEQUENCE_NAME) + CREATE_SEQUENCE_TAIL, out);
        }
        super.writeCreateDDL(db, schema, tableSpace, out);

    }

    protected void writeDropDDL(Database db, String schema, String tableSpace, PrintWriter out) throws IOException {
        // Mirrors dropDatabase: generic objects first, sequences after.
        super.writeDropDDL(db, schema, tableSpace, out);
        if (db.getName().equals("eventQueue")) {
            writeSql(DROP_SEQUENCE_HEAD + getQualifiedSqlName(schema, EVENT_SEQUENCE_NAME), out);
            writeSql(DROP_SEQUENCE_HEAD + getQualifiedSqlName(schema, DATA_SEQUENCE_NAME), out);
        }
        if (db.getName().equals("monitor")) {
            writeSql(DROP_SEQUENCE_HEAD + getQualifiedSqlName(schema, GENERIC_SEQUENCE_NAME), out);
        }

    }

    protected String getCreateTableSql(Table table, String schema, String tableSpace) {
        String sql = super.getCreateTableSql(table, schema, tableSpace);
        StringBuffer sqlBuilder = new StringBuffer(sql);

        if (  (table.getflobTablespace() != null) &&
                 (table.getlobTablespace() != null) &&
                 (!table.getlobTablespace().equals("")) ) {
            DBColumn[] tablecols = table.getColumns();
            int lobStart = sqlBuilder.length();
            sqlBuilder.append(" LOB (");
            // check for blob and clob to see if LOB table spaces need to be specified
            for (int i = 0; i < tablecols.length; i++) {
                // These are exactly the columns mapColumnType stores as BLOB or CLOB: type 16,
                // type 18, and type 15 longer than MAX_RAW. The two tests must change together.
                if (  (tablecols[i].getType() == 16) ||
                      (tablecols[i].getType() == 18) ||
                      ((tablecols[i].getType() == 15) && (tablecols[i].getLength() > MAX_RAW))) {
                    sqlBuilder.append(tablecols[i].getSqlName() + ",");
                }
            }
            // remove the trailing comma
            if (sqlBuilder.charAt(sqlBuilder.length() - 1) == ',') {
                // Drops the comma after the last listed LOB column.
                sqlBuilder.setLength(sqlBuilder.length()-1);
                sqlBuilder.append(") STORE AS (TABLESPACE " + table.getlobTablespace() + ")");
            } else {
                // no LOB columns, so the LOB clause is left out
                sqlBuilder.setLength(lobStart);
            }
        }

        if (  (table.getfdataTablespace() != null) &&
              (table.getdataTablespace() != null) &&
              (!table.getdataTablespace().equals("")) ) {
            // The table tablespace clause comes after the LOB storage clause.
            sqlBuilder.append(" TABLESPACE " + table.getdataTablespace());
            sqlBuilder.append("\r\n");
        }
        return sqlBuilder.toString();
    }

    protected String getInternalConstraintSql(Constraint constraint, String schema, String indexTablespace) {
        // Constraints named PK_HS_PD or PK_CONT produce no SQL here nor in
        // getExternalConstraintSql, and both lists must stay the same. A null result means no
        // inline clause.
        if ("PK_HS_PD".equals(constraint.getName())) {
            // no SQL is generated for this constraint
            return null;
        }
        if ("PK_CONT".equals(constraint.getName())) {
            // no SQL is generated for this constraint
            return null;
        }
        // Only internal constraints go inline in CREATE TABLE. External ones are built by
        // getExternalConstraintSql.
        if (!constraint.isInternal()) return null;
        String lineBreak = System.getProperty("line.separator");
        String name = constraint.getName();
        // A constraint that is neither primary key, index nor foreign key yields "".
        String sql = "";
        String columns = getConstraintSqlColumns(constraint);
        if (constraint instanceof PrimaryKey) {
            if (name != null) {
               if (indexTablespace == null) {
                   sql = (sql + "CONSTRAINT " + getFullSqlName(constraint) +
                                " PRIMARY KEY " + columns);
               } else {
                   sql = (sql + "CONSTRAINT " + getFullSqlName(constraint) +
                                " PRIMARY KEY " + columns +
                                " USING INDEX TABLESPACE " + indexTablespace);
               }
            } else {
               if (indexTablespace == null) {
                   sql = (sql + " PRIMARY KEY " + columns);
               } else {
                   sql = (sql + " PRIMARY KEY " + columns +
                                " USING INDEX TABLESPACE " + indexTablespace);
               }
            }
        } else if (constraint instanceof Index) {
            Index index = (Index)constraint;
            // For an index the name comes from getFullSqlName. Primary and foreign keys test the
            // constraint's own name.
            name = getFullSqlName(index);
            if (name != null) {
               if (indexTablespace == null) {
                   sql = (sql + "CONSTRAINT " + name + " UNIQUE" + columns);
               } else {
                   sql = (sql + "CONSTRAINT " + name + " UNIQUE" + columns +
                            " USING INDEX TABLESPACE " + indexTablespace);
               }
            } else {
               if (indexTablespace == null) {
                   sql = (sql + " UNIQUE" + columns);
               } else {
                   sql = (sql + " UNIQUE" + columns +
                            " USING INDEX TABLESPACE " + indexTablespace);
               }
            }
        } else if (constraint instanceof ForeignKey) {
            ForeignKey fk = (ForeignKey)constraint;
            Table masterTable = fk.getMasterTable();
            if (name != null) {
                sql += "CONSTRAINT " + getFullSqlName(fk) + " FOREIGN KEY " + 
                        columns + lineBreak;
            } else {
                sql += " FOREIGN KEY " + columns + lineBreak;
            }
            sql += "REFERENCES " + getFullSqlName(masterTable, schema) + "(";
            // The referenced columns follow the order of the foreign key columns: the i-th column
            // maps to getMasterColumn(i).
            for (int i = 0; i < constraint.getColumnCount(); ++i) {
                if (i > 0) sql += ", ";
                sql += getQualifiedSqlName(fk.getMasterColumn(i).getSqlName());
            }
            sql += ") ";
            if (fk.getOnDeletAction() != null) {
                sql += ("ON DELETE " + fk.getOnDeletAction().toUpperCase());
            }
        }
        return sql;
    }

    protected String getExternalConstraintSql(Constraint constraint, String schema, String indexTablespace) {
        // Only non-internal constraints become separate statements: an index becomes CREATE INDEX,
        // a foreign key becomes ALTER TABLE ... ADD. Other kinds give null.
        if (constraint.isInternal()) return null;
        if ("PK_HS_PD".equals(constraint.getName())) {
            // no SQL is generated for this constraint
            return null;
        }
        if ("PK_CONT".equals(constraint.getName())) {
            // no SQL is generated for this constraint
            return null;
        }
        String sql = null;
        String columns = getConstraintSqlColumns(constraint);
        if (constraint instanceof Index) {
            if (indexTablespace == null) {
                sql = ("CREATE INDEX " + getFullSqlName(constraint, schema) + " ON " +
                        getFullSqlName(constraint.getTable(), schema) + columns);
            } else {
                sql = ("CREATE INDEX " + getFullSqlName(constraint, schema) + " ON " +
                        getFullSqlName(constraint.getTable(), schema) + columns + " TABLESPACE " + indexTablespace);
            }
        } else if (constraint instanceof ForeignKey) {
            ForeignKey fk = (ForeignKey)constraint;
            String refColumns = "(\r\n";
            for (int i = 0; i < fk.getColumnCount(); ++i) {
                if (i > 0)
                    refColumns += ",\r\n";
                refColumns += getQualifiedSqlName(fk.getMasterColumn(i).getSqlName());
            }
            refColumns += "\r\n)";
            sql = ( "ALTER TABLE " + getFullSqlName(fk.getTable(), schema) + " ADD" );
            sql = ( sql +  " FOREIGN KEY " + columns + System.getProperty("line.separator") +
                    "REFERENCES " + getFullSqlName(fk.getMasterTable(), schema) + refColumns );

            if (fk.getOnDeletAction() != null) {
                sql = ( sql + " ON DELETE " + fk.getOnDeletAction().toUpperCase() );
            }
        }
        return sql;
    }

    String getConstraintSqlColumns(Constraint constraint) {
        // TIMESTAMP_WF columns are expanded to their data and scale parts,
        // eg:   PRIMARY KEY (A.D, A.S, B, C)
    	String columns = "(";
    	for (int i = 0; i < constraint.getColumnCount(); ++i) {
    		if (i > 0)
    			columns += ", ";
    		// if data type TIMESTAMP_WF
    		if ((constraint.getColumn(i).getType()) == 17) {
    			// A column of type 17 adds two entries, so the list can hold more names than
    			// getColumnCount.
    			columns += getQualifiedSqlName(constraint.getColumn(i).getSqlName()) +
    			".D" + ", ";
    			columns += getQualifiedSqlName(constraint.getColumn(i).getSqlName()) +
    			".S";
    		} else
    			columns += getQualifiedSqlName(constraint.getColumn(i).getSqlName());
    	}
    	columns += ")";
    	return columns;
   	}

    protected String[] getDropTableSqls(Table table, String schema) {
        // CASCADE CONSTRAINTS also drops foreign keys in other tables that reference this one, so
        // tables can be dropped in any order.
        return new String[] {"DROP TABLE " + getFullSqlName(table, schema) + " CASCADE CONSTRAINTS"};
    }

    protected String getDropTableSql(String table) {
        return "DROP TABLE " +  table + " CASCADE CONSTRAINTS";
    }

    /** Checks that the column length fits the column type */
    protected void checkColumnType(DBColumn column) {
        byte type = column.getType();
        // Types 1 and 15 need a length, and types 16 and 18 may have one or not. Every other type
        // must have length 0.
        if ((type == 1) || (type == 15)) {
            if (column.getLength() == 0) throw new IllegalArgumentException("Error: Type " +
                getTypeName(type) + " supplied without length ");
        } else if ( (column.getLength() != 0) && (type != 16) && (type != 18)) {
            throw new IllegalArgumentException("Error: Type " + getTypeName(type) + " supplied with length ");
        }
    }

    protected String mapColumnType(DBColumn column) {
        checkColumnType(column);
        String dbType = null;
        if ( (column.getType() == 16) || 
             ((column.getType() == 15) && (column.getLength() > MAX_RAW)) ) {
            dbType = "BLOB DEFAULT EMPTY_BLOB()";
        } else if (column.getType() == 18) {
            dbType = "CLOB DEFAULT EMPTY_CLOB()";
        } else {
            dbType = super.mapColumnType(column);
        }
        return dbType;
    }

    protected String getCreateTriggerSql(Trigger trigger, String schema) {
        // OR REPLACE lets a rerun replace an existing trigger instead of failing.
        String sql = "CREATE OR REPLACE TRIGGER " + getFullSqlName(trigger, schema) + " ";
        sql += trigger.getActionTime() + " " + trigger.getAction();
        sql += " ON " + getQualifiedSqlName(schema, trigger.getOwnerTable());
        String oldRef = trigger.getOldRef();
        String newRef = trigger.getNewRef();
        String body = trigger.getOracleBody();
        if (trigger.hasReferences()) {
            sql += " REFERENCING ";
            if (oldRef != null) {
                sql += " OLD AS " + oldRef;
            }
            if (newRef!= null) {
                sql += " NEW AS " + newRef;
            }
        }
        if (trigger.isForEachRow()) {
            sql += " FOR EACH ROW ";
        }
        // The Oracle body is appended as given, with no separator added.
        sql += body;
        return sql;
    }

    protected void insert(DBContext ctx, Table table, InsertQuery query) throws SQLException {
        int blobCount = getFieldsCount(query, (byte) 16);
        int clobCount = getFieldsCount(query, (byte) 18);
        // Only an insert with BLOB or CLOB columns takes this path. Their values are written
        // through locators by a separate update after a plain insert of the other columns.
        if ((blobCount > 0) || (clobCount > 0)) {
            int colCount = query.getColumnCount();
            // Sized for the non-LOB columns only; the plain insert is built from this array.
            Column[] columns = new Column[colCount - blobCount - clobCount];
            InsertQuery insertQuery = new InsertQuery(columns);
            Column[] blobColumns = new Column[blobCount];
            Column[] clobColumns = new Column[clobCount];
            PrimaryKey pk = table.getPrimaryKey();
            StringBuffer condition = new StringBuffer();
            int[] pkColIndexes = new int[pk.getColumnCount()];
            // Builds a condition of the form "A = ? AND B = ? " on the primary key columns, so the
            // LOB update and fetch address the row just inserted. Each key column must be among
            // the inserted columns; one that is not adds no term and leaves its pkColIndexes entry
            // at 0.
            for (int i=0; i < pk.getColumnCount(); i++) {
                DBColumn column = pk.getColumn(i);
                for (int j=0; j < query.getColumnCount(); j++) {
                    if (query.getColumn(j).getName().equals(column.getName())) {
                        if (i != 0) condition.append(" AND ");
                        condition.append(query.getColumn(j).toString());
                        condition.append(" = ? ");
                        pkColIndexes[i] = j;
                        break;
                    }
                }
            }

            OracleUpdateQuery updateBlobQuery = null;
            OracleUpdateQuery updateClobQuery = null;
            if (blobCount > 0) { // blob values are written by an update after the insert
                updateBlobQuery = new OracleUpdateQuery(blobColumns, condition.toString());
            }
            if (clobCount > 0) { // clob values are written by an update after the insert
                updateClobQuery = new OracleUpdateQuery(clobColumns, condition.toString());
            }

            int colIndex = 0;
            int blobIndex = 0;
            int clobIndex = 0;
            int paramIndex =0;

            for (int i=0; i < colCount; ++i) {
                Column column = query.getColumn(i);
                byte colType = column.getType();
                if ((colType != 16) && (colType != 18)) {
                    columns[colIndex] = column;
                    if (!(column instanceof DBConstColumn)) {
                        // The source parameter index is i minus the constant columns seen so far
                        // (colIndex - paramIndex counts them), because constant columns carry no
                        // parameter. Example: columns A (parameter), B (constant), C (parameter)
                        // give, at i = 2, colIndex 2 and paramIndex 1, so C reads source parameter
                        // 2 - 1 = 1 and becomes target parameter 1.
                        DBManager.copyParameter( (i - (colIndex - paramIndex)), query, paramIndex, insertQuery );
                        paramIndex++;
                    }
                    colIndex++;
                } else if (colType == 16) {
                    blobColumns[blobIndex] = column;
                    DBManager.copyParameter((i - (colIndex - paramIndex)), query, blobIndex, updateBlobQuery);
                    blobIndex++;
                } else if (colType == 18) {
                    clobColumns[clobIndex] = column;
                    DBManager.copyParameter((i - (colIndex - paramIndex)), query, clobIndex, updateClobQuery);
                    clobIndex++;
                }
            }
            if (updateBlobQuery != null) {
                for (int i=0; i < pkColIndexes.length; i++) {
                    // Key values follow the LOB values, at positions blobCount, blobCount + 1, and
                    // so on, matching the order of the "?" marks: SET list first, then condition.
                    // With two BLOB columns and a one-column key, the key value becomes parameter
                    // 2.
                    DBManager.copyParameter(pkColIndexes[i], query, (i + blobCount), updateBlobQuery);
                }
            }
            if (updateClobQuery != null) {
                for (int i=0; i < pkColIndexes.length; i++) {
                    DBManager.copyParameter(pkColIndexes[i], query, (i + clobCount), updateClobQuery);
                }
            }
            // The row is inserted without its LOB columns first. mapColumnType gives those columns
            // an EMPTY_BLOB() or EMPTY_CLOB() default, so the new row already holds locators that
            // the fetches below can select and fill.
            super.insert(ctx, table, insertQuery);
            if (updateClobQuery != null) {
                // The fetch must come before the update. It locks the new row, writes the text
                // into its locators and stores them, and the update then binds those locators.
                fetchClobFields(ctx, table, updateClobQuery, clobCount);
                super.update(ctx, table, updateClobQuery);
            }
            if (updateBlobQuery != null) {
                fetchBlobFields(ctx, table, updateBlobQuery, blobCount);
                super.update(ctx, table, updateBlobQuery);
            }
        } else {
            super.insert(ctx, table, query);
        }
    }

    protected void update(DBContext ctx, Table table, UpdateQuery query) throws SQLException {
        int blobCount = getFieldsCount(query, (byte) 16);
        int clobCount = getFieldsCount(query, (byte) 18);

        if ((blobCount > 0) || (clobCount > 0)) {
            String condition = query.getCondition();
            // The locators are fetched by selecting with this same condition, so an update with
            // LOB columns needs one.
            if (condition == null || condition.length() == 0) throw new IllegalArgumentException(
                "update condition can't be null or empty");
            OracleUpdateQuery updateQuery = new OracleUpdateQuery(query.getColumns(), query.getCondition());
            // Copies every parameter unchanged, SET values first and condition values after.
            // fetchBlobFields and fetchClobFields split them at the column count.
            for (int i=0; i < query.getParametersCount(); i++) {
                DBManager.copyParameter(i, query, i, updateQuery);
            }
            if (blobCount > 0) {
                fetchBlobFields(ctx, table, updateQuery, blobCount);
            }
            if (clobCount > 0) {
                fetchClobFields(ctx, table, updateQuery, clobCount);
            }
            super.update(ctx, table, updateQuery);
        } else {
            super.update(ctx, table, query);
        }
    }

    private static int getFieldsCount(AbstractQuery query, byte type) {
        int count = 0;
        for (int i=0; i < query.getColumnCount(); i++) {
            if (query.getColumn(i).getType() == type) count++;
        }
        return count;
    }

    private void fetchBlobFields(DBContext ctx, Table table, OracleUpdateQuery query, int blobCount) throws SQLException {
        int colCount = query.getColumnCount();
        Column[] blobColumns = new Column[blobCount];
        // FOR UPDATE locks the matching row and returns LOB locators that can be written. They are
        // filled in setBlobValue and bound later by the update.
        Query selectQuery = new Query(blobColumns, query.getCondition() + " FOR UPDATE ");
        int blobIndex = 0;
        int[] blobIndexes = new int[blobCount];
        for (int i=0; i < colCount; i++) {
            Column column = query.getColumn(i);
            if (column.getType() == 16) {
                blobColumns[blobIndex] = column;
                blobIndexes[blobIndex] = i;
                blobIndex++;
            }
        }
        // Parameters past the column count belong to the condition. They move to the select
        // starting at 0, since the select has no SET parameters.
        for (int i=colCount; i < query.getParametersCount(); i++) {
            DBManager.copyParameter(i, query, i - colCount, selectQuery);
        }
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            connection = ctx.getConnection();
            stmt = prepareStatment(connection, selectQuery, getSelectSql(table, selectQuery, ctx.getSchema()));
            rs = stmt.executeQuery();
            // Only the first matching row is used. When no row matches, no locator is stored, and
            // getBlobValue returns null for those positions.
            if (rs.next()) {
                for (int i=0; i < selectQuery.getColumnCount(); i++) {
                    // blobIndexes maps the i-th selected column back to its position among the
                    // update's columns, which is the key setBlob looks up.
                    query.setBlobValue(blobIndexes[i], rs.getBlob(i + 1));
                }
            }
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {e.printStackTrace();}
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
        }
    }

    private void fetchClobFields(DBContext ctx, Table table, OracleUpdateQuery query, int clobCount) throws SQLException {
        int colCount = query.getColumnCount();
        Column[] clobColumns = new Column[clobCount];
        // Same locking select as in fetchBlobFields, for the CLOB columns.
        Query selectQuery = new Query(clobColumns, query.getCondition() + " FOR UPDATE ");
        int clobIndex = 0;
        int[] clobIndexes = new int[clobCount];
        for (int i=0; i < colCount; i++) {
            Column column = query.getColumn(i);
            if (column.getType() == 18) {
                clobColumns[clobIndex] = column;
                clobIndexes[clobIndex] = i;
                clobIndex++;
            }
        }
        for (int i=colCount; i < query.getParametersCount(); i++) {
            DBManager.copyParameter(i, query, i - colCount, selectQuery);
        }
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            connection = ctx.getConnection();
            stmt = prepareStatment(connection, selectQuery, getSelectSql(table, selectQuery, ctx.getSchema()));
            rs = stmt.executeQuery();
            if (rs.next()) {
                for (int i=0; i < selectQuery.getColumnCount(); i++) {
                    // setClobValue trims the locator before writing, so the stored text keeps no
                    // tail from a longer earlier value.
                    query.setClobValue(clobIndexes[i], rs.getClob(i + 1));
                }
            }
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {e.printStackTrace();}
            if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
            if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
        }
    }

    /**
     * Update query that also carries the LOB locators selected for its row, keyed by 0-based
     * column position. setBlob and setClob bind these locators in place of plain values.
     */
    static private class OracleUpdateQuery extends UpdateQuery {

        public static final String COPYRIGHT =
            "Licensed Material - Property of Example Inc. 5724-E46 (c) Copyright Example Inc. 1998, 2003.  All rights reserved.  " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
            "with Example Inc.";
            
        private HashMap fBlobs = new HashMap();
        private HashMap fClobs = new HashMap();

        public OracleUpdateQuery(Column[] columns, String condition) {
            super(columns, condition);
        }

        public void setBlobValue(int index, Blob blob) throws SQLException {
            BLOB blobObj = (BLOB)blob;
            // LOB offsets start at 1. The bytes held for this index are written into the locked
            // locator, and the locator is kept for binding.
            blobObj.truncate(blobObj.putBytes(1, getBlob(index)));
            fBlobs.put(new Integer(index), blobObj);
        }

        public Blob getBlobValue(int index) {
            return (Blob)fBlobs.get(new Integer(index));
        }

        public void setClobValue(int index, Clob clob) throws SQLException {
            CLOB clobObj = (CLOB)clob;
            // Trimmed first so that a new value shorter than the old one leaves no old characters
            // after it.
            clobObj = trim(clobObj);
            clobObj.putString(1, getClob(index));
            fClobs.put(new Integer(index), clobObj);
        }

        /**
         * Trims the CLOB to zero length so that the value written next
         * is not followed by older data.
         */
        private CLOB trim(CLOB clob) throws SQLException {
            // dbms_lob.open(clob,dbms_lob.lob_readwrite);
            // dbms_lob.trim(clob,0);
            // dbms_lob.close(clob);
            if (clob.length() == 0) return clob;
            OracleCallableStatement callable = null;
            CLOB trimedClob = null;
            try {
                Connection connection = clob.getConnection();
                // The CLOB is opened read-write before DBMS_LOB.TRIM and closed after it, so the
                // trim runs inside one explicit open/close pair.
                callable = (OracleCallableStatement)connection.prepareCall("BEGIN DBMS_LOB.OPEN(?, DBMS_LOB.LOB_READWRITE); END;");
                callable.setCLOB(1, clob);
                callable.execute();
                callable.close();

                callable = (OracleCallableStatement)connection.prepareCall("BEGIN DBMS_LOB.TRIM(?, 0); END;");
                callable.registerOutParameter(1, Types.CLOB);
                callable.setCLOB(1, clob);
                callable.execute();
                callable.close();

                callable = (OracleCallableStatement)connection.prepareCall("BEGIN DBMS_LOB.CLOSE(?); END;");
                callable.registerOutParameter(1, Types.CLOB);
                callable.setCLOB(1, clob);
                callable.execute();
                // The locator returned by the CLOSE call is the one the caller writes into.
                trimedClob = callable.getCLOB(1);
                return trimedClob;
            } finally {
                if (callable != null) callable.close();
            }
        }

        /**
         * Will erase all the CLOB data and return a valid non-null CLOB by calling
         * DBMS_LOB.ERASE procedure as follows.
         * DBMS_LOB.ERASE(IN OUT lob_loc CLOB, in OUT amount, in offset);
         */
        private CLOB erase(CLOB clob) throws SQLException {
            if (clob.length() == 0) return clob;
            OracleCallableStatement callable = null;
            CLOB trimedClob = null;
            try {
                Connection connection = clob.getConnection();
                callable = (OracleCallableStatement)connection.prepareCall("BEGIN DBMS_LOB.OPEN(?, DBMS_LOB.LOB_READWRITE); END;");
                callable.setCLOB(1, clob);
                callable.execute();
                callable.close();
                
                callable = (OracleCallableStatement)connection.prepareCall("BEGIN DBMS_LOB.ERASE(?, ?, 1); END;");
                callable.registerOutParameter(1, Types.CLOB);
                callable.registerOutParameter(2, Types.INTEGER);
                callable.setCLOB(1, clob);
                callable.setInt(2, (int)clob.length());
                callable.execute();
                trimedClob = callable.getCLOB(1);
                callable.getInt(2);
                return trimedClob;
            } finally {
                if (callable != null) callable.close();
            }
        }

        public Clob getClobValue(int index) {
            return (Clob)fClobs.get(new Integer(index));
        }
    }


  /**
   * Maps $SCHEMA$ tag to the schema of the context, or removes it if there is none
   */
  protected final String mapSchema(DBContext ctx, String query) {
        String schema = ctx.getSchema();
        if(schema != null) {
            // With schema S, "$SCHEMA$.TIMESTAMP_WF" becomes "S.TIMESTAMP_WF".
            return replace( query, "$SCHEMA$", schema );
        } else {
            // Without a schema the trailing dot goes too, so the result is "TIMESTAMP_WF" and not
            // ".TIMESTAMP_WF".
            return replace( query, "$SCHEMA$.", "" );
        }
  }

  protected final String preMapQuery(DBContext ctx, String query) {

    // Oracle accepts no AS before a table alias, so " AS " is removed. This also turns "STORE AS"
    // into "STORE", which the next line restores. Swapping the two lines would strip the AS again.
    query = replace( query, " AS ", " " );
    // Every " STORE (" gets " AS" inserted, whether or not the input had it.
    query = replace( query, " STORE (", " STORE AS (");
    query = replace( query, "$BYTES$", "");

    return query;

  }

  protected String getName() {
    return "ORACLE";
  }

    protected String getPreDelimeter() {
        // Double quotes make Oracle identifiers case-sensitive, so quoted names must match their
        // stored case exactly.
        return "\"";
    }

    protected String getPostDelimeter() {
        return "\"";
    }

    protected long getCurrentTimeZone(DBContext ctx) throws SQLException {
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            connection = ctx.getConnection();
                DatabaseMetaData md = connection.getMetaData();
                String dbVersion = md.getDatabaseProductVersion();
                dbVersion = dbVersion.toLowerCase().trim();
               // Only a product version starting with "oracle9i", compared in lower case, asks the
               // database for its zone offset.
               if(dbVersion.startsWith("oracle9i")){ 
                    stmt = connection.createStatement();
                    rs = stmt.executeQuery("SELECT TZ_OFFSET(DBTIMEZONE) FROM DUAL");
                    if (rs.next()) {
                      String dbtimezone = rs.getString(1).trim();
                      // Oracle outputs it in the form "-05:07" the format is
                      // "[+|-]Hours:Minutes"
                      int colonIndex = dbtimezone.indexOf(":");
                      int hours = -1;
                      if(dbtimezone.startsWith("+")){
                          // The plus sign is cut off because Integer.parseInt rejects a leading
                          // '+' before Java 7.
                          hours = Integer.parseInt(dbtimezone.substring(1, colonIndex));
                      } else {
                          hours = Integer.parseInt(dbtimezone.substring(0, colonIndex));
                      }
                      int mins = Integer.parseInt(dbtimezone.substring(colonIndex + 1));
                      // Example: "-05:30" gives hours -5 and mins 30, so 5 * 3,600,000 + 30 *
                      // 60,000 = 19,800,000 ms, returned as -19,800,000. The sign comes from the
                      // text, not from hours, so "-00:30" still gives -1,800,000.
                      int millisecs = ( Math.abs(hours) * 60 * 60 * 1000 ) + ( mins * 60 * 1000 );
                      if(dbtimezone.startsWith("-")) {
                          return -millisecs;
                      } else {
                          return millisecs;
                      }
                    } else {
                        throw new SQLException("Unable to retrieve Database Time Zone");
                    }
                } else {
                    // other versions use the local time zone
                    Calendar cal = Calendar.getInstance();
                    // Offset of the JVM's default time zone in ms, including daylight saving when
                    // in effect.
                    return ((cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
               }
        } finally {
          if (rs != null) try {rs.close();} catch (SQLException e) {e.printStackTrace();}
          if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
          if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
        }
  }

  protected long getCurrentTime(DBContext ctx) throws SQLException {
      Connection connection = null;
      Statement stmt = null;
      ResultSet rs = null;
      try {
          connection = ctx.getConnection();
          stmt = connection.createStatement();
          rs = stmt.executeQuery("SELECT SYSDATE FROM DUAL");
          if (rs.next()) {

            // Oracle SysDate shows date/time as server date /time and has no
            // timezone information.
            return TimeUtil.getTime(rs.getTimestamp(1));
          } else {
              throw new SQLException("Unable to retrieve database time");
          }
      } finally {
          if (rs != null) try {rs.close();} catch (SQLException e) {e.printStackTrace();}
          if (stmt != null) try {stmt.close();} catch (SQLException e) {e.printStackTrace();}
          if (connection != null) try {connection.close();} catch (SQLException e) {e.printStackTrace();}
      }
  }

  protected String getTypecastExpression(String castType, String colName)
  {
    String expr = "";

    if (castType.equals("CHAR")) {
        expr = "TO_CHAR(" + colName + ")";

    } else if (castType.equals("SHORT")) {
        // Integral types are truncated toward zero, so "3.7" becomes 3 and "-3.7" becomes -3.
        expr = "TRUNC( TO_NUMBER(" + colName + "), 0)";

    } else if (castType.equals("INTEGER")) {
        expr = "TRUNC( TO_NUMBER(" + colName + "), 0)";

    } else if (castType.equals("LONG")) {
        expr = "TRUNC( TO_NUMBER(" + colName + "), 0)";

    } else if (castType.equals("FLOAT")) {
        expr = "TO_NUMBER(" + colName + ")";

    } else if (castType.equals("DOUBLE")) {
        expr = "TO_NUMBER(" + colName + ")";

    } else if (castType.equals("DATE")) {
        expr = ("TO_DATE(" + colName + "," + CAST_DATE_FORMAT +")");

    } else if (castType.equals("TIME")) {
        expr = ("TO_DATE(" + colName + "," + CAST_TIME_FORMAT +")");

    } else if (castType.equals("TIMESTAMP")) {
        // SUBSTR keeps the text before the first '.', dropping fractional seconds, so "2003-01-31
        // 12:00:00.5" becomes "2003-01-31 12:00:00". Oracle treats start position 0 as 1. The
        // value must contain a '.'.
        expr = ("TO_DATE(SUBSTR(" + colName + ", 0, "+
                   "INSTR(" + colName + ", '.') - 1)" +
                    "," + CAST_TIMESTAMP_FORMAT + ")");
    }
    // An unrecognised castType yields an empty string.
    return expr;

  }

  /**
   * Sets the specified parameter as a BLOB.
   */
    protected void setBlob(PreparedStatement stmt, int index, AbstractQuery query) throws SQLException {
        if (query instanceof OracleUpdateQuery) {
            // Keys are 0-based column positions while JDBC parameter indexes start at 1, hence
            // index - 1. Only an OracleUpdateQuery carries locators, so a BLOB parameter in any
            // other query is refused.
            stmt.setBlob(index, ((OracleUpdateQuery)query).getBlobValue(index - 1));
        } else {
            throw new IllegalStateException("Blob column can not be used as a parameter in condition.");
        }
    }

  /**
   * Returns an Blob colum as a byte array.
   * @param rs - a ResultSet that contains the data to get.
   * @param index - the column index.
   * @return Blob colum of the current row in the result set as byte array.
   * @exception SQLException if a database anerror occured.
   */
  protected byte[] getBlob(ResultSet rs, int index) throws SQLException {
    Blob blob = rs.getBlob(index);
    // Reads the whole value from offset 1. The length is cast to int.
    return blob.getBytes( 1, (int)blob.length());
  }

  /**
   * Returns an Blob colum as a byte array. The column is specified by a column name.
   * @param rs - a ResultSet that contains the data to get.
   * @param colName - the column name.
   * @return Blob colum of the current row in the result set as byte array.
   * @exception SQLException if a database anerror occured.
   */
  protected byte[] getBlob(ResultSet rs, String colName) throws SQLException {
    Blob blob = rs.getBlob(colName);
    return blob.getBytes(1, (int)blob.length());
  }

 /**
  * Sets the specified parameter as a CLOB.
  */
    protected void setClob(PreparedStatement stmt, int index, AbstractQuery query) throws SQLException {
        if (query instanceof OracleUpdateQuery) {
            // Same rule as setBlob, for CLOB locators.
            stmt.setClob(index, ((OracleUpdateQuery)query).getClobValue(index - 1));
        } else {
            throw new IllegalStateException("Clob column can not be used as a parameter in condition.");
        }
    }

  /**
   * Returns an Clob colum as a String object.
   * @param rs - A ResultSet that contains the data to get.
   * @param index - The column index.
   * @return Clob colum of the current row in the result set as a String object.
   * @exception SQLException if a database anerror occured.
   */
  protected String getClob(ResultSet rs, int index) throws SQLException {
    // The cast needs the Oracle driver's CLOB class; any other Clob implementation fails with
    // ClassCastException.
    CLOB clob = (CLOB)rs.getClob(index);
    return clob.getSubString( 1, (int)clob.length());
  }

  /**
   * Returns an Clob colum as a String object. The column is specified by a column name.
   * @param rs - A ResultSet that contains the data to get.
   * @param colName - The column name.
   * @return Clob colum of the current row in the result set as a String object.
   * @exception SQLException if a database anerror occured.
   */
  protected String getClob(ResultSet rs, String colName) throws SQLException {
    CLOB clob = (CLOB)rs.getClob(colName);
    return clob.getSubString(1, (int)clob.length());
  }


    /**
     * Checks is a specified trigger is already created on the DB.
     * @param connection opend database connection.
     * @param trigger database trigger name.
     * @param table name of table that owns that trigger.
     * @return true if the trigger is already created on the destination database, otherwise false.
     */
    protected boolean isTriggerCreated(Connection connection, String trigger, String table) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Trigger and table names are compared exactly as passed, case included. The
            // connection is not closed here; it stays with the caller.
            stmt = connection.prepareStatement(QUERY_TRIGGER);
            stmt.setString(1, trigger);
            stmt.setString(2, table);
            rs = stmt.executeQuery();
            return rs.next();
        } finally {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
        }
    }

  protected Object createTimestamp(DBContext ctx, long time) throws SQLException {
    return TIMESTAMP_WF.getTimestamp(ctx, time);
 }


	protected String getDBEncoding(DBContext ctx) throws SQLException {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			connection = ctx.getConnection();
			stmt = connection.prepareStatement(QUERY_CODEPAGE);
			rs = stmt.executeQuery();
			// Oracle returns a single column:
		    // Column name: VALUE
			if(rs.next()){
				// Turns the NLS_CHARACTERSET name into a Java charset name. A character set
				// missing from the table, or no row at all, gives null.
				return (String) fDatabaseLocaleMapping.get(rs.getString("VALUE"));
			}else{
				return null;
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
			if (connection != null) connection.close();
		}
	}

  /**
   * Keys are Oracle NLS_CHARACTERSET names, values are Java charset names. A key put twice keeps
   * its last value, so the order of the puts matters.
   */
  private void loadDatabaseLocalMapping(){
	  	// Multi-Byte Oracle Character Sets Mapped to DBCS
		fDatabaseLocaleMapping.put("ZHT16BIG5",			// Traditional Chinese
			"Big5");
		fDatabaseLocaleMapping.put("ZHS16CGB231280",	// Simplified Chinese
			"windows-936");		
		fDatabaseLocaleMapping.put("JA16EUC",			// Japanese, Japanese days
			"Shift_JIS");            
		fDatabaseLocaleMapping.put("JA16EUCYEN",			// Japanese, Japanese days
			"Shift_JIS");           
		fDatabaseLocaleMapping.put("JA16EUCFIXED",		// Fixed-width EUC Japanese
			"Shift_JIS"); 	
		fDatabaseLocaleMapping.put("ZHT32EUC",        	// Traditional Chinese for OS/2
			"Big5");          
		fDatabaseLocaleMapping.put("ZHT32EUCFIXED",     // Fixed-width EUC Traditional Chinese for OS/2
			"Big5");
		fDatabaseLocaleMapping.put("ZHS16GBK",        	// Simplified Chinese
			"windows-936");                
		fDatabaseLocaleMapping.put("ZHS16GBKFIXED",     // Fixed-width GBK Simplified Chinese
			"windows-936");
		fDatabaseLocaleMapping.put("ZHT16CCDC",         // Traditional Chinese Government Standard CCDC
			"Big5");
		fDatabaseLocaleMapping.put("JA16DBCS",			// Japanese, Japanese days
			"Shift_JIS");          
		fDatabaseLocaleMapping.put("JA16EBCDIC930",		// Japanese EBCDIC, includes UDCs
			"Shift_JIS");          	
		fDatabaseLocaleMapping.put("JA16DBCSFIXED",		// Japanese EBCDIC, includes UDCs
			"Shift_JIS");          	

		fDatabaseLocaleMapping.put("KO16DBCS",          // Korean Standard
			"windows-949");                
		fDatabaseLocaleMapping.put("KO16DBCSFIXED",		// Fixed-width DBCS Korean Standard
			"windows-949");                	
		fDatabaseLocaleMapping.put("ZHS16DBCS",          // Simplified Chinese
			"windows-936");           
		fDatabaseLocaleMapping.put("ZHS16CGB231280", 	 // Simplified Chinese
			"windows-936");
		fDatabaseLocaleMapping.put("ZHS16DBCSFIXED",     // Fixed-width DBCS Simplified Chinese
			"windows-936");
		fDatabaseLocaleMapping.put("ZHT16DBCS",          // Traditional Chinese
			"Big5");           
		fDatabaseLocaleMapping.put("ZHT16DBCSFIXED",     // Fixed-width DBCS Traditional Chinese
			"Big5");
		fDatabaseLocaleMapping.put("KO16KSC5601",		// KSC Korean Standard, a.k.a. CP-949 or Unified Hangul Code)        
			"windows-949");         	
		fDatabaseLocaleMapping.put("KO16KSCCS",			// KSC Korean Standard, a.k.a. CP-949 or Unified Hangul Code)        
			"windows-949");          	
		fDatabaseLocaleMapping.put("KO16KSC5601FIXED",	// Fixed-width KSC Korean Standard   CP-949 or Unified Hangul Code)       
			"windows-949");         	 	
		fDatabaseLocaleMapping.put("JA16VMS",			// VMS Japanese Standard     
			"Shift_JIS");  		          	      
		fDatabaseLocaleMapping.put("ZHS16MACCGB231280",  // Mac OS Simplified Chinese       
			"windows-936");	          	      
		// deprecated it is mapped to Shift_JIS, Mac OS                 
		fDatabaseLocaleMapping.put("JA16MACSJIS",		
			"Shift_JIS");   
		//Microsoft Windows Traditional Chinese       		          	      
		fDatabaseLocaleMapping.put("ZHT16MSWIN950",		
			"Big5"); 
		//Microsoft Windows 2000 Korean Hangul CP-949              
		fDatabaseLocaleMapping.put("KO16MSWIN949",		
			"windows-949"); 
		// JIS Japanese Standard                                                
		fDatabaseLocaleMapping.put("JA16SJIS",			
			"Shift_JIS");   
		// Fixed-width JIS Japanese Standard                               
		fDatabaseLocaleMapping.put("JA16SJISFIXED",	
			"Shift_JIS");   
		// Older implementation of JA16SJIS                                            
		fDatabaseLocaleMapping.put("JA16SJISYEN",		
			"Shift_JIS");   
		// Unicode 3.2 UCS-4 32-bit fixed-width Traditional Chinese Standard          
		fDatabaseLocaleMapping.put("ZHT32SOPS", 
			"Big5"); 
		// Windows Traditional Chinese Big 5       
		fDatabaseLocaleMapping.put("ZHT16DBT",	
			"Big5");                      

		fDatabaseLocaleMapping.put("ZHT16BIG5FIXED",		// Fixed-width Traditional Chinese Big 5
			"Big5"); 
		fDatabaseLocaleMapping.put("ZHT32TRIS",				// TRIS Taiwanese Standard
			"Big5"); 
		fDatabaseLocaleMapping.put("ZHT32TRISFIXED",		// Fixed-width TRIS Taiwanese Standard
			"Big5"); 
		fDatabaseLocaleMapping.put("US7ASCII",				// ASCII 7-bit American Standard Code US
			"windows-1252");
		fDatabaseLocaleMapping.put("SF7ASCII",				// ASCII 7-bit Finnish and Swedish
			"windows-1252");
		fDatabaseLocaleMapping.put("YUG7ASCII",				// ASCII 7-bit Laten/Cyrillic Yugoslavian
			"windows-1252");
		fDatabaseLocaleMapping.put("RU8BESTA",				// RU8BESTA Bulgarian 8-bit
			"windows-1252");
		fDatabaseLocaleMapping.put("EL8GCOS7",				// Bull EBCDIC GCOS7 Greek
			"windows-1252");
		fDatabaseLocaleMapping.put("WE8GCOS7",				// Bull EBCDIC GCOS7 Austrian Germany Swiss German
			"windows-1252");    
		fDatabaseLocaleMapping.put("EL8DEC",				// DEC 8-bit Latin/Greek
			"windows-1252");
		fDatabaseLocaleMapping.put("WE8DEC",				// DEC 8-bit West European, a.k.a. ISO8859-1)
			"windows-1252");
		fDatabaseLocaleMapping.put("D7DEC",					// DEC VT100 7-bit German
			"windows-1252");
		fDatabaseLocaleMapping.put("F7DEC",					// DEC VT100 7-bit French
			"windows-1252");
		fDatabaseLocaleMapping.put("S7DEC",					// DEC VT100 7-bit Swedish
			"windows-1252"); 
		fDatabaseLocaleMapping.put("E7DEC",					// DEC VT100 7-bit Spanish
			"windows-1252");
		fDatabaseLocaleMapping.put("NDK7DEC",				// Norwegian/Danish 7-bit DEC
			"windows-1252");
		fDatabaseLocaleMapping.put("I7DEC",					// DEC VT100 7-bit Italian
			"windows-1252");
		fDatabaseLocaleMapping.put("NL7DEC",				// DEC VT100 7-bit Dutch
			"windows-1252");
		fDatabaseLocaleMapping.put("CH7DEC",				// DEC VT100 7-bit Swiss German/French
			"windows-1252");
		fDatabaseLocaleMapping.put("SF7DEC",				// DEC VT100 7-bit Finnish
			"windows-1252");
		// DG character set for European Latin western part of ISO/IEC 646   
		fDatabaseLocaleMapping.put("WE8DG",					
			"windows-1252");  
		// EBCDIC 37, 8-bit US (ASCII)                    				
		fDatabaseLocaleMapping.put("WE8EBCDIC37C",			
			"windows-1252");  
		// EBCDIC 37, 8-bit West European                    				
		fDatabaseLocaleMapping.put("WE8EBCDIC37",			
			"windows-1252");                 
		// EBCDIC 273, 8-bit refresh of 273 DK/NO (code page 277)
		fDatabaseLocaleMapping.put("D8EBCDIC273",			
			"windows-1252"); 
		// EBCDIC 277, 8-bit Denmark/Norway 
		fDatabaseLocaleMapping.put("DK8EBCDIC277",			
			"windows-1252");
		// EBCDIC 278, 8-bit Finland/Sweden
		fDatabaseLocaleMapping.put("S8EBCDIC278",			
			"windows-1252"); 
		// EBCDIC 280, 8-bit refresh of 280 Italy (code page 927) 
		fDatabaseLocaleMapping.put("I8EBCDIC280",			
			"windows-1252");  
		// EBCDIC 284, 8-bit Spain               
		fDatabaseLocaleMapping.put("WE8EBCDIC284",			
			"windows-1252"); 
		// EBCDIC 285, Extended 8-bit UK          
		fDatabaseLocaleMapping.put("WE8EBCDIC285",			
			"windows-1252");
		// EBCDIC 1047, 8-bit open systems     
		fDatabaseLocaleMapping.put("WE8EBCDIC1047",			
			"windows-1252"); 
		// EBCDIC 1140, 8-bit US (ASCII) Euro update                               
		fDatabaseLocaleMapping.put("WE8EBCDIC1140",			
			"windows-1252"); 
		// EBCDIC 1140, 8-bit West European (ASCII) Euro update                    
		fDatabaseLocaleMapping.put("WE8EBCDIC1140C",		
			"windows-1252");
		// EBCDIC 1145, 8-bit Italy (ASCII) Euro update    
		fDatabaseLocaleMapping.put("WE8EBCDIC1145",			
			"windows-1252");
		// EBCDIC 1146, 8-bit UK (ASCII) Euro update               
		fDatabaseLocaleMapping.put("WE8EBCDIC1146",			
			"windows-1252");
		// EBCDIC 1148, 8-bit US (ASCII) Euro update 
		fDatabaseLocaleMapping.put("WE8EBCDIC1148",			
			"windows-1252");
		// EBCDIC 1148, 8-bit West European/Latin-9 (ASCII) Euro update     
		fDatabaseLocaleMapping.put("WE8EBCDIC1148C",		
			"windows-1252");
		// EBCDIC 297, 8-bit France (ASCII) Euro update    
		fDatabaseLocaleMapping.put("F8EBCDIC297",			
			"windows-1252");
		// EBCDIC 500, 8-bit International Latin-1 Euro update           
		fDatabaseLocaleMapping.put("WE8EBCDIC500C",		
			"windows-1252");  
		// EBCDIC 500, 8-bit International Latin-1          
		fDatabaseLocaleMapping.put("WE8EBCDIC500",			
			"windows-1252");
		// EBCDIC 870, 8-bit multilingual Latin-2                         
		fDatabaseLocaleMapping.put("EE8EBCDIC870",			
			"windows-1252");
		// EBCDIC 870, 8-bit multilingual Latin-2 Euro update                            
		fDatabaseLocaleMapping.put("EE8EBCDIC870C",			
			"windows-1252");
		// EBCDIC 870, 8-bit multilingual Latin-2 Euro update               
		fDatabaseLocaleMapping.put("EE8EBCDIC870S",			
			"windows-1252");
		// EBCDIC 871, 8-bit Iceland (ASCII) Euro update (The), 8-bit Iceland  
		fDatabaseLocaleMapping.put("WE8EBCDIC871",			
			"windows-1252");
    	// EBCDIC 875, 8-bit Greek/Latin                   
		fDatabaseLocaleMapping.put("EL8EBCDIC875",			
			"windows-1252");
		// EBCDIC 875, 7-bit Greek/Latin Euro update      
		fDatabaseLocaleMapping.put("EL8EBCDIC875S",			
			"windows-1252");
		// EBCDIC 1025 8-bit Cyrillic (Russian) code page                        
		fDatabaseLocaleMapping.put("CL8EBCDIC1025",			
			"windows-1252");
		// Old version of code page 1025                             
		fDatabaseLocaleMapping.put("CL8EBCDIC1025C",		
			"windows-1252");
		//Old version of code page 1025 Bulgaria TBE1936 - 8-bit Bulgarian code page          
		fDatabaseLocaleMapping.put("CL8EBCDIC1025S",		
			"windows-1252");
		//Old version of code page 1025 with Units and Tens positions swapped                     
		fDatabaseLocaleMapping.put("CL8EBCDIC1025X",		
			"windows-1252");
		 // EBCDIC 1112 8-bit multilingual BaltLatin-7                                  
		fDatabaseLocaleMapping.put("BLT8EBCDIC1112",		
			"windows-1252");
		// EBCDIC 1112 7-bit multilingual BalticLatin-7                                
		fDatabaseLocaleMapping.put("BLT8EBCDIC1112S",		
			"windows-1252");
		// EBCDIC 1141, 8-bit refresh of 273 DK/NO (code page 20277) Euro update          
		fDatabaseLocaleMapping.put("D8EBCDIC1141",			
			"windows-1252");
		// EBCDIC 1142, 8-bit Denmark/Norway (ASCII) Euro update                  
		fDatabaseLocaleMapping.put("DK8EBCDIC1142",			
			"windows-1252");  
		// EBCDIC 1143, 8-bit Finland/Sweden (ASCII) Euro update                        
		fDatabaseLocaleMapping.put("S8EBCDIC1143",			
			"windows-1252");
		// EBCDIC 1144, 8-bit refresh of 280 Italy (code page 20297) Euro update         
		fDatabaseLocaleMapping.put("I8EBCDIC1144",			
			"windows-1252");
		// EBCDIC 1147, 8-bit France (ASCII) Euro update    
		fDatabaseLocaleMapping.put("F8EBCDIC1147",			
			"windows-1252");  
		// EBCDIC-based 8-bit Latin-9                         
		fDatabaseLocaleMapping.put("EEC8EUROASCI",			
			"windows-1252");
		// EBCDIC-based 8-bit Latin-3 (16-bit Unicode for internal usage Euro update)                     
		fDatabaseLocaleMapping.put("EEC8EUROPA3",			
			"windows-1252");
		// LA8PASSPORT German, French, Spanish                               
		fDatabaseLocaleMapping.put("LA8PASSPORT",			
			"windows-1252");
		// MASM Phoenix, HP DESKTOP Latin1 (a.k.a.lWE8ROMAN8 Latin1text)    
		fDatabaseLocaleMapping.put("WE8HP",					
			"windows-1252"); 
		// HP DeskTop 8-bit Latin-1 (HP-A199)        
		fDatabaseLocaleMapping.put("WE8ROMAN8",				
			"windows-1252"); 
		// Hungarian 8-bit CWI-2                          
		fDatabaseLocaleMapping.put("HU8CWI2",				
			"windows-1252"); 
		// 8-bit Hungarian                             
		fDatabaseLocaleMapping.put("HU8ABMOD",				
			"windows-1252"); 
	    // Latvian cp1104,specification RST104090-95       
		fDatabaseLocaleMapping.put("LV8RST104090",			
			"windows-1252"); 
		// IBM-PC Code Page 437 8-bit American                       
		fDatabaseLocaleMapping.put("US8PC437",				
			"windows-1252"); 
		// 7-bit Bulgarian Code Page 437 Bulgaria TBE1936 -7-bit Bulgarian code page
		fDatabaseLocaleMapping.put("BG8PC437S",				
			"windows-1252"); 
		// IBM-PC Code Page 437 8-bit Greek                          
		fDatabaseLocaleMapping.put("EL8PC437S",				
			"windows-1252"); 
		// IBM-PC Code Page 737 8-bit Greek/Latin               
		fDatabaseLocaleMapping.put("EL8PC737",				
			"windows-1252"); 
		// IBM-PC Code Page 772 8-bit Lithuanian                      
		fDatabaseLocaleMapping.put("LT8PC772",				
			"windows-1252"); 
		// IBM-PC Code Page 774 8-bit Lithuanian                          
		fDatabaseLocaleMapping.put("LT8PC774",				
			"windows-1252");
		// IBM-PC code Page 775 8-bit BaltLatin-7                    
		fDatabaseLocaleMapping.put("BLT8PC775",				
			"windows-1252"); 
		// IBM-PC Code Page 850 8-bit West European           
		fDatabaseLocaleMapping.put("WE8PC850",				
			"windows-1252"); 
		// IBM-PC Code Page 851 8-bit Greek/Latin NCSU - SISO 9036 Text Cmns       
		fDatabaseLocaleMapping.put("EL8PC851",				
			"windows-1252"); 
		// IBM-PC Code Page 852 8-bit Latin-2                   
		fDatabaseLocaleMapping.put("EE8PC852",				
			"windows-1252"); 
		// OS/2 Russian Cyrillic/Latin                  
		fDatabaseLocaleMapping.put("RU8PC855",				
			"windows-1252"); 
		// IBM-PC Code Page 858 (Euro update of 850)        
		fDatabaseLocaleMapping.put("WE8PC858",				
			"windows-1252");
		// IBM-PC Code Page 860 8-bit Portugal (a.k.a. Now N8PC860Latin-1 text)        
		fDatabaseLocaleMapping.put("WE8PC860",				
			"windows-1252"); 
		// IBM-PC Code Page 861 8-bit Icelandic                     
		fDatabaseLocaleMapping.put("IS8PC861",				
			"windows-1252"); 
		// IBM-PC Code Page 863 8-bit Canadian-French  N8PC863 Latin-1 text        
		fDatabaseLocaleMapping.put("CDN8PC863",				
			"windows-1252"); 
    	//IBM-PC Code Page 865 8-bit Norway (a.k.a. Latin-1 text)              
		fDatabaseLocaleMapping.put("N8PC865",				
			"windows-1252"); 
		// IBM-PC Code Page 866 8-bit Cyrillic Russian                   
		fDatabaseLocaleMapping.put("RU8PC866",				
			"windows-1252"); 
		// IBM-PC Code Page 869 8-bit Greek/Latin                        
		fDatabaseLocaleMapping.put("EL8PC869",				
			"windows-1252"); 
		// Dos Latvian code page 1117, aka special Latvian RST         
		fDatabaseLocaleMapping.put("LV8PC1117",				
			"windows-1252"); 
		// 7/8-bit ICL special Latin-1                        
		fDatabaseLocaleMapping.put("US8ICL",				
			"windows-1252"); 
		// ICL special West European                  
		fDatabaseLocaleMapping.put("WE8ICL",				
			"windows-1252"); 
		// 8-bit UK variant Latin text set                 
		fDatabaseLocaleMapping.put("WE8ISOICLUK",			
			"windows-1252"); 
		// ISO 8859-1 West European (a.k.a. ISO Latin1)                    
		fDatabaseLocaleMapping.put("WE8ISO8859P1",			
			"windows-1252"); 
		// ISO 8859-2 East European             
		fDatabaseLocaleMapping.put("EE8ISO8859P2",			
			"windows-1252"); 
		//ISO 8859-3 Esperanto,Galician English,French,German, Italian,Spanish,Turkish
		fDatabaseLocaleMapping.put("SE8ISO8859P3",			
			"windows-1252"); 
		// ISO 8859-4 Baltic                     
		fDatabaseLocaleMapping.put("NEE8ISO8859P4",			
			"windows-1252"); 
		// ISO 8859-5 Latin/Cyrillic                 
		fDatabaseLocaleMapping.put("CL8ISO8859P5",			
			"windows-1252"); 
		// ISO 8859-6 Latin/Arabic  
		fDatabaseLocaleMapping.put("AR8ISO8859P6",			
			"windows-1252"); 
		// ISO 8859-7 Latin/Greek                            
		fDatabaseLocaleMapping.put("EL8ISO8859P7",			
			"windows-1252"); 
		// ISO 8859-8 Latin/Hebrew Visual Ordering                                     
		fDatabaseLocaleMapping.put("IW8ISO8859P8",			
			"windows-1255"); 
		// ISO 8859-10 North European                        
		fDatabaseLocaleMapping.put("NE8ISO8859P10",			
			"windows-1252"); 
		// ISO 8859-15 West European Euro update of ISO8859-1         
		fDatabaseLocaleMapping.put("WE8ISO8859P15",			
			"windows-1252"); 
		// 8-bit Latin-6 text for Latin America         
		fDatabaseLocaleMapping.put("LA8ISO6937",			
			"windows-1252"); 
		// 7-bit ISO IR90 Israeli Standard                              
		fDatabaseLocaleMapping.put("IW7IS960",				
			"windows-1255"); 
		// Mac client, 8-bit, Latin/Arabic                        
		fDatabaseLocaleMapping.put("AR8ARABICMAC",			
			"windows-1256"); 
		// Mac client, 8-bit, Central European       
		fDatabaseLocaleMapping.put("EE8MACCE",				
			"windows-1252"); 
		//Macintosh client, 8-bit, Central European                        
		fDatabaseLocaleMapping.put("EE8MACCROATIAN",		
			"windows-1252"); 
		 // Mac client, 8-bit, West European Roman8 + Euro                           
		fDatabaseLocaleMapping.put("WE8MACROMAN8",			
			"windows-1252"); 
		//Macintosh Greek                            
		fDatabaseLocaleMapping.put("EL8MACGREEK",			
			"windows-1252"); 
		//Macintosh Icelandic             
		fDatabaseLocaleMapping.put("IS8MACICELANDIC",		
			"windows-1252"); 
		//Macintosh Cyrillic                    
		fDatabaseLocaleMapping.put("CL8MACCYRILLIC",		
			"windows-1252"); 
		// Mac server, 8-bit, Latin/Arabic     
		fDatabaseLocaleMapping.put("AR8ARABICMACS",			
			"windows-1256"); 
		//Macintosh Central Europe           
		fDatabaseLocaleMapping.put("EE8MACCES",				
			"windows-1252"); 
		// Macintosh Central Europe euro sign code page 1250           
		fDatabaseLocaleMapping.put("EE8MACCROATIANS",		
			"windows-1252"); 
    	//Macintosh Roman euro sign code page 10000                                
		fDatabaseLocaleMapping.put("WE8MACROMAN8S",			
			"windows-1252"); 
		//Macintosh Cyrillic euro sign              
		fDatabaseLocaleMapping.put("CL8MACCYRILLICS",		
			"windows-1252"); 
		//Macintosh Greek euro sign                           
		fDatabaseLocaleMapping.put("EL8MACGREEKS",			
			"windows-1252"); 
		//Macintosh Icelandic euro sign                    
		fDatabaseLocaleMapping.put("IS8MACICELANDICS",		
			"windows-1252"); 
		// MS-Windows 7-bit Bulgarian code page 1251    
		fDatabaseLocaleMapping.put("BG8MSWIN",				
			"windows-1252"); 
		// Microsoft Windows 8-bit Latin-2 CP1250  
		fDatabaseLocaleMapping.put("EE8MSWIN1250",			
			"windows-1250"); 
		// Microsoft Windows 8-bit Cyrillic   
		fDatabaseLocaleMapping.put("CL8MSWIN1251",			
			"windows-1251"); 
		// Microsoft Windows 8-bit Latin-1 a.k.a. WE8ISO8859P1 with extra punctuation  
		fDatabaseLocaleMapping.put("WE8MSWIN1252",			
			"windows-1252"); 
		// Microsoft Windows 8-bit Latin/Greek 
		fDatabaseLocaleMapping.put("EL8MSWIN1253",			
			"windows-1253"); 
		// Microsoft Windows 8-bit BaltLatin-7                            
		fDatabaseLocaleMapping.put("BLT8MSWIN1257",			
			"windows-1257"); 
		// NCR 4970 - 8-Bit PC-based character encoding for French/English            
		fDatabaseLocaleMapping.put("WE8NCR4970",			
			"windows-1252"); 
		// NeXTSTEP PostScript Latin-1                        
		fDatabaseLocaleMapping.put("WE8NEXTSTEP",			
			"windows-1252"); 
		// Alternative ISO8859-5 Latin/Cyrillic        
		fDatabaseLocaleMapping.put("CL8KOI8R",				
			"windows-1252"); 
		// Arabic APTEC 715 Server 8-bit Latin/Arabic                           
		fDatabaseLocaleMapping.put("AR8APTEC715",			
			"windows-1256"); 
		// Terminal 8-bit Latin/Arabic               
		fDatabaseLocaleMapping.put("AR8APTEC715T",			
			"windows-1256"); 
		// 8-bit Latin/Arabic ASMO-708 Plus                
		fDatabaseLocaleMapping.put("AR8ASMO708PLUS",		
			"windows-1256"); 
		// 8-bit Latin/Arabic                        
		fDatabaseLocaleMapping.put("AR8ASMO8X",				
			"windows-1256"); 
		// Arabic client/server 8-bit Latin/Arabic ADOS 710                  
		fDatabaseLocaleMapping.put("AR8ADOS710",			
			"windows-1256"); 
		// 8-bit Latin/Arabic                         
		fDatabaseLocaleMapping.put("AR8ADOS710T",			
			"windows-1256"); 
		// Client, 8-bit, Latin/Arabic                        
		fDatabaseLocaleMapping.put("AR8ADOS720",			
			"windows-1256"); 
		//Arabic, 8-bit, Terminal or Client Only    
		fDatabaseLocaleMapping.put("AR8ADOS720T",			
			"windows-1256"); 
		//EBCDIC 37, 8-bit US (ASCII)                        
		fDatabaseLocaleMapping.put("WE8EBCDIC37C",			
			"windows-1252"); 
		//EBCDIC Code Page 424 8-bit Latin/Hebrew    
		fDatabaseLocaleMapping.put("IW8EBCDIC424",			
			"windows-1255"); 
		// EBCDIC 424 7-bit Hebrew                
		fDatabaseLocaleMapping.put("IW8EBCDIC424S",			
			"windows-1255"); 
		//EBCDIC 500, 8-bit International Latin-1 Euro update
		fDatabaseLocaleMapping.put("WE8EBCDIC500C",			
			"windows-1252"); 
		//EBCDIC Code Page 1086 8-bit Latin/Hebrew 
		fDatabaseLocaleMapping.put("IW8EBCDIC1086",			
			"windows-1255"); 
		// IBM Arabic                
		fDatabaseLocaleMapping.put("AR8EBCDIC420S",			
			"windows-1256"); 
		// EBCDIC 8-bit Latin/Arabic                     
		fDatabaseLocaleMapping.put("AR8EBCDICX",			
			"windows-1256"); 
		// Arabic parallel server 8-bit Latin/Arabic     
		fDatabaseLocaleMapping.put("AR8HPARABIC8T",			
			"windows-1256"); 
		// IBM-PC Code Page 1507 8-bit Latin/Hebrew       
		fDatabaseLocaleMapping.put("IW8PC1507",				
			"windows-1255"); 
		// (A)SCII + (A)rabic in 8-bit                                   
		fDatabaseLocaleMapping.put("AR8ISO8859P6",			
			"windows-1256"); 
		// ISO 8859-8 Latin/Hebrew               
		fDatabaseLocaleMapping.put("IW8ISO8859P8",			
			"windows-1255"); 
		// 7-bit ISO IR90 Israeli Standard Hebrew 
		fDatabaseLocaleMapping.put("IW7IS960",				
			"windows-1255"); 
		// Macintosh 8-bit Latin/Hebrew        
		fDatabaseLocaleMapping.put("IW8MACHEBREW",			
			"windows-1255"); 
		// Macintosh 8-bit Latin/Arabic                      
		fDatabaseLocaleMapping.put("AR8ARABICMAC",			
			"windows-1256"); 
		// Macintosh 8-bit Latin/Arabic                        
		fDatabaseLocaleMapping.put("AR8ARABICMACT",			
			"windows-1256"); 
		// Macintosh Hebrew Euro sign  
		fDatabaseLocaleMapping.put("IW8MACHEBREWS",			
			"windows-1255"); 
		// Macintosh 8-bit Latin/Arabic        
		fDatabaseLocaleMapping.put("AR8ARABICMACS",			
			"windows-1256"); 
		// Microsoft Windows 8-bit Latin/Hebrew
		fDatabaseLocaleMapping.put("IW8MSWIN1255",			
			"windows-1255"); 
		// Microsoft Windows 8-bit Latin/Arabic  
		fDatabaseLocaleMapping.put("AR8MSWIN1256",			
			"windows-1256"); 
		// 8-bit Latin/Arabic Mussa`ad Al-Arabi      
		fDatabaseLocaleMapping.put("AR8MUSSAD768",			
			"windows-1256"); 
		// 8-bit Latin/Arabic Mussa`ad Al-Arabi     
		fDatabaseLocaleMapping.put("AR8MUSSAD768T",			
			"windows-1256"); 
		// Arabic client/server 8-bit Latin/Arabic       
		fDatabaseLocaleMapping.put("AR8NAFITHA711",			
			"windows-1256"); 
		// Arabic terminal 8-bit Latin/Arabic      
		fDatabaseLocaleMapping.put("AR8NAFITHA711T",		
			"windows-1256"); 
		// Arabic client/server 8-bit Latin/Arabic    
		fDatabaseLocaleMapping.put("AR8NAFITHA721",			
			"windows-1256"); 
		// Arabic client/server 8-bit Latin/Arabic   
		fDatabaseLocaleMapping.put("AR8NAFITHA721T",		
			"windows-1256"); 
		// Arabic PC client/server ASMO - 708 plus       
		fDatabaseLocaleMapping.put("AR8SAKHR706",			
			"windows-1256"); 
		//8-bit Latin/Arabic Sakhr                 
		fDatabaseLocaleMapping.put("AR8SAKHR707",			
			"windows-1256"); 
		//8-bit Latin/Arabic Sakhr              
		fDatabaseLocaleMapping.put("AR8SAKHR707T",			
			"windows-1256"); 
		// 8-bit Latin/Arabic             
		fDatabaseLocaleMapping.put("AR8XBASIC",				
			"windows-1256"); 
		 	
		// Unicode Oracle Character Sets Mapped to UTF-8
		fDatabaseLocaleMapping.put("AL24UTFFSS",		
			"UTF-8");
		fDatabaseLocaleMapping.put("UTF8",				
			"UTF-8");
		fDatabaseLocaleMapping.put("UTFE",				
			"UTF-8");
			

	  }

    /**
     * Will check if the curent transacion must be rolled back or not.
     * The trasaction will be rolled back if the exception code points to errors like dead-locks, timeouts ...etc.
     * @param exception the SQLException to be analyzed.
     * @return true if the trasaction must be rolledback, false otherwise.
     */
    protected boolean shouldRollbackTransaction(SQLException exception){
        // Only SQLState 61000 asks for a rollback; every other state returns false.
        if("61000".equals(exception.getSQLState())){
            // if it's a dead-lock
            return true;
        }
        return false;
    }

}
