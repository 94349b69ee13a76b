package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.AbstractQuery;
import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.metamodel.Types;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Database-specific manager.
 * Provides database implementations for database
 * manipulation tasks.
 */
public abstract class DBManager implements DBTypes {

    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  " +
        "All rights reserved.  US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String USAGE =
        "Usage: [-create|-drop] [-v <DB2 | DB2/OS390 | DSN | ORACLE>] [-d <database>] [-s <schema>] [-t <table space>] <dest file>.";

    /**
     * Main method. Interprets command line parameters and either creates or
     * drops database objects. Writes all resulting SQL statements to specified
     * destination file.
     *
     * @param args Command-line arguments.
     * @throws IOException If unable to access the file system.
     */
    public static void main(String[] args) throws IOException {
        // Process arguments:
        int mode=0;
        String type=null;
        String database=null;
        String schema=null;
        String tableSpace=null;
        String file=null;

        if (args.length<1) {
            exit(USAGE);
        }

        // The loop stops before the last argument, which is always taken as the destination file.
        // Options match by prefix, so "-verbose" counts as "-v". -create and -drop exclude each
        // other. Giving neither leaves mode 0, which writes both create and drop DDL.
        for (int i=0; i<args.length-1; i++) {
            if (args[i].startsWith("-create")) {
                if (mode!=0) {
                    exit(USAGE);
                }
                mode = 1;
            } else if (args[i].startsWith("-drop")) {
                if (mode!=0) {
                    exit(USAGE);
                }
                mode = 2;
            } else if (args[i].startsWith("-v")) {
                // The value is read before the check. If it landed on the last argument, the
                // destination file was used up as the value, so usage is shown. The read itself
                // stays in bounds because the loop stops one before the end.
                type = args[++i];
                if (i==args.length-1) {
                    exit(USAGE);
                }
            } else if (args[i].startsWith("-d")) {
                database = args[++i];
                if (i==args.length-1) {
                    exit(USAGE);
                }
            } else if (args[i].startsWith("-s")) {
                schema = args[++i];
                if (i==args.length-1) {
                    exit(USAGE);
                }
            } else if (args[i].startsWith("-t")) {
                tableSpace = args[++i];
                if (i==args.length-1) {
                    exit(USAGE);
                }
            } else {
                exit(USAGE);
            }
        }

        file = args[args.length-1];

        // The destination file is opened, and truncated, before the database type is checked.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        try {
            DBManager[] managers = {
                new DB2Manager(), new DB2OSManager(), new DB2OSManager(false),
                new OracleManager()
            };

            // Only tablespace system properties that are set are copied. A missing one leaves its
            // tablespace without an SQL name, so tables assigned to it fall back to the default
            // tablespace.
            Properties prop = new Properties();
            String AdminTables= System.getProperty("monitor.db.tablespaces.adminTables");
            if (AdminTables != null){
                prop.put("monitor.db.tablespaces.adminTables",AdminTables);
            }
            String AdminIndexes= System.getProperty("monitor.db.tablespaces.adminIndexes");
            if (AdminIndexes != null) {
                prop.put("monitor.db.tablespaces.adminIndexes",AdminIndexes);
            }
            String ModelTables= System.getProperty("monitor.db.tablespaces.modelTables");
            if (ModelTables != null){
                prop.put("monitor.db.tablespaces.modelTables",ModelTables);
            }
            String ModelIndexes= System.getProperty("monitor.db.tablespaces.modelIndexes");
            if (ModelIndexes != null){
                prop.put("monitor.db.tablespaces.modelIndexes",ModelIndexes);
            }
            String ProcessInstTables= System.getProperty("monitor.db.tablespaces.processInstTables");
            if (ProcessInstTables != null){
                prop.put("monitor.db.tablespaces.processInstTables",ProcessInstTables);
            }
            String ProcessInstIndexes= System.getProperty("monitor.db.tablespaces.processInstIndexes");
            if (ProcessInstIndexes != null){
                prop.put("monitor.db.tablespaces.processInstIndexes",ProcessInstIndexes);
            }
            String EventTables= System.getProperty("monitor.db.tablespaces.eventTables");
            if (EventTables != null){
                prop.put("monitor.db.tablespaces.eventTables",EventTables);
            }
            String EventIndexes= System.getProperty("monitor.db.tablespaces.eventIndexes");
            if (EventIndexes != null){
                prop.put("monitor.db.tablespaces.eventIndexes",EventIndexes);
            }
            String ProcessDataTables= System.getProperty("monitor.db.tablespaces.processDataTables");
            if (ProcessDataTables != null){
                prop.put("monitor.db.tablespaces.processDataTables",ProcessDataTables);
            }
            String ProcessDataIndexes= System.getProperty("monitor.db.tablespaces.processDataIndexes");
            if (ProcessDataIndexes != null){
                prop.put("monitor.db.tablespaces.processDataIndexes",ProcessDataIndexes);
            }
            String SecurityTables= System.getProperty("monitor.db.tablespaces.securityTables");
            if (SecurityTables != null){
                prop.put("monitor.db.tablespaces.securityTables",SecurityTables);
            }
            String SecurityIndexes= System.getProperty("monitor.db.tablespaces.securityIndexes");
            if (SecurityIndexes != null){
                prop.put("monitor.db.tablespaces.securityIndexes",SecurityIndexes);
            }
            String ProcessModelLob= System.getProperty("monitor.db.tablespaces.processModelLob");
            if (ProcessModelLob != null){
                prop.put("monitor.db.tablespaces.processModelLob",ProcessModelLob);
            }
            String ProcessDataLob= System.getProperty("monitor.db.tablespaces.processDataLob");
            if (ProcessDataLob != null){
                prop.put("monitor.db.tablespaces.processDataLob",ProcessDataLob);
            }
            String ConfigValuesLob= System.getProperty("monitor.db.tablespaces.configValuesLob");
            if (ConfigValuesLob != null){
                prop.put("monitor.db.tablespaces.configValuesLob",ConfigValuesLob);
            }
            String NotifyExtraDataLob= System.getProperty("monitor.db.tablespaces.notifyExtraDataLob");
            if (NotifyExtraDataLob != null){
                prop.put("monitor.db.tablespaces.notifyExtraDataLob",NotifyExtraDataLob);
            }
            String EventDataLob= System.getProperty("monitor.db.tablespaces.eventDataLob");
            if (EventDataLob != null){
                prop.put("monitor.db.tablespaces.eventDataLob",EventDataLob);
            }
            String DelayedEventDataLob= System.getProperty("monitor.db.tablespaces.delayedEventDataLob");
            if (DelayedEventDataLob != null){
                prop.put("monitor.db.tablespaces.delayedEventDataLob",DelayedEventDataLob);
            }
            String MbBdDetailLob= System.getProperty("monitor.db.tablespaces.mbDetailLob");
            if (MbBdDetailLob != null){
                prop.put("monitor.db.tablespaces.mbDetailLob",MbBdDetailLob);
            }
            String DefaultTablespace= System.getProperty("monitor.db.tablespaces.defaultTablespace");
            if (DefaultTablespace != null){
                prop.put("monitor.db.tablespaces.defaultTablespace",DefaultTablespace);
            }
            String EqTables= System.getProperty("monitor.db.tablespaces.eqTables");
            if (EqTables != null){
                prop.put("monitor.db.tablespaces.eqTables",EqTables);
            }
            String EqIndexes= System.getProperty("monitor.db.tablespaces.eqIndexes");
            if (EqIndexes != null){
                prop.put("monitor.db.tablespaces.eqIndexes",EqIndexes);
            }
            String ConDetailDataLob= System.getProperty("monitor.db.tablespaces.conDetailDataLob");
            if (ConDetailDataLob != null){
                prop.put("monitor.db.tablespaces.conDetailDataLob",ConDetailDataLob);
            }
            // With a type, only the first manager whose name matches, ignoring case, writes DDL.
            // Without a type, every manager writes, in array order, into the same file.
            if (type!=null) {
                for (int i=0; i<managers.length; i++) {
                    if (type.equalsIgnoreCase(managers[i].getName())) {
                        writeDDL(managers[i], database, mode, schema, tableSpace, out,prop);
                        return;
                    }
                }
                exit("Unknown database type: " + type);
            } else {
                for (int i=0; i<managers.length; i++) {
                    writeDDL(managers[i], database, mode, schema, tableSpace, out,prop);
                }
            }
        } finally {
            out.close();
        }
    }

    private static void writeDDL(DBManager manager, String database, int mode, String schema, String tableSpace, PrintWriter out)
        throws IOException {
        Catalog catalog = Catalog.getCatalog();
        if (database==null) {
            for (int i=0; i<catalog.getDatabaseCount(); i++) {
                Database db = catalog.getDatabase(i);
                writeDDL(manager, db, mode, schema, tableSpace, out);
            }
        } else {
            Database db = catalog.getDatabase(database);
            if (db==null) {
                exit("Unknown Database: " + database);
            }
            writeDDL(manager, db, mode, schema, tableSpace, out);
        }
    }

    private static void writeDDL(DBManager manager, String database, int mode, String schema, String tableSpace, PrintWriter out,Properties properties )
        throws IOException {
        Catalog catalog = Catalog.getCatalog();
        // Tablespace names from the properties are applied only when one database is named. With
        // no database given, every catalog database is written with its tablespaces as they stand.
        if (database!=null) {
            Database db = catalog.getDatabase(database);
            if (db==null) {
                exit("Unknown Database: " + database);
            }
             Vector tablespaces = db.getTablespaces();
             Iterator iter = tablespaces.iterator();

            while(iter.hasNext()){
                Tablespace currentTablespace=(Tablespace)iter.next();
                setTablespaceSql(currentTablespace,properties);
            }
            for (int tableIndex=0; tableIndex<db.getTableCount(); tableIndex++) {
                Table currentTable = db.getTable(tableIndex);
                if(currentTable.getfdataTablespace()!=null&&currentTable.getfdataTablespace().getSqlName()==null)
                currentTable.setfdataTablespace(db.getdefaultTablespace());
                if(currentTable.getfindexTablespace()!=null&& currentTable.getfindexTablespace().getSqlName()==null)
                currentTable.setfindexTablespace(db.getdefaultTablespace());
                if(currentTable.getflobTablespace()!=null&&currentTable.getflobTablespace().getSqlName()==null)
                currentTable.setflobTablespace(db.getdefaultTablespace());
            }
            writeDDL(manager, db, mode, schema, tableSpace, out);
        } else {
            for (int i=0; i<catalog.getDatabaseCount(); i++) {
                Database db = catalog.getDatabase(i);
                writeDDL(manager, db, mode, schema, tableSpace, out);
            }
        }

    }
    /**
     * Overwrites any earlier SQL name; a property that is not set gives null.
     */
    private static void setTablespaceSql(Tablespace currentTablespace,Properties properties){

        String propertyName= currentTablespace.getProperty();
        String tablespaceName=properties.getProperty(propertyName);
        currentTablespace.setSqlName(tablespaceName);
    }

    private static void writeDDL(DBManager manager, Database db, int mode, String schema, String tableSpace, PrintWriter out) throws IOException {

        String tag = db.getName() + " ON " + manager.getName();

        // Only modes 0, 1 and 2 write anything, and main produces no other value.
        switch (mode) {
        case 0: // create & drop
            out.println("-- [CREATE " + tag + "]");
            manager.writeCreateDDL(db, schema, tableSpace, out);
            out.println();
            out.println("-- [DROP " + tag + "]");
            manager.writeDropDDL(db, schema, tableSpace, out);
            out.println();
            break;
        case 1: // create only
            out.println("-- [CREATE " + tag + "]");
            manager.writeCreateDDL(db, schema, tableSpace, out);
            out.println();
            break;
        case 2: // drop only
            out.println("-- [DROP " + tag + "]");
            manager.writeDropDDL(db, schema, tableSpace, out);
            out.println();
            break;
        }
    }

    /**
     * System.exit does not return normally, so callers need no return after exit.
     */
    private static void exit(String message) {
        System.out.println(message);
        System.exit(-1);
    }


    private boolean fLoaded = false; // flag indicating that types mapping was loaded
    private HashMap fMapper = new HashMap(); // types mapping (type name-> SQL type)

    /**
     * Key in the types mapping used for fixed-length type 1 columns instead of the type's own
     * name.
     */
    protected static final String fFixedString =  "FixedString"; //$NON-NLS-1$ //column type for fixed strings


    /**
     * Construct a database manager instance with a given type map.
     *
     * @param typesMapping Mapping of data types to SQL types.
     */
    protected DBManager(String[] typesMapping) {
        // The mapping is loaded at construction, so every later mapColumnType call can use it.
        loadTypesMapping(typesMapping);
    }

    /**
     * Create database.
     *
     * @param ctx DB context.
     * @param db Database.
     * @throws SQLException If database creation failed for some reason.
     */
    protected void createDatabase(DBContext ctx, Database db) throws SQLException {
        Connection connection=null;
        Properties properties=ctx.getProperties();
        try {
            connection=ctx.getConnection();
            Vector tablespaces = db.getTablespaces();
            Iterator iter = tablespaces.iterator();
            // Each tablespace takes its SQL name from the context property that its getProperty
            // names. If that property is missing, the name becomes null, which triggers the
            // fallback below.
            while(iter.hasNext()){
                Tablespace currentTablespace=(Tablespace)iter.next();
                setTablespaceSql(ctx,currentTablespace,properties);
            }
            // A table whose data, index or LOB tablespace got no SQL name is moved to the
            // database's default tablespace before its DDL is built. All tables are created in
            // catalog order before any trigger.
            for (int tableIndex=0; tableIndex<db.getTableCount(); tableIndex++) {
                Table currentTable = db.getTable(tableIndex);
                if(currentTable.getfdataTablespace()!=null&&currentTable.getfdataTablespace().getSqlName()==null)
                currentTable.setfdataTablespace(db.getdefaultTablespace());
                if(currentTable.getfindexTablespace()!=null&& currentTable.getfindexTablespace().getSqlName()==null)
                currentTable.setfindexTablespace(db.getdefaultTablespace());
                if(currentTable.getflobTablespace()!=null&& currentTable.getflobTablespace().getSqlName()==null)
                currentTable.setflobTablespace(db.getdefaultTablespace());
                this.createTable(ctx,currentTable);
            }

            for (int triggerIndex=0; triggerIndex<db.getTriggerCount(); triggerIndex++) {
                createTrigger(ctx, db.getTrigger(triggerIndex));
            }

        } catch (SQLException e) {
            // On any SQL or runtime failure the whole database is dropped, then the original
            // exception is rethrown. dropTable and dropTrigger only print warnings, so tables that
            // were never created do not stop the cleanup.
            dropDatabase(ctx, db);
            throw e;
        } catch (RuntimeException e) {
            dropDatabase(ctx, db);
            throw e;
        } finally {
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    private void setTablespaceSql(DBContext ctx, Tablespace currentTablespace, Properties properties) {

        String propertyName= currentTablespace.getProperty();
        String tablespaceName=properties.getProperty(propertyName);
        currentTablespace.setSqlName(tablespaceName);
    }

    /**
     * Drop database.
     *
     * @param ctx DB context.
     * @param db Database.
     * @throws SQLException If database dropping failed for some reason.
     */
    protected void dropDatabase(DBContext ctx, Database db) throws SQLException {
        Connection connection=null;
        try {
            connection = ctx.getConnection();

            // Tables are dropped before triggers. Each failure is printed as a warning and the
            // next object is still tried.
            for (int i=0; i<db.getTableCount(); i++) {
                dropTable(ctx, db.getTable(i));
            }

            for (int i=0; i<db.getTriggerCount(); i++) {
                dropTrigger(ctx, db.getTrigger(i));
            }

        } finally {
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the SQL that creates the given trigger.
     * @param trigger Trigger.
     * @param schemaName Schema name.
     * @return Create trigger SQL.
     */
    protected abstract String getCreateTriggerSql(Trigger trigger, String schemaName);

    /**
     * Create triggers.
     *
     * @param ctx DB context.
     * @param db Database.
     * @throws SQLException If trigger creation failed for some reason.
     */
    protected void createTriggers(DBContext ctx, Database db) throws SQLException {
        Connection connection=null;
        try {
            connection = ctx.getConnection();
            for (int i=0; i<db.getTriggerCount(); i++) {
                createTrigger(ctx, db.getTrigger(i));
            }
        } catch (SQLException e) {
            // On failure every trigger of the database is dropped, including ones never created;
            // those drop errors are only printed.
            dropTriggers(ctx, db);
            throw e;
        } catch (RuntimeException e) {
            dropTriggers(ctx, db);
            throw e;
        } finally {
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Drop triggers.
     *
     * @param ctx DB context.
     * @param db Database.
     * @throws SQLException If trigger dropping failed for some reason.
     */

    protected void dropTriggers(DBContext ctx, Database db) throws SQLException {
        Connection connection=null;
        try {
            connection = ctx.getConnection();
            for (int i=0; i<db.getTriggerCount(); i++) {
                dropTrigger(ctx, db.getTrigger(i));
            }
        } finally {
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    protected void writeCreateDDL(Database db, String schema, String tableSpace, PrintWriter out) throws IOException {
        for (int i=0; i<db.getTableCount(); i++) {
            String[] sqls = getCreateTableSqls(db.getTable(i), schema, tableSpace);
            for (int j = 0; j < sqls.length; j++) {
                // $SCHEMA$ placeholders are replaced with the -s schema, or removed with their dot
                // when none is given.
                writeSql(mapSchema(schema, sqls[j]), out);
            }
        }
        for (int i=0; i<db.getTriggerCount(); i++) {
            String sql = getCreateTriggerSql(db.getTrigger(i), schema);
            writeSql(mapSchema(schema, sql), out);
        }
    }

    protected void writeDropDDL(Database db, String schema, String tableSpace, PrintWriter out) throws IOException {
        for (int i=0; i<db.getTableCount(); i++) {
            String[] sqls = getDropTableSqls(db.getTable(i), schema);
            for (int j = 0; j < sqls.length; j++) {
                writeSql(sqls[j], out);
            }
        }
        for (int i=0; i<db.getTriggerCount(); i++) {
            String sql = getDropTriggerSql(db.getTrigger(i), schema);
            writeSql(mapSchema(schema, sql), out);
        }
    }

    /**
     * Create table.
     *
     * @param ctx DB Context
     * @param table Table.
     * @throws SQLException If table creation failed for some reason.
     */
    protected void createTable(DBContext ctx, Table table) throws SQLException {

        Connection connection=null;
        try {
            connection = ctx.getConnection();
            String[] sqls = getCreateTableSqls(table, ctx.getSchema(), ctx.getTableSpace());
            for (int i=0; i<sqls.length; i++) {
                executeUpdate(ctx, mapSchema(ctx, sqls[i]));
            }

        }  finally {
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Drop table. Failures are reported as warnings.
     *
     * @param ctx DB Context
     * @param table Table.
     */
    protected void dropTable(DBContext ctx, Table table) {
        String[] sqls = getDropTableSqls(table, ctx.getSchema());
        for (int i=0; i<sqls.length; i++) {
            try {
                executeUpdate(ctx, sqls[i]);
            } catch (SQLException e) {
                System.out.println("Warning: " + e.getMessage());
            }
        }
    }

    protected void alterTable(DBContext ctx, String table, DBColumn[] columns) throws SQLException {
        // Create DDL:
        StringBuffer sql = new StringBuffer("ALTER TABLE "); //$NON-NLS-1$
        // The table name is used as given, without delimiters. Each column gets its own ADD
        // clause, as in ALTER TABLE T ADD "A" INTEGER ADD "B" INTEGER.
        sql.append(table);
        for (int i = 0; i < columns.length; i++) {
            sql.append(" ADD "); //$NON-NLS-1$
            getColumnSql(columns[i], sql);
        }

        executeUpdate(ctx, mapSchema(ctx, sql.toString()));
    }

    protected void dropTable(DBContext ctx, String tableName) {
        try {
            // The name is used verbatim, with no schema mapping or delimiters.
            String sql = getDropTableSql(tableName);
            executeUpdate(ctx, sql);
        } catch (SQLException e) {
            System.out.println("Warning: " + e.getMessage());
        }
    }

    /**
     * The CREATE TABLE statement comes first so that the external indexes and foreign keys after
     * it refer to an existing table. An index tablespace is passed only when the table has an
     * index tablespace with a non-empty name.
     */
    protected String[] getCreateTableSqls(Table table, String schema, String tableSpace) {
		List sqls = new ArrayList();

        // Build table DDL:
        String tableSql = getCreateTableSql(table, schema, tableSpace);
        sqls.add(tableSql);

        // Build external constraints:
        for (int i=0; i<table.getConstraintCount(); i++) {
            Constraint constraint = table.getConstraint(i);
            String constraintSQL;
            if(table.getfindexTablespace()!=null && table.getindexTablespace()!=null && !table.getindexTablespace().equals("")){ //$NON-NLS-1$
            	constraintSQL = getExternalConstraintSql(constraint, schema,table.getindexTablespace());
            }else{
            	constraintSQL = getExternalConstraintSql(constraint, schema,null);
            }
            if (constraintSQL != null) {
                sqls.add(constraintSQL);
            }
        }

        return (String[])sqls.toArray(new String[sqls.size()]);
    }

    protected String getCreateTableSql(Table table, String schema, String tableSpace) {

        // Build table DDL:
        StringBuffer sql = new StringBuffer("CREATE TABLE "); //$NON-NLS-1$
        sql.append(getFullSqlName(table, schema));
		sql.append("(\r\n"); //$NON-NLS-1$

        getColumnsSql(table, sql);

        // Build internal constraints:
        for (int i=0; i<table.getConstraintCount(); i++) {
            Constraint constraint = table.getConstraint(i);
            String constraintSQL;
            if(table.getfindexTablespace()!=null && table.getindexTablespace()!=null && !table.getindexTablespace().equals("")){ //$NON-NLS-1$
            	constraintSQL = getInternalConstraintSql(constraint, schema,table.getindexTablespace());
            }else{
            	constraintSQL = getInternalConstraintSql(constraint, schema,null);
            }
            if (constraintSQL != null) {
                sql.append(",\r\n");
                sql.append(constraintSQL);
            }
        }

		sql.append("\r\n)"); //$NON-NLS-1$

        return sql.toString();
    }

    protected void getColumnsSql(Table table, StringBuffer sql) {
        for (int i=0; i<table.getColumnCount(); i++) {
            if (i>0) {
                sql.append(",\r\n"); //$NON-NLS-1$
            }
            getColumnSql(table.getColumn(i), sql);
        }
    }

    protected void getColumnSql(DBColumn column, StringBuffer sql) {
        // Clause order is name, type, DEFAULT, NOT NULL, e.g. "AGE" INTEGER DEFAULT 0 NOT NULL. A
        // nullable column gets no NULL keyword.
        sql.append(getQualifiedSqlName(column.getSqlName()));
		sql.append(" "); //$NON-NLS-1$
        sql.append(mapColumnType(column));
        if (column.getDefault()!=null) {
			sql.append(" DEFAULT "); //$NON-NLS-1$
            sql.append(getColumnDefault(column));
        }
        if (!column.isNull()) {
			sql.append(" NOT NULL"); //$NON-NLS-1$
        }
    }

    protected String getColumnDefault(DBColumn column) {
        return column.getDefault();
    }

    protected String getInternalConstraintSql(Constraint constraint, String schema, String indexTablespace) {

        // Internal constraint names carry no schema, unlike external indexes. A primary key
        // without a name is written as a bare PRIMARY KEY clause. A foreign key references its
        // master table with the schema and lists the master columns in the same order as its own
        // columns. The ON DELETE action is upper-cased.
        if (!constraint.isInternal()) {
            return null;
        }
        String lineBreak = System.getProperty("line.separator"); //$NON-NLS-1$
        String name = constraint.getName();
		String sql = ""; //$NON-NLS-1$
        String columns = getConstraintSqlColumns(constraint);
        if (constraint instanceof PrimaryKey) {
            if (name != null) {
				sql += "CONSTRAINT " + getFullSqlName(constraint) + " PRIMARY KEY "+ columns; //$NON-NLS-1$ //$NON-NLS-2$
            } else {
				sql += " PRIMARY KEY "+ columns; //$NON-NLS-1$
            }
        }
        else if (constraint instanceof Index) {
            Index index = (Index)constraint;
            name = getFullSqlName(index);
            if (name != null) {
				sql += "CONSTRAINT " + name + " UNIQUE" + columns; //$NON-NLS-1$ //$NON-NLS-2$
            } else {
				sql += " UNIQUE"+ columns; //$NON-NLS-1$
            }
        }
        else if (constraint instanceof ForeignKey) {
            ForeignKey fk = (ForeignKey)constraint;
        	Table masterTable = fk.getMasterTable();
            if (name != null) {
				sql += "CONSTRAINT " + getFullSqlName(fk) + " FOREIGN KEY "+ columns + lineBreak; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-2$
            } else {
				sql += " FOREIGN KEY "+ columns + lineBreak; //$NON-NLS-1$ //$NON-NLS-2$
            }
			sql += "REFERENCES " + getFullSqlName(masterTable, schema) + "("; //$NON-NLS-1$ //$NON-NLS-2$
            for (int i=0; i<constraint.getColumnCount(); i++) {
                if (i > 0) {
                    sql += ", "; //$NON-NLS-1$
                }
	            sql += getQualifiedSqlName(fk.getMasterColumn(i).getSqlName());
            }
            sql += ") "; //$NON-NLS-1$
            if (fk.getOnDeletAction() != null){
            	sql +=  "ON DELETE " + fk.getOnDeletAction().toUpperCase(); //$NON-NLS-1$
            }
        }
        return sql;
    }

	/**
	* Returns constraint definition
	*
	*@param constraint - class with constraint definition
	*@param schema - schema name
	*@return constraint definition or null for internal constraints
	*/
    protected String getExternalConstraintSql(Constraint constraint, String schema, String indexTablespace){

    	// An external index becomes a separate non-unique CREATE INDEX statement. An external
    	// foreign key becomes ALTER TABLE ... ADD FOREIGN KEY. Any other external constraint
    	// yields null, which the caller skips.
    	if (constraint.isInternal()) {
            return null;
        }

    	String sql = null;
        String columns = getConstraintSqlColumns(constraint);
		if (constraint instanceof Index) {
			sql = "CREATE INDEX " + getFullSqlName(constraint, schema) + " ON " + getFullSqlName(constraint.getTable(), schema) + columns; //$NON-NLS-1$ //$NON-NLS-2$

		}
    	else if (constraint instanceof ForeignKey) {
			ForeignKey fk = (ForeignKey)constraint;
            //run over columns and build clause for second line
			String refColumns = "(\r\n"; //$NON-NLS-1$
            for (int i=0; i<fk.getColumnCount(); i++) {
                if (i > 0) {
		            refColumns += ",\r\n"; //$NON-NLS-1$
                }
			    refColumns += getQualifiedSqlName(fk.getMasterColumn(i).getSqlName());
            }
            refColumns += "\r\n)"; //$NON-NLS-1$

			sql = "ALTER TABLE " + getFullSqlName(fk.getTable(), schema) + " ADD"+ " FOREIGN KEY "+ columns + System.getProperty("line.separator") + "REFERENCES " + getFullSqlName(fk.getMasterTable(), schema) + refColumns; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if (fk.getOnDeletAction() != null){
                sql += " ON DELETE " + fk.getOnDeletAction().toUpperCase();//$NON-NLS-1$
            }
        }
        return sql;
    }

    String getConstraintSqlColumns(Constraint constraint) {
		// Example: columns A and B with '"' delimiters give ("A", "B").
		String columns = "("; //$NON-NLS-1$
        for (int i=0; i<constraint.getColumnCount(); i++) {
            if (i>0) {
				columns += ", "; //$NON-NLS-1$
            }
            columns += getQualifiedSqlName(constraint.getColumn(i).getSqlName());
        }
		columns += ")"; //$NON-NLS-1$
        return columns;
    }

    protected String[] getDropTableSqls(Table table, String schema) {
        return new String[] { "DROP TABLE " + getFullSqlName(table, schema) }; //$NON-NLS-1$
    }

    protected String getDropTableSql(String table) {
        return "DROP TABLE " + table; //$NON-NLS-1$
    }

    /**
     * Convert column type to database type.
     *
     * @param column Column.
     * @return DB specific type.
     */
    protected String mapColumnType(DBColumn column) {
        int globalizedLength;
        // Runs first so that exactly types 1, 15, 16 and 18 carry a length, which the '#'
        // substitution below relies on.
        checkColumnType(column);
        //globalized column multiplies the byte length up to 3 as it's utf-8 globalized
        String tempType=localMapType(column);
        String sqlType=null;
        globalizedLength=column.getLength();

        // Only type 1 columns flagged as globalized get three times their length, so a length of
        // 50 is written as 150. All other columns keep their length.
        if (column.getType()==Types.STRING && column.isGlobalized()){
            globalizedLength= 3*globalizedLength;
        }

        // The mapped type text must contain '#' wherever a length goes. With a mapping of
        // "VARCHAR(#)" and length 150 the result is "VARCHAR(150)". If a type with a length has no
        // '#' in its mapping, substring throws, because indexOf returns -1. Types with length 0
        // use the mapping unchanged.
        if(column.getLength()>0){
            sqlType= tempType.substring(0,tempType.indexOf('#')) +
                     globalizedLength +
                     tempType.substring(tempType.indexOf('#')+1);
        }
        else
            sqlType=tempType;
        return sqlType;
    }

    private String localMapType(DBColumn column){

        byte type=column.getType();
        String sqlType=null;
        // Fixed-length type 1 columns look up the "FixedString" entry instead of their type name.
        // Lookups are upper-cased to match the keys stored by loadTypesMapping.
        if (type == Types.STRING && column.isFixedLength()){
            sqlType=(String)fMapper.get(fFixedString.toUpperCase());
        } else {
            sqlType=(String)fMapper.get(getTypeName(type).toUpperCase());
        }

        if (sqlType == null) {
            throw new IllegalArgumentException("Type :"+ (getTypeName(type)) + " not supported for current database");
        }

        return sqlType;
    }

    /**
     * Check whether a column has appropriate data type and length.
     *
     * @param column Column.
     */
    private void checkColumnType(DBColumn column) {
        byte type = column.getType();

        if (type==Types.STRING || type==Types.BINARY || type==Types.BLOB || type==Types.CLOB ) {
            if (column.getLength()==0) {
                throw new IllegalArgumentException("Error: Type "+getTypeName(type) + " supplied without length "); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        else if (column.getLength()!=0) {
            throw new IllegalArgumentException("Error: Type "+getTypeName(type) + " supplied with length "); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected String getTypeName(byte index) {
        // Type codes are indexes into Types.TYPES. The same codes drive prepareStatment,
        // copyParameter and assignValue.
        return Types.TYPES[index];
    }

    /**
     * Load types mapping.
     *
     * @param typesMapping Types mapping.
     */
    private void loadTypesMapping(String[] typesMapping) {

        // The array holds flat pairs: a type name at each even index, followed by its SQL type
        // text. Both halves are upper-cased, so lookups ignore case and the emitted SQL types are
        // upper case. An odd-length array throws ArrayIndexOutOfBoundsException on the last name.
        // A repeated name keeps its last SQL type.
        for (int i=0; i<typesMapping.length; i+=2) {
            fMapper.put(typesMapping[i].toUpperCase(), typesMapping[i+1].toUpperCase());
        }

        fLoaded = true;
    }

    /**
     * Check that given type name corresponds to type index.
     *
     * @param type Type name.
     * @param index Type index.
     * @return <code>true</code> if index corresponds to type name, <code>false</code> otherwise.
     */
    private boolean isType(String type, byte index) {
        return getTypeName(index).equalsIgnoreCase(type);
    }

    protected void createTrigger(DBContext ctx, Trigger trigger) throws SQLException {

        String sql = getCreateTriggerSql(trigger, ctx.getSchema());

        executeUpdate(ctx, mapSchema(ctx, sql));
    }

    protected void dropTrigger(DBContext ctx,  Trigger trigger) {
        try {
            String sql = getDropTriggerSql(trigger, ctx.getSchema());

            executeUpdate(ctx, mapSchema(ctx, sql));
        } catch (SQLException e) {
            System.out.println("Warning: " + e.getMessage());
        }
    }

    protected String getDropTriggerSql(Trigger trigger, String schema) {
        return "DROP TRIGGER " + getFullSqlName(trigger, schema);//$NON-NLS-1$
    }


    protected void insert(DBContext ctx, Table table, InsertQuery query)
    throws SQLException {

        executeUpdate(ctx, query, getInsertSql(table, query, ctx.getSchema()));
    }

    protected String getInsertSql(Table table, InsertQuery query, String schema) {

        // Create INSERT Statement:
        StringBuffer sql = new StringBuffer("INSERT INTO "); //$NON-NLS-1$
        sql.append(getFullSqlName(table, schema));
        sql.append("( "); //$NON-NLS-1$
        StringBuffer valuesStr = new StringBuffer("("); //$NON-NLS-1$

        // Enumerate column names:
        for (int i=0; i<query.getColumnCount(); i++) {
            if (i!=0) {
                sql.append(", "); //$NON-NLS-1$
                valuesStr.append(", "); //$NON-NLS-1$
            }
            Column column = query.getColumn(i);
            parse(sql,   column.toString() , table);

            // A DBConstColumn puts its expression straight into VALUES and takes no placeholder.
            // The statement therefore has one '?' per non-constant column, in column order.
            if (column instanceof DBConstColumn){
            	valuesStr.append(((DBConstColumn)column).getConstExpression() + " "); //$NON-NLS-1$
            } else {
            	valuesStr.append("? "); //$NON-NLS-1$
            }
        }
        sql.append(") VALUES "); //$NON-NLS-1$
        valuesStr.append(")"); //$NON-NLS-1$
        sql.append(valuesStr);
        return sql.toString();
    }

    protected void update(DBContext ctx, Table table, UpdateQuery query) throws SQLException {
        executeUpdate(ctx, query, getUpdateSql(table, query, ctx.getSchema()));
    }

    protected String getUpdateSql(Table table, UpdateQuery query, String schema) {

        // Create UPDATE Statement:
        StringBuffer sql = new StringBuffer("UPDATE "); //$NON-NLS-1$
        sql.append(getFullSqlName(table, schema));
		sql.append(" SET "); //$NON-NLS-1$

        // Enumerate column names:
        for (int i=0; i<query.getColumnCount(); i++) {
            // Placeholders are numbered in SET column order first, then any in the condition,
            // because the condition is appended after.
            if (i!=0) {
                sql.append(", "); //$NON-NLS-1$
            }
            parse(sql, query.getColumn(i).toString() , table);
            sql.append(" = ? "); //$NON-NLS-1$
        }

		// adds WHERE CLAUSE
		if (query.getCondition()!=null) {
            sql.append(" \r\nWHERE "); //$NON-NLS-1$
            parse(sql, query.getCondition(), table);
        }

        return sql.toString();
    }

    protected int delete(DBContext ctx, Table table, DeleteQuery query) throws SQLException {
        return executeUpdate(ctx, query, getDeleteSql(table,query,ctx.getSchema()));
    }

    protected String getDeleteSql(Table table, DeleteQuery query, String schema) {

        // Create DELETE Statement:
        StringBuffer sql = new StringBuffer("DELETE FROM "); //$NON-NLS-1$
        sql.append(getFullSqlName(table, schema));
		// adds WHERE CLAUSE
		if (query.getCondition()!=null) {
            // Without a condition the statement deletes every row of the table.
            sql.append(" \r\nWHERE "); //$NON-NLS-1$
            parse(sql,query.getCondition(),table);
        }

        return sql.toString();
    }

    /**
     * Parses a query fragment and appends it to the buffer, replacing every
     * column name enclosed in ~ with the column's qualified SQL name.
     * 
     * @param sqlStr buffer the result is appended to
     * @param sql query fragment
     * @param table table the columns belong to
     */
    private void parse(StringBuffer sqlStr, String sql, Table table){
        if (sql == null) {
            return;
        }
        // At each '~' the tokens switch between plain text and column names. Text between a pair
        // is looked up in the table and emitted as its delimited SQL name; other text is copied
        // unchanged. Example with '"' delimiters: "~amount~ > ?" becomes "\"AMOUNT\" > ?" if
        // AMOUNT is that column's SQL name. The fragment is trimmed first. A null fragment appends
        // nothing, "~~" emits nothing, and after an unmatched '~' all remaining text is treated as
        // a column name.
        boolean inColumn = false;
        String column = null;

        StringTokenizer st = new StringTokenizer(sql.trim(), "~", true); //$NON-NLS-1$
        while (st.hasMoreTokens()) {  	
            String token = st.nextToken();
            if ("~".equals(token)) { //$NON-NLS-1$
                inColumn = !inColumn;
                continue;
            } else {
                if (inColumn) {
                    parseColumn(sqlStr, token , table);
                    column = token;
                } else {
                    sqlStr.append(token);
                }
            }
        }
    }
    
    /**
     * method that use a table to find a column name and replaces it from the query
     * if the column is not found then an IllegalArgumentException is thrown
     * @param sqlStr
     * @param column
     * @param table
     */
    private void parseColumn(StringBuffer sqlStr, String column, Table table) {
        DBColumn theColumn = table.getColumn(column);

        if (theColumn != null) {
            sqlStr.append(getQualifiedSqlName(theColumn.getSqlName()));
        } else {
            throw new IllegalArgumentException("Column " + column + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected int queryCount(DBContext ctx, Table table, Query query) throws SQLException {
		return executeQueryCount(ctx, query, getSelectSql(table, query, ctx.getSchema()));
    }

    protected RecordSet query(DBContext ctx, Table table, Query query, int start, int count, int step) throws SQLException {
		return executeQuery(ctx, query, getSelectSql(table, query, ctx.getSchema()), start, count, step);
    }

    protected int queryCount(DBContext ctx, QueryMapper mapper, Query query) throws SQLException {
        return executeQueryCount(ctx, query, mapper.getQuery(ctx, query));
    }

    protected RecordSet query(DBContext ctx, QueryMapper mapper, Query query, int start, int count, int step) throws SQLException {
        return executeQuery(ctx, query, mapper.getQuery(ctx, query), start, count, step);
    }

    protected String getSelectSql(Table table, Query query, String schema) {

        // Construct SELECT command:
        StringBuffer sql = new StringBuffer("SELECT "); //$NON-NLS-1$

        // 1. Append columns:
        for (int i=0; i<query.getColumnCount(); i++) {
            if (i != 0) {
				sql.append(", "); //$NON-NLS-1$
            }
            parse(sql, query.getColumn(i).toString() , table);

        }

        // 1. Append FROM clause
        sql.append(" \r\nFROM "); //$NON-NLS-1$
        // FROM is written in upper case and followed by a blank; getCountQuery finds the end of
        // the select list by that exact text.
        sql.append(getFullSqlName(table, schema));     
        // 2. Append WHERE clause
        if (query.getCondition() != null) {
			sql.append(" \r\nWHERE "); //$NON-NLS-1$
            parse(sql, query.getCondition(), table);
        }

        // Append group by
        if (query.getGroupByColumnCount() > 0) {
			sql.append(" \r\nGROUP BY "); //$NON-NLS-1$
            for (int i=0; i<query.getGroupByColumnCount(); i++) {
                if (i!=0) {
					sql.append(", "); //$NON-NLS-1$
                }
                parse(sql, query.getGroupByColumn(i).toString() , table);
            }
        }

        // 3. Append ORDER BY clause
        if (query.getSortByColumnCount() > 0) {
			sql.append(" \r\nORDER BY "); //$NON-NLS-1$
            for (int i=0; i<query.getSortByColumnCount(); i++) {
                if (i!=0) {
					sql.append(", "); //$NON-NLS-1$
                }
                parse(sql, query.getSortByColumn(i).toString() , table);
                // Descending columns get DESC; ascending ones use the database's default order.
                if (!query.isAscendingColumn(i)) {
					sql.append(" DESC "); //$NON-NLS-1$
                }
            }
        }

        return sql.toString();
    }
    // normalizes whitespace and case, then substitutes the schema, $NOW$ and $TYPECAST$ placeholders
    final String mapQuery(DBContext ctx, String query) throws SQLException {
        // Line breaks and tabs become blanks first because optimizeQuery splits on blanks only.
        // Upper-casing runs before the schema, preMapQuery, $NOW$ and typecast steps, so the
        // schema name and text added later keep their case. The placeholders are already upper
        // case, so they survive.
        query = query.replace('\r', ' ');
        query = query.replace('\n', ' ');
        query = query.replace('\t', ' ');
        query = sqlToUpperCase(query);
        query = mapSchema(ctx, query);
        query = preMapQuery(ctx, query);

        if (query.indexOf("$NOW$")!=-1) {
            // $NOW$ becomes the context's current time written as a decimal long literal.
            query = replace(query, "$NOW$", Long.toString(ctx.getCurrentTime()));
        }

        if (query.indexOf("$TYPECAST$") != -1) {
            query = mapTypecast(query);
        }

        return query;
    }

    protected String mapSchema(DBContext ctx, String query) {
        String schema = ctx.getSchema();
        return mapSchema(schema, query);
    }

    protected String mapSchema(String schema, String query) {
        // With a schema, every "$SCHEMA$" is replaced. Without one, "$SCHEMA$." is removed
        // together with its dot, so "$SCHEMA$.T" becomes "T". A "$SCHEMA$" not followed by a dot
        // stays in place.
        if (schema!=null) {
            // Insert schema into query:
        	return replace(query, "$SCHEMA$", schema);
        }

        // Remove schema from query:
        return replace(query, "$SCHEMA$.", "");
    }

    protected String preMapQuery(DBContext ctx, String query) {
        return query;
    }
    /**
     * converts the SQL Statements to uppercase. takes care the string constants and will not
     * convert them
     * @param query
     * @return
     */
    public static String sqlToUpperCase(String query){
        // Quote characters come back as their own tokens and toggle the quote state. A quote of
        // the other kind inside a literal does not toggle, so the literal 'a"b' stays intact. Only
        // text outside literals is upper-cased and has its blanks collapsed. Example: select  x
        // from t where n = 'it''s  ok' becomes SELECT X FROM T WHERE N = 'it''s  ok'. The doubled
        // quote simply closes and reopens the literal.
        StringBuffer buffer = new StringBuffer(query.length());
        StringTokenizer tokenizer = new StringTokenizer(query, "'\"", true); //$NON-NLS-1$
        boolean inQuote = false;
        boolean in2Quote = false;
        while (tokenizer.hasMoreTokens()){
            String token = tokenizer.nextToken();
            if (token.equals("'")){ //$NON-NLS-1$
                buffer.append(token);
                if (inQuote)
                    inQuote = false;
                else if (!in2Quote)
                    inQuote = true;
                continue;
            }
            if (token.equals("\"")){ //$NON-NLS-1$
                buffer.append(token);
                if (in2Quote)
                    in2Quote = false;
                else if (!inQuote)
                    in2Quote = true;
                continue;
            }
            if (inQuote)
                buffer.append(token);
            else if (in2Quote)
                buffer.append(token);
            else
                buffer.append(optimizeQuery(token.toUpperCase()));
        }
        return buffer.toString();
    }
    
    // collapses runs of blanks into single blanks, keeping one leading and trailing blank
    private static String optimizeQuery(String query){
        // The split is on blanks only, so CR, LF and tabs survive. This keeps the line breaks in
        // DDL passed through writeSql. One edge blank is kept because sqlToUpperCase calls this on
        // the pieces between quotes, where "N = " must keep its blank before the quote. Example: "
        // A   B " becomes " A B ", and a piece made only of blanks becomes " ".
        if (query.length() == 0) {
            return ""; //$NON-NLS-1$
        }

        StringBuffer buffer = new StringBuffer();
        StringTokenizer str = new StringTokenizer(query, " ");//$NON-NLS1$//-$NON-NLS-1$
        if (query.charAt(0) == ' ') {
            buffer.append(' ');
        }

        int size = str.countTokens();
        if (size == 0) {
            return " "; //$NON-NLS-1$
        }
        for (int i=0;i<size;i++){
            buffer.append(str.nextToken());

            if (i!=size-1){
                buffer.append(" "); //$NON-NLS1$//-$NON-NLS-1$
            }

        }

        if (query.charAt(query.length() - 1) == ' ') {
            buffer.append(' ');
        }
        return buffer.toString();
    }

    private String mapTypecast(String query) {

        while (true) {
            int indexOf = query.indexOf("$TYPECAST$");
            if (indexOf == -1) {
                break;
            }

            int openBrace = query.indexOf('(', indexOf);
            // Each marker must read "$TYPECAST$ <type>(<expression>)". The type is the trimmed
            // text between the marker and the first '(' after it. The expression runs to the
            // matching ')'. Example: "$TYPECAST$ INTEGER(?)" is handed over as castType "INTEGER"
            // and columnName "?". The loop ends only when no marker is left, so every marker must
            // be followed by a '('.
            String castType = query.substring(indexOf + "$TYPECAST$".length(), openBrace).trim();

            int closeBrace = getMatchBraceIndex(query, openBrace);
            String colName = query.substring(openBrace + 1, closeBrace);

            String replFrom = query.substring(indexOf, closeBrace + 1);

            String replTo = getTypecastExpression(castType, colName);
            // replace swaps every occurrence of the same marker text at once, so identical casts
            // are resolved in one pass.
            query = replace(query, replFrom, replTo);
        }

        return query;
    }

    private int getMatchBraceIndex(String query, int index) {

        int openCount = 1;
		int qryLength=query.length();

        // Scans to the right of the opening brace and counts nesting. For "(A(B)C)" with index 0,
        // the ')' at 4 lowers the count back to 1 and the ')' at 6 is returned. If the braces
        // never balance, IllegalStateException is thrown.
        while (++index < qryLength) {
            if (query.charAt(index) == ')') {
                if (openCount == 1) {
                    return index;
                } else {
                    openCount--;
                }
            }

            if (query.charAt(index) == '(') {
                openCount++;
            }
        }

        throw new IllegalStateException("Matching brace not found in query");
    }

    protected final void writeSql(String sql, PrintWriter out) throws IOException {
    	// Each statement ends with ";" and a blank line. formatSql collapses blanks but keeps CR
    	// and LF.
    	out.println(formatSql(sql) + ";");  //$NON-NLS-1$
        out.println();
    }

    private String formatSql(String sql) {
    	sql=optimizeQuery(sql);
        return sql;
    }

    protected final String getFullSqlName(Table table, String schema) {
        return getQualifiedSqlName(schema, table.getSqlName());
    }

    protected void lockTable(DBContext ctx, Table table, boolean exclusiveMode) throws SQLException {
        String sql = "LOCK TABLE " + getFullSqlName(table, ctx.getSchema()); //$NON-NLS-1$
        if (exclusiveMode) {
            sql += " IN EXCLUSIVE MODE"; //$NON-NLS-1$
        } else {
            sql += " IN SHARE MODE"; //$NON-NLS-1$
        }
        execute(ctx, sql);
    }


    protected final  String getFullSqlName(Trigger trigger, String schema) {
        return getQualifiedSqlName(schema, trigger.getSqlName());
    }

    protected final  String getFullSqlName(Constraint constraint, String schema) {
        return getQualifiedSqlName(schema, constraint.getSqlName());
    }
    protected final  String getFullSqlName(Constraint constraint) {
        return getQualifiedSqlName(constraint.getSqlName());
    }

    protected String getQualifiedSqlName(String objectName) {
        return getPreDelimeter() + objectName + getPostDelimeter();
    }

    /**
     * Schema and object are delimited separately. With '"' delimiters, schema S and table T give
     * "S"."T", and a null schema gives "T".
     */
    protected String getQualifiedSqlName(String schema, String objectName) {
        if (schema != null) {
            return getPreDelimeter() + schema + getPostDelimeter() + "." + getPreDelimeter() + objectName + getPostDelimeter();
        }
        return getPreDelimeter() + objectName + getPostDelimeter();
    }

    /**
     * Matched against the -v option in main ignoring case, and used in the DDL section headers.
     */
    protected abstract String getName();

    /**
     * These delimiters wrap every schema, table, column and constraint name written by this class.
     */
    protected abstract String getPreDelimeter();

    protected abstract String getPostDelimeter();

    protected abstract long getCurrentTime(DBContext ctx) throws SQLException;

    protected abstract long getCurrentTimeZone(DBContext ctx) throws SQLException;

    /**
     * This methods needs to return SQL that will do a typecast on the db
     * it is typically used when we insert null values from the query, upper stream when updating records with null
     * values has to be difined with types
     * @param castType type that will be casted
     * @param columnName column that will be casted
     * @return SQL defining the cast
     */
    protected abstract String getTypecastExpression(String castType, String columnName);

    /**
     *This method needs to be implemented in the child calss
     * used for database
     * @param stmt the Prepared Statement that will be used for the blob query
     * @param index column number that will be set from this call
     * @param query reference query that provides the value for the column
     * @throws SQLException
     */
    protected abstract void setBlob(PreparedStatement stmt, int index, AbstractQuery query)
        throws SQLException;

    /**
     * db dependent code that reads a blob from the result set
     * @param rs result set to read from
     * @param columnIndex index of the object in the result set
     * @throws SQLException
     */
    protected abstract byte[] getBlob(ResultSet rs, int columnIndex) throws SQLException;

    /**
     * db dependent code that reads a blob from the result set
     * @param rs result set to read from
     * @param columnName name of the column in the result set
     * @throws SQLException
     */
    protected abstract byte[] getBlob(ResultSet rs, String columnName) throws SQLException;

    /**
     *This method needs to be implemented in the child calss
     * used for database
     * @param stmt the Prepared Statement that will be used for the clob query
     * @param index column number that will be set from this call
     * @param query reference query that provides the value for the column
     * @throws SQLException
     */
    protected abstract void setClob(PreparedStatement stmt, int index, AbstractQuery query)
        throws SQLException;

    /**
     * db dependent code that reads a clob from the result set
     * @param rs result set to read from
     * @param columnIndex index of the object in the result set
     * @throws SQLException
     */
    protected abstract String getClob(ResultSet rs, int columnIndex) throws SQLException;

    /**
     * db dependent code that reads a clob from the result set
     * @param rs result set to read from
     * @param columnName name of the column in the result set
     * @throws SQLException
     */
    protected abstract String getClob(ResultSet rs, String columnName) throws SQLException;

    final protected String replace(String query, String search, String replace) {

        String myQuery = query;
        String formatQuery = ""; //$NON-NLS-1$

        // Replaces occurrences left to right without overlap and never rescans inserted text, so a
        // replacement that contains the search text cannot loop. The search text must not be
        // empty: indexOf("") is always 0 and the remainder never shrinks, so the loop would not
        // end.
        while (true) {
			int indexOf = myQuery.indexOf(search);
            if (indexOf == -1) {
                break;
            }

            String token = myQuery.substring(0, indexOf);
            formatQuery += token + replace;

            indexOf += search.length();
            myQuery = myQuery.substring(indexOf);
        }

        if (myQuery.length() > 0) {
			formatQuery += myQuery;
        }

        return formatQuery;
    }

    protected abstract boolean isTriggerCreated(Connection connection, String triggerName,
                                                String tableName) throws SQLException;


    /**
     * create a TIMESTAMP object for binding a query
     * needs to be implemented in a DB specific way
     * @param ctx DBContext
     * @param time time value
     * @return an object that binds as a TIMESTAMP
     * @throws SQLException
     */
    protected abstract Object createTimestamp (DBContext ctx,
                                               long time)
        throws SQLException;
    
    /**
     * Returns database encoding.
     * 
     * @param ctx Database context.
     * @return Database encoding.
     * @throws SQLException If unable to evaluate database encoding.
     */
    protected abstract String getDBEncoding(DBContext ctx) throws SQLException;

    /**
     * Execute simple (DDL like) statement.
     * Closes connection and creates statements on demand.
     * @param ctx DBContext
     * @param sql SQL string to execute.
     * @throws SQLException
     */
    protected final void executeUpdate(DBContext ctx, String sql) throws SQLException {
        Connection connection=null;
        Statement stmt = null;
        try {
            connection=ctx.getConnection();
            stmt = connection.createStatement();
            stmt.executeUpdate(sql);
        } finally {
            // Each call takes its own connection from the context and closes it, together with the
            // statement, before returning. Close failures are printed rather than thrown, so the
            // caller sees the exception from the statement itself.
            if (stmt!=null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Execute simple (DDL like) statement.
     * Closes connection and creates statements on demand.
     * @param ctx DBContext
     * @param sql SQL string to execute.
     * @throws SQLException
     */
    protected final void execute(DBContext ctx, String sql) throws SQLException {
        Connection connection=null;
        Statement stmt = null;
        try {
            connection=ctx.getConnection();
            stmt = connection.createStatement();
            stmt.execute(sql);

        } finally {
            if (stmt!=null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Execute query that does not return any data.
     *
     * @param ctx DB Context.
     * @param query Query parameters.
     * @param sql SQL query string.
     * @return Number of modified rows.
     * @throws SQLException If the query to database failed for some reason.
     */
    protected final  int executeUpdate(DBContext ctx, AbstractQuery query, String sql) throws SQLException {
        Connection connection=null;
        PreparedStatement stmt = null;
        try {
            connection=ctx.getConnection();
            stmt = prepareStatment(connection, query, sql);
            return stmt.executeUpdate();
        } finally {
            if (stmt!=null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    protected abstract boolean shouldRollbackTransaction(SQLException e);


    /**
     * Execute select COUNT(*) query.
     *
     * @param ctx DB Context.
     * @param query Query parameters.
     * @param sql SQL query string.
     * @return Number of qualifying rows.
     * @throws SQLException If the query to database failed for some reason.
     */
    protected final  int executeQueryCount(DBContext ctx, Query query, String sql) throws SQLException {
        Connection connection=null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            connection=ctx.getConnection();
            stmt = prepareStatment(connection, query, getCountQuery(query, sql));
            rs = stmt.executeQuery();

            // A COUNT(*) query returns one row; 0 is returned if none comes back.
            if (rs.next()) {
                return rs.getInt(1);
            }

            return 0;

        } finally {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection.
            if (rs!=null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            if (stmt!=null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Execute select query.
     *
     * @param ctx DB Context.
     * @param query Query parameters.
     * @param sql SQL query string.
     * @param start Index of first row.
     * @param count Maximum number of rows requested.
     * @param step Extra rows to check, if end of search not found.
     * @return Record set of matched objects.
     * @throws SQLException If the query to database failed for some reason.
     */
    protected final  RecordSet executeQuery(DBContext ctx, Query query, String sql, int start, int count, int step) throws SQLException {

        // 1. Initialize record set:
        RecordSet data = new RecordSet(query.getColumns(), (count != -1) ? count : 10);

        // 2. Iterate through query:
        Connection connection=null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            connection=ctx.getConnection();
            stmt = prepareStatment(connection, query, sql);
            rs = stmt.executeQuery();

            int row = 0;
            // Paging works like this. The first skip advances start+1 rows, so the cursor lands on
            // zero-based row start. Each later skip advances step rows, so step is the stride
            // between kept rows. Example: start=2, step=1, count=3 reads rows 2, 3 and 4; with
            // step=2 it reads rows 2, 4 and 6. Start must be at least 0, since a skip of 0 returns
            // true without moving the cursor onto any row.
            while (skip(rs, (row == 0) ? (start + 1) : step)) {

                // Fetch next row:
                for (int col=0; col<data.getColCount(); col++) {
                    assignValue(rs, data, row, col, data.getColType(col));
                }
                // A count of -1 means no limit. Any other count returns as soon as that many rows
                // are held, without reading further rows.
                row++;

                // If requested:
                if (count != -1 && row >= count) {
                    return data;
                }
            }

        } finally {
            if (rs!=null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (stmt!=null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (connection!=null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Create prepared statement.
     *
     * @param connection SQL connection.
     * @param query Query parameters.
     * @param sql SQL query string.
     * @return Create prepared statement.
     * @throws SQLException If statement creating failed for some reason.
     */
    protected final PreparedStatement prepareStatment(Connection connection, AbstractQuery query, String sql) throws SQLException {
        PreparedStatement stmt = connection.prepareStatement(sql);

        // Parameter i binds to JDBC position i+1. Parameters that are not set are skipped and stay
        // unbound. Codes with no case below, such as 17, are also left unbound.
        for (int i=0; i<query.getParametersCount(); i++) {
            if (query.isSet(i)) {
                // type codes index Types.TYPES
                switch (query.getType(i)) {
                case Types.STRING: stmt.setString(i+1, query.getString(i)); break;
                // Booleans are bound as the short values 1 or 0; assignValue reads them back with
                // getBoolean.
                case Types.BOOLEAN: stmt.setShort(i + 1, query.getBoolean(i) ? (short)1 : (short)0); break;
                case Types.BYTE: stmt.setByte(i + 1, query.getByte(i)); break;
                case Types.SHORT: stmt.setShort(i + 1, query.getShort(i)); break;
                case Types.INTEGER: stmt.setInt(i + 1, query.getInt(i)); break;
                case Types.LONG: stmt.setLong(i + 1, query.getLong(i)); break;
                case Types.FLOAT: stmt.setFloat(i + 1, query.getFloat(i)); break;
                case Types.DOUBLE: stmt.setDouble(i + 1, query.getDouble(i)); break;
                // Dates, times and durations are bound as plain long numbers. Only type 11 goes
                // through DBUtil.setTimestamp.
                case Types.DATE: stmt.setLong(i + 1, query.getDate(i)); break;
                case Types.TIME: stmt.setLong(i + 1, query.getTime(i)); break;
                case Types.DATE_TIME: DBUtil.setTimestamp(stmt, i + 1, query.getDateTime(i)); break;
                case Types.DURATION: stmt.setLong(i + 1, query.getDuration(i)); break;
                case Types.COST: stmt.setDouble(i + 1, query.getCost(i)); break;
                case Types.KEY: {

					// Keys are strings in the query and bytes in the database. A null key is bound
					// as null, and assignValue converts stored keys back with DBUtil.toString.
					String bytesValue = query.getKey(i);
					stmt.setBytes(i + 1, (bytesValue!=null) ? DBUtil.toBytes(bytesValue) : null);

					break;
                }
                case Types.BINARY: stmt.setBytes(i + 1, query.getBinary(i)); break;
                case Types.BLOB: setBlob(stmt, i + 1, query); break;
                case Types.CLOB: setClob(stmt, i + 1, query);break;
                default: break;
                }
            }
        }

        return stmt;
    }

    /**
     * Assign query parameter value to query parameter.
     *
     * @param srcIndex Source query parameter index.
     * @param srcQuery Source query.
     * @param targetIndex Destination query parameter index.
     * @param targetQuery Destination query.
     */
    protected static final void copyParameter(int srcIndex, AbstractQuery srcQuery, int targetIndex, AbstractQuery targetQuery) {
        byte type = srcQuery.getType(srcIndex);
        switch (type) {
        case Types.STRING: targetQuery.setString(targetIndex, srcQuery.getString(srcIndex)); break;
        case Types.BOOLEAN: targetQuery.setBoolean(targetIndex, srcQuery.getBoolean(srcIndex)); break;
        case Types.BYTE: targetQuery.setByte(targetIndex, srcQuery.getByte(srcIndex)); break;
        case Types.SHORT: targetQuery.setShort(targetIndex, srcQuery.getShort(srcIndex)); break;
        case Types.INTEGER: targetQuery.setInt(targetIndex, srcQuery.getInt(srcIndex)); break;
        case Types.LONG: targetQuery.setLong(targetIndex, srcQuery.getLong(srcIndex)); break;
        case Types.FLOAT: targetQuery.setFloat(targetIndex, srcQuery.getFloat(srcIndex)); break;
        case Types.DOUBLE: targetQuery.setDouble(targetIndex, srcQuery.getDouble(srcIndex)); break;
        case Types.DATE: targetQuery.setDate(targetIndex, srcQuery.getDate(srcIndex)); break;
        case Types.TIME: targetQuery.setTime(targetIndex, srcQuery.getTime(srcIndex)); break;
        case Types.DATE_TIME: targetQuery.setDateTime(targetIndex, srcQuery.getDateTime(srcIndex)); break;
        case Types.DURATION: targetQuery.setDuration(targetIndex, srcQuery.getDuration(srcIndex)); break;
        case Types.COST: targetQuery.setCost(targetIndex, srcQuery.getCost(srcIndex)); break;
        case Types.KEY: targetQuery.setKey(targetIndex, srcQuery.getKey(srcIndex)); break;
        case Types.BINARY: targetQuery.setBinary(targetIndex, srcQuery.getBinary(srcIndex)); break;
        case Types.BLOB: targetQuery.setBlob(targetIndex, srcQuery.getBlob(srcIndex)); break;
        case Types.CLOB: targetQuery.setClob(targetIndex, srcQuery.getClob(srcIndex));break;
        // prepareStatment skips codes it does not know, but an unknown type here throws
        // IllegalArgumentException.
        default: throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    /**
     * Parse query and generate count query SQL string.
     *
     * @param query Query parameters.
     * @param sql Current SQL string.
     * @return New SQL string.
     */
    private static String getCountQuery(Query query, String sql) {
        // The ORDER BY tail is cut off because counting does not need it. The search runs on an
        // upper-cased copy, so a lower-case "order by" is found as well.
        int orderByIndex = sql.toUpperCase().indexOf("ORDER BY");
        if (orderByIndex != -1) {
            sql = sql.substring(0, orderByIndex);
        }

        if (query.getGroupByColumnCount() == 0) {
            // Without GROUP BY the select list is swapped for COUNT(*). Example: "SELECT A, B FROM
            // T WHERE X = ?" becomes "SELECT COUNT(*) FROM T WHERE X = ?". The cut starts at the
            // first "FROM " in exact upper case, so the query must contain that text.
            return "SELECT COUNT(*) " + sql.substring(sql.indexOf("FROM "));
        }

        // With GROUP BY, swapping the select list would give one count per group. Instead the
        // grouped query is wrapped as a named derived table, and its rows (the groups) are
        // counted.
        return "SELECT COUNT(*) FROM ( " + sql + " ) ABC_XYZ";
    }

    /**
     * Skip records.
     *
     * @param resultSet DB result set.
     * @param count Number of records to skip.
     * @return <code>true</code> if all records could be skipped, <code>false</code> otherwise.
     * @throws SQLException If records skipping failed for some reason.
     */
    private static boolean skip(ResultSet resultSet, int count) throws SQLException {
        for (int i=0; i<count; i++) {
            if (!resultSet.next()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Assign result set value to record set cell.
     *
     * @param rs DB result set.
     * @param data Record set.
     * @param row Row index.
     * @param col Column index.
     * @param type DB data type.
     * @throws SQLException If assignment failed for some reason.
     */
    private void assignValue(ResultSet rs, RecordSet data, int row, int col, byte type) throws SQLException {
        switch (type) {
        // Result columns are read by position col+1, so the select list must follow the record
        // set's column order.
        case Types.STRING: data.setString(row, col, rs.getString(col+1)); break;
        case Types.BOOLEAN: data.setBoolean(row, col, rs.getBoolean(col+1)); break;
        case Types.BYTE: data.setByte(row, col, rs.getByte(col+1)); break;
        case Types.SHORT: data.setShort(row, col, rs.getShort(col+1)); break;
        case Types.INTEGER: data.setInt(row, col, rs.getInt(col+1)); break;
        case Types.LONG: data.setLong(row, col, rs.getLong(col+1)); break;
        case Types.FLOAT: data.setFloat(row, col, rs.getFloat(col+1)); break;
        case Types.DOUBLE: data.setDouble(row, col, rs.getDouble(col+1)); break;
        case Types.DATE: data.setDate(row, col, rs.getLong(col+1)); break;
        case Types.TIME: data.setTime(row, col, rs.getLong(col+1)); break;
        case Types.DATE_TIME: data.setDateTime(row, col, rs.getLong(col+1)); break;
        case Types.DURATION: data.setDuration(row, col, rs.getLong(col+1)); break;
        case Types.COST: data.setCost(row, col, rs.getDouble(col+1)); break;
        case Types.KEY: {
           	byte[] bytesValue = rs.getBytes(col+1);
            data.setKey(row, col, ((bytesValue != null) ? DBUtil.toString(bytesValue) : null));
            break;
        }
        case Types.BINARY: data.setBinary(row, col, rs.getBytes(col+1)); break;
        case Types.BLOB: data.setBlob(row, col, getBlob(rs, col+1)); break;
        case Types.CLOB: data.setClob(row, col, getClob(rs, col+1));break;
        // Any code without its own case is read with getObject and stored as returned.
        default: data.setValue(row, col, rs.getObject(col+1)); break;
        }
    }
}
