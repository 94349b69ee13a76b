/*
 * Adapts the generic database manager to DB2. It gives the superclass a table that maps column
 * type names to DB2 column types, and it supplies the DB2 forms of quoting, casts, triggers and
 * table space clauses. It also reads the server's time, time zone and character encoding through
 * JDBC. For the database named eventQueue it creates an ordered sequence before the tables and
 * drops it after them, both on a live connection and when writing DDL scripts.
 * createEventQueueObjects, dropEventQueueObjects, getCurrentTimeZone, getCurrentTime and
 * getDBEncoding each get a connection from the DBContext and close it in a finally block, while
 * isTriggerCreated uses a connection owned by the caller and leaves it open.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.AbstractQuery;
import com.dranetor.util.TimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;

/** 
 *@see		DBManager
 */
public class DB2Manager extends DBManager
{
	/**
	 * Notice text kept as a public constant; nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Holdings 5724-E46 (c) Copyright Sample Holdings 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Holdings.";

     /**
     * Pairs of column type names and the DB2 SQL types they map to.
     */
    private static final String[] fTypesMapping =
		{ "FixedString", 	"CHAR(#)", 		"String", 		"VARCHAR(#)",
		  "Boolean", 		"SMALLINT", 	"Byte", 		"SMALLINT",
		  "Short", 			"SMALLINT", 	"Integer", 		"INTEGER",
		  "Long", 			"DECIMAL(16,0)",		"Float", 		"DOUBLE PRECISION",
		  "Double", 		"DOUBLE PRECISION", 	"Date", 		"DECIMAL(16,0)",		
          "Time", 			"DECIMAL(16,0)", 		"DateTime", 	"DECIMAL(16,0)",
		  "Timestamp", 		"TIMESTAMP", 	"Duration", 	"DECIMAL(16,0)",	  
		  "Cost", 			"DOUBLE PRECISION", "Binary", 		"VARCHAR(#) FOR BIT DATA",
		  "Key", 			"CHAR(16) FOR BIT DATA",		  
		  "BLOB",			"BLOB(#)",
		  "CLOB",			"CLOB(#)"
		};

	/**
	 * Statement keyword kept as a constant alongside the other SQL text.
	 */
	private static final String CREATE_TABLE = 
		"CREATE TABLE";

	/**
	 * Parameter 1 is the trigger name and parameter 2 the table name, and both must match exactly;
	 * isTriggerCreated binds them in that order.
	 */
	private static final String QUERY_TRIGGER = 
		"SELECT TRIGNAME, TABNAME FROM SYSCAT.TRIGGERS WHERE TRIGNAME = ? AND TABNAME = ?";

	/**
	 * Rows with code page zero are filtered out, so only columns that carry a real code page
	 * count; DISTINCT collapses repeats to one row per code page.
	 */
	private static final String QUERY_CODEPAGE =
		"SELECT DISTINCT CODEPAGE FROM SYSCAT.COLUMNS WHERE CODEPAGE > 0";

    /** Create event queue sequence SQL statement header */
    private static final String CREATE_EVENT_SEQUENCE_HEAD =
        "CREATE SEQUENCE ";

    /** Create event queue sequence SQL statement trailer */
    private static final String CREATE_EVENT_SEQUENCE_TAIL =
        " AS DECIMAL(16,0) START WITH 1 INCREMENT BY 1" + 
        " NO MAXVALUE ORDER";

    /** Drop event queue sequence SQL statement header */
    private static final String DROP_EVENT_SEQUENCE_HEAD =
        "DROP SEQUENCE ";

    /** Drop event queue sequence SQL statement trailer */
    private static final String DROP_EVENT_SEQUENCE_TAIL =
        " RESTRICT";

	/** The name of the event queue sequence in the database */
	private static final String EVENT_SEQUENCE_NAME =
		"EVENT_SEQUENCE";

	/**
	 * Keys are Integer code pages and values are Java encoding names; the constructor fills it
	 * once and getDBEncoding only reads it.
	 */
	private HashMap fDatabaseLocaleMapping;
	
    /**
     * Create a new DB2Manager
     */
    public DB2Manager()
    {
        // The flattened array is handed up as pairs: each even index holds a type name and the
        // next odd index holds its DB2 type. Long, Date, Time, DateTime and Duration all become
        // DECIMAL(16,0), so those values are stored as plain numbers rather than DB2 date types.
        super(fTypesMapping);

        // The map must exist before loadDatabaseLocalMapping runs, because that method puts
        // straight into this field.
        fDatabaseLocaleMapping = new HashMap();
        loadDatabaseLocalMapping();
    }

    /**
     * {@inheritDoc}
     */
    protected void createDatabase(DBContext ctx, Database db)
        throws SQLException
    {
        // The name test is exact and case-sensitive. The sequence is created first, so it already
        // exists by the time the superclass creates the tables.
        if (db.getName().equals("eventQueue")) {
            createEventQueueObjects(ctx);
        }
        super.createDatabase(ctx, db);
    }

    /**
     * {@inheritDoc}
     */
    protected void dropDatabase(DBContext ctx, Database db)
        throws SQLException
    {
        // Tables go first and the sequence second, the reverse of createDatabase. A failure in the
        // superclass propagates and skips the sequence drop, while a failure dropping the sequence
        // is only printed, so dropDatabase still returns normally.
        super.dropDatabase(ctx, db);
        try {
            if (db.getName().equals("eventQueue")) {
                dropEventQueueObjects(ctx);
            }
        }
        catch (SQLException e) {
            // Failures dropping the event queue objects are only reported as a warning
            System.out.println("Warning: " + e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void createEventQueueObjects(DBContext ctx)
    	throws SQLException
	{
        Connection connection = null;
        Statement stmt = null;

		// Only the CREATE SEQUENCE failure reaches the caller; failures while closing are printed
		// and swallowed, so they never hide the original exception.
		try {
	        connection = ctx.getConnection();
            stmt = connection.createStatement();

	        // The sequence is DECIMAL(16,0), the same width the type table gives Long, and it
	        // counts up from 1 by 1 with no upper limit.
	        stmt.executeUpdate(
                CREATE_EVENT_SEQUENCE_HEAD +
                getQualifiedSqlName(ctx.getSchema(),EVENT_SEQUENCE_NAME) +
                CREATE_EVENT_SEQUENCE_TAIL);
        }
        finally {
            // The statement is closed before the connection that owns it; the null checks cover a
            // failure in getConnection or createStatement.
            if (stmt != null) {
                try {
                    stmt.close(); 
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }
        }
	}

    /**
     * {@inheritDoc}
     */
    protected void dropEventQueueObjects(DBContext ctx)
    	throws SQLException
	{
        Connection connection = null;
        Statement stmt = null;

		// Mirrors createEventQueueObjects: one statement on a fresh connection, with close errors
		// printed instead of thrown.
		try {
	        connection = ctx.getConnection();

            stmt = connection.createStatement();

			// RESTRICT is appended to the DROP SEQUENCE text; any resulting SQLException is passed
			// up to dropDatabase, which turns it into a warning.
			stmt.executeUpdate(
                DROP_EVENT_SEQUENCE_HEAD +
                getQualifiedSqlName(ctx.getSchema(), EVENT_SEQUENCE_NAME) +
                DROP_EVENT_SEQUENCE_TAIL);
        }
        finally {
            if (stmt != null) {
                try {
                    stmt.close(); 
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getCreateTableSql(Table table, String schema, String tableSpace)
	{
		// The superclass builds the base CREATE TABLE text, and only DB2 table space clauses are
		// added after it; the tableSpace argument is used only by the superclass.
		String sql = super.getCreateTableSql(table, schema, tableSpace);
		StringBuffer sql1 = new StringBuffer(sql);

		// If we have a table space specified then append the tablespace to the end of the create sql for the table
		if (table.getfdataTablespace() != null && table.getdataTablespace() != null)
		{

			// check to see if the table space is not empty string
			if (!table.getdataTablespace().equals(""))
			{
				// Index and long clauses are only considered inside this branch, so without a
				// non-empty data table space none of the three clauses appear.
				sql1.append(" IN " + table.getdataTablespace() );


				// The emptiness test uses getindexTablespace, which also supplies the appended
				// name, while the "differs from data space" test compares the f-prefixed getters.
				// For example, data TS1 and index IX1 with differing f values give "... IN TS1
				// INDEX IN IX1".
				if (table.getfindexTablespace() != null && table.getindexTablespace() != null)
				{
					// the index space must not be empty and must differ from the data space
					if (!table.getindexTablespace().equals("") && !table.getfindexTablespace().equals(table.getfdataTablespace()))
					sql1.append(" INDEX IN " + table.getindexTablespace());
				}

				// Same rule as the index clause: the LONG IN name comes from getlobTablespace, and
				// the clause is left out when getflobTablespace equals getfdataTablespace.
				if (table.getflobTablespace() != null && table.getlobTablespace() != null)
				{

					// the lob space must not be empty and must differ from the data space
					if (!table.getlobTablespace().equals("") && !table.getflobTablespace().equals(table.getfdataTablespace()))
					sql1.append(" LONG IN " + table.getlobTablespace());
				}
			}
		}

		// A CRLF is appended to every result, even when no table space clause was added.
		sql1.append("\r\n");
		return sql1.toString();
	}

	/**
	 * {@inheritDoc}
	 */
    protected String preMapQuery(DBContext ctx, String query)
    {
        // Every $BYTES$ token becomes x, the DB2 prefix for a hexadecimal string literal, so
        // $BYTES$'0A' in a query becomes x'0A'.
        return replace(query, "$BYTES$", "x"); 
    }

	/**
	 * {@inheritDoc}
	 */
    protected String getName()
    {
        return "DB2";
    }

	/**
	 * {@inheritDoc}
	 */
    protected String getPreDelimeter()
    {
        // Double quotes mark delimited identifiers in DB2 SQL, so quoted names keep their exact
        // case.
        return "\"";
    }

	/**
	 * {@inheritDoc}
	 */
    protected String getPostDelimeter()
    {
        return "\"";
    }

    /**
     * {@inheritDoc}
     */
    protected long getCurrentTimeZone(DBContext ctx)
        throws SQLException
    {

        Connection connection = null;
		Statement stmt = null;
        ResultSet rs = null;

		// CURRENT TIMEZONE is read from the one-row SYSIBM.SYSDUMMY1 table, so normally exactly
		// one row comes back.
		try {
	        connection = ctx.getConnection();
			stmt = connection.createStatement();
			String query = "SELECT  CURRENT TIMEZONE  FROM SYSIBM.SYSDUMMY1";
			rs = stmt.executeQuery(query);
			if (rs.next()) 
            {
                // the timezone comes back as a decimal of the form hhmmss
                long dbTimeZone = rs.getLong(1); 
                // Splits the hhmmss decimal into parts. For example 53000 gives 5 hours, 30
                // minutes and 0 seconds, which is 19,800,000 ms.
                long hrs = dbTimeZone / 10000;
                long mins = (dbTimeZone % 10000) / 100;
                // Java's % keeps the sign of the dividend, so a negative offset such as -53000
                // gives -5 hours and -30 minutes, which is -19,800,000 ms.
                long secs = (dbTimeZone % 100);
                return (hrs * 3600 * 1000) + (mins * 60 * 1000) + (secs * 1000);

			} else {
				// Reaching this branch means the query returned no row; the finally block still
				// closes everything.
				throw new SQLException("Unable to retrieve database timezone");
			}
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }
        }
	}

    /**
     * {@inheritDoc}
     */
    protected long getCurrentTime(DBContext ctx)
        throws SQLException
    {
        Connection connection = null;
		Statement stmt = null;
        ResultSet rs = null;

		try {
	        connection = ctx.getConnection();
			stmt = connection.createStatement();
			// The zone offset is subtracted on the server, so the timestamp read back is already
			// shifted to UTC before TimeUtil.getGMTTime turns it into a long.
			String query = "SELECT CURRENT TIMESTAMP - CURRENT TIMEZONE FROM SYSIBM.SYSDUMMY1";
			rs = stmt.executeQuery(query);
			if (rs.next()) 
            {
				return TimeUtil.getGMTTime(rs.getTimestamp(1));
			} else {
				throw new SQLException("Unable to retrieve database time");
			}
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch (SQLException ex) {
			        ex.printStackTrace();
                }
            }
        }
    }

	/**
	 * {@inheritDoc}
	 */
	protected String getTypecastExpression(String castType, String colName)
	{

		// When castType matches none of the names, expr stays empty and the result is just the
		// column in parentheses. Matching is case-sensitive, so "long" falls into that case too.
		String expr = "";

		if (castType.equals("CHAR"))
			expr = "CHAR";
		else if (castType.equals("SHORT"))
			expr = "SMALLINT";
		else if (castType.equals("INTEGER"))
			expr = "INTEGER";
		else if (castType.equals("LONG"))
			expr = "DECIMAL";
		else if (castType.equals("FLOAT"))
			expr = "DOUBLE";
		else if (castType.equals("DOUBLE"))
			expr = "DOUBLE";
		else if (castType.equals("DATE"))
			expr = "DATE";
		else if (castType.equals("TIME"))
			expr = "TIME";
		else if (castType.equals("TIMESTAMP"))
			expr = "TIMESTAMP";

		// colName is added exactly as given, with no quoting, so any delimiters must already be
		// part of it.
		expr += "("+colName+")";



		return expr;
	}


	/**
	 * {@inheritDoc}
	 */
	protected void setBlob(PreparedStatement stmt, int index, AbstractQuery query) throws SQLException
	{
		// The JDBC parameter index is 1-based, and the query's accessor is called with one less,
		// so parameter 1 reads the query's entry 0.
		stmt.setBytes(index, query.getBlob(index-1));
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected byte[] getBlob(ResultSet rs, int index) throws SQLException
	{
		// The LOB is read as a byte array rather than a java.sql.Blob, so the whole value is held
		// in memory at once.
		return rs.getBytes(index);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected byte[] getBlob(ResultSet rs, String colName) throws SQLException
	{
		return rs.getBytes(colName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void setClob(PreparedStatement stmt, int index, AbstractQuery query) throws SQLException
	{
		// Same index shift as setBlob: parameter n takes the query's CLOB entry n-1, bound as a
		// plain string.
		stmt.setString(index, query.getClob(index-1));
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getClob(ResultSet rs, int index) throws SQLException
	{
		// The CLOB is returned as a String, so its full contents are read into memory.
		return rs.getString(index);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getClob(ResultSet rs, String colName) throws SQLException
	{
		return rs.getString(colName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getCreateTriggerSql(Trigger trigger, String schema)
	{
		// The clauses are appended in DB2 order: name, timing, event with optional OF column list,
		// ON table, optional REFERENCING, granularity, then body.
		String sql = "CREATE TRIGGER " + getFullSqlName(trigger, schema) + " ";

		// Any action time other than BEFORE, in any letter case, produces AFTER. DB2 requires NO
		// CASCADE for BEFORE triggers.
		sql += "BEFORE".equalsIgnoreCase(trigger.getActionTime()) ? "NO CASCADE BEFORE" : "AFTER";

		sql += " " + trigger.getAction();

		if (trigger.isUpdateTrigger()) {
			sql += " OF ";

			// Update columns are joined with ", ". For example, an UPDATE trigger on columns A and
			// B gives "UPDATE OF A, B".
			for (int i = 0; i < trigger.getUpdateColumnCount(); i++) {
				if (i > 0) {
					sql += ", ";
				}

				sql += trigger.getUpdateColumn(i);
			}
		}

		sql += " ON " + getQualifiedSqlName(schema, trigger.getOwnerTable());

		// Each alias is added only when it is non-null. A trigger with only a new alias N yields
		// "REFERENCING  NEW AS N" on its own line.
		if (trigger.hasReferences()) {
			sql += "\r\n" + " REFERENCING ";
			if (trigger.getOldRef() != null) {
				sql += " OLD AS "+ trigger.getOldRef();
			}
			if (trigger.getNewRef() != null) {
				sql += " NEW AS "+ trigger.getNewRef();
			}
		}

		if (trigger.isForEachRow()) {
			sql += " FOR EACH ROW ";
		}
		else {
			sql += " FOR EACH STATEMENT ";
		}

		// The body is appended directly after "FOR EACH ROW " or "FOR EACH STATEMENT ", with no
		// separator added here.
		sql += getDB2TriggerBody(trigger);
		return sql;
	}

	/**
	 *  Get full trigger sql body.
	 *
	 * @param trigger the trigger
	 * @return String the full trigger sql body.
	 */
	protected String getDB2TriggerBody(Trigger trigger)
	{
		// Kept in its own protected method so a subclass can supply a different body without
		// rebuilding the whole CREATE TRIGGER text.
		return trigger.getDB2Body();
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean isTriggerCreated(Connection connection, String trigger, String table)
		throws SQLException
	{
        PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
	        // The caller owns the connection, so only the result set and statement are closed
	        // here. Unlike the other methods, close failures here propagate to the caller.
	        stmt = connection.prepareStatement(QUERY_TRIGGER);

			stmt.setString(1, trigger);
			stmt.setString(2, table);
			rs = stmt.executeQuery();

			// Any matching row counts as existing; no row means the trigger is absent.
			return rs.next();
			
        }
        finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
	}

    /**
     * {@inheritDoc}
     */
    protected Object createTimestamp(DBContext ctx, long time)
        throws SQLException
    {
        // ctx is not consulted; the long is taken as epoch milliseconds and wrapped unchanged.
        return new Timestamp(time);
    }

	/**
	 * {@inheritDoc}
	 */
    protected String getDBEncoding(DBContext ctx)
		throws SQLException
	{
        Connection connection = null;
        PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
	        connection = ctx.getConnection();
			
	        stmt = connection.prepareStatement(QUERY_CODEPAGE);

			rs = stmt.executeQuery();

			// Only the first row returned is used. The query has no ORDER BY, so when several code
			// pages exist the database decides which one comes first.
			if(rs.next())
			{
				// A code page missing from the map yields null, the same result as when no row is
				// returned at all.
				return (String) fDatabaseLocaleMapping.get(new Integer(rs.getInt("CODEPAGE")));
			}
			else
			{
				return null;
			}
        }
        finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
            // The connection comes from ctx and is closed after the statement. A close failure
            // here is thrown, not printed.
            if (connection != null) {
                connection.close();
            }
        }
	}

	/**
	 * Several code pages share one Java encoding name; for example 37, 500 and 1140 all map to
	 * windows-1252.
	 */
	private void loadDatabaseLocalMapping()
	{
	
		// This is a mapping of DB2 codepage to Java character encoding name

        fDatabaseLocaleMapping.put(new Integer(1250),"windows-1250");
        fDatabaseLocaleMapping.put(new Integer(1251),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(1252),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1253),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(1254),"windows-1254");
        fDatabaseLocaleMapping.put(new Integer(1255),"windows-1255");
        fDatabaseLocaleMapping.put(new Integer(1256),"windows-1256");
        fDatabaseLocaleMapping.put(new Integer(1257),"windows-1257");
        fDatabaseLocaleMapping.put(new Integer(1258),"windows-1258");
        fDatabaseLocaleMapping.put(new Integer(932),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(936),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(949),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(950),"Big5");
        fDatabaseLocaleMapping.put(new Integer(37),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(273),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(277),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(278),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(280),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(284),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(285),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(297),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(420),"windows-1256");
        fDatabaseLocaleMapping.put(new Integer(423),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(424),"windows-1255");
        fDatabaseLocaleMapping.put(new Integer(437),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(500),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(813),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(819),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(850),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(852),"windows-1250");
        fDatabaseLocaleMapping.put(new Integer(855),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(857),"windows-1254");
        fDatabaseLocaleMapping.put(new Integer(860),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(862),"windows-1255");
        fDatabaseLocaleMapping.put(new Integer(863),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1208),"UTF-8"); 
        fDatabaseLocaleMapping.put(new Integer(864),"windows-1256");
        fDatabaseLocaleMapping.put(new Integer(866),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(869),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(870),"windows-1250");
        fDatabaseLocaleMapping.put(new Integer(875),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(912),"windows-1250");
        fDatabaseLocaleMapping.put(new Integer(915),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(916),"windows-1255");
        fDatabaseLocaleMapping.put(new Integer(920),"windows-1254");
        fDatabaseLocaleMapping.put(new Integer(930),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(932),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(933),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(935),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(937),"Big5");
        fDatabaseLocaleMapping.put(new Integer(938),"Big5");
        fDatabaseLocaleMapping.put(new Integer(939),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(942),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(943),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(948),"Big5");
        fDatabaseLocaleMapping.put(new Integer(949),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(950),"Big5");                                          
        fDatabaseLocaleMapping.put(new Integer(954),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(964),"Big5");
        fDatabaseLocaleMapping.put(new Integer(970),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(1025),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(1026),"windows-1254");
        fDatabaseLocaleMapping.put(new Integer(1046),"windows-1256");
        fDatabaseLocaleMapping.put(new Integer(1051),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1089),"windows-1256");
        fDatabaseLocaleMapping.put(new Integer(1131),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(1140),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1141),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1142),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1143),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1144),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1145),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1146),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1147),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1148),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1163),"windows-1258");
        fDatabaseLocaleMapping.put(new Integer(1164),"windows-1258");
        fDatabaseLocaleMapping.put(new Integer(1275),"windows-1252");
        fDatabaseLocaleMapping.put(new Integer(1280),"windows-1253");
        fDatabaseLocaleMapping.put(new Integer(1281),"windows-1254");
        fDatabaseLocaleMapping.put(new Integer(1282),"windows-1250");
        fDatabaseLocaleMapping.put(new Integer(1283),"windows-1251");
        fDatabaseLocaleMapping.put(new Integer(1363),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(1364),"windows-949");
        fDatabaseLocaleMapping.put(new Integer(1381),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(1383),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(1386),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(1386),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(1388),"windows-936");
        fDatabaseLocaleMapping.put(new Integer(1390),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(1399),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(5026),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(5035),"Shift_JIS");
        fDatabaseLocaleMapping.put(new Integer(5039),"Shift_JIS");
	}	
	
    /**
     * {@inheritDoc}
     */
	protected void writeCreateDDL(Database db, String schema, String tableSpace, PrintWriter out)
		throws IOException
	{
		// Delegates with ignoreSequence false, so by default the eventQueue script includes the
		// sequence statement.
		writeCreateDDL(db, schema, tableSpace, out, false);
	}

    /**
     * {@inheritDoc}
     */
	protected void writeCreateDDL(Database db, String schema, String tableSpace, PrintWriter out, boolean ignoreSequence)
		throws IOException
	{
        // The sequence statement is written before the table DDL, the same order createDatabase
        // uses on a live connection.
        if (!ignoreSequence && db.getName().equals("eventQueue")) {
            writeSql(CREATE_EVENT_SEQUENCE_HEAD +
                getQualifiedSqlName(schema, EVENT_SEQUENCE_NAME) +
                CREATE_EVENT_SEQUENCE_TAIL, out);
        }
		// Calls the superclass's four-argument version, not this class's five-argument one.
		super.writeCreateDDL(db, schema, tableSpace, out);
	}

    /**
     * {@inheritDoc}
     */
	protected void writeDropDDL(Database db, String schema, String tableSpace, PrintWriter out)
		throws IOException
	{
		// Delegates with ignoreSequence false, so by default the sequence drop is written.
		writeDropDDL(db, schema, tableSpace, out, false);
	}

    /**
     * {@inheritDoc}
     */
	protected void writeDropDDL(Database db, String schema, String tableSpace, PrintWriter out, boolean ignoreSequence)
		throws IOException
	{
		// Table drops are written first and the sequence drop last, matching dropDatabase.
		super.writeDropDDL(db, schema, tableSpace, out);

        if (!ignoreSequence && db.getName().equals("eventQueue")) {
            writeSql(DROP_EVENT_SEQUENCE_HEAD +
                getQualifiedSqlName(schema, EVENT_SEQUENCE_NAME) +
                DROP_EVENT_SEQUENCE_TAIL, out);
        }
	}

	/**
 	 * Determines the whether to rollback the transaction to deal with
 	 * certain SQL exceptions. In DB2's case, the transaction is rolled
 	 * back when the SQLState of the exception is "40001".
	 */
	protected boolean shouldRollbackTransaction(SQLException exception)
	{
		// The constant is compared against the state, so an exception whose SQLState is null just
		// returns false.
		if ("40001".equals(exception.getSQLState()))
		{
			return true;
		}
		return false;
	}

	/**
 	 * Returns the internal constraint sql for creation. The internal constraint
 	 * of the two indexes HS_ProcessDataSequenceIndex and
 	 * HS_ProcessDataDetailsSequenceIndex will not be created.
	 */
	protected String getInternalConstraintSql(Constraint constraint, String schema, String indexTablespace)
	{
            // The name test is exact and case-sensitive; a constraint with a null name falls
            // through to the superclass.
            if("HS_ProcessDataSequenceIndex".equals(constraint.getName()) ||
                "HS_ProcessDataDetailsSequenceIndex".equals(constraint.getName())){
		        return null;
            }
		return super.getInternalConstraintSql(constraint, schema, indexTablespace);
	}
    
    /**
     * Returns the external constraint sql for creation. The external constraint of the two 
     * indexes HS_ProcessDataSequenceIndex and HS_ProcessDataDetailsSequenceIndex will 
     * not be created for db2.
     */
	protected String getExternalConstraintSql(Constraint constraint, String schema, String indexTablespace)
	{
		// Uses the same two exact names as getInternalConstraintSql, so both the internal and
		// external paths skip the same constraints.
		if("HS_ProcessDataSequenceIndex".equals(constraint.getName()) ||
                "HS_ProcessDataDetailsSequenceIndex".equals(constraint.getName())){
            return null;
        }
		return super.getExternalConstraintSql(constraint, schema, indexTablespace);
	}
}
