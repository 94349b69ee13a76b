package com.dranetor.monitor.setup.migration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the calling of the proprietary DDL file
 */
public class SQLManager
{
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor XXXX-XXX (c) Copyright Sample Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.";

	private static final String ORACLE = "sql/ORACLE.sql";
	private static final String DB2NT = "sql/DB2NT.sql";
	private static final String DB2OS390 = "sql/DB2OS390.sql";

	private Class fOwner;
	private java.sql.Connection fConnection;
	private String fSQLFileName;
	private String fSchema;
	private String fTablespace;
	private List fKeys = new ArrayList();
	private List fValues = new ArrayList();

	public SQLManager(Class pOwner, java.sql.Connection pConnection, String pSchema, String pTablespace) 
	{
		fOwner = pOwner;
		// An empty or null schema leaves fSchema null, which makes parseStatement drop the
		// "$SCHEMA$." prefix instead of replacing it. An empty tablespace likewise adds no
		// tablespace clause.
		if (pSchema != null && pSchema.length() > 0)
		{
			fSchema = (pSchema.length() > 0)? pSchema : null;
		}
		if (pTablespace != null && pTablespace.length() > 0)
		{
			fTablespace = pTablespace;
		}

		setConnection(pConnection);
	}

	/** returns connection */
	public java.sql.Connection getConnection() {return fConnection;}

	/** updates connection and sqlFileName */
	public void setConnection(java.sql.Connection pConnection) {
		fConnection = pConnection;
		// The SQL file is chosen from the connection's database product. Replacing the connection
		// can therefore switch files, and it throws IllegalStateException on an unsupported
		// database.
		fSQLFileName = getSQLFileName();
	}

	/** executes a section of the sql file */
	public void executeSection(String pSection,
								 boolean transactional)
	throws SQLException, IOException
	{
		executeSection(fOwner, pSection, transactional);
	}

	/** executes a section of the sql file */
	public void executeSection(Class pClass, 
								 String pSection,
								 boolean transactional)
	throws SQLException, IOException 
	{
		BufferedReader reader = getSQLReader(pClass);
		String section = "[" + pSection + "]";
		try {
			if (gotoSection(reader, section) == false)
			{
				// The identity comparison holds because fSQLFileName is only ever assigned these
				// constants. With the DB2OS390 file a missing section is not an error: the reader
				// is then at end of file, so no statement runs.
				if (fSQLFileName != DB2OS390) {
					throw new IOException("Section " + pSection + " not found in sql file");
				}
			}
		}
		catch (IOException ex)  {
			reader.close();
			throw ex;
		}

		java.sql.Statement sqlStatement = null;
		try {
			// create a statement
			sqlStatement = fConnection.createStatement();

			// grab each statement from the file
			String curSql = null;
			while ((curSql = getNextSQL(reader)) != null)
			{
				// The whole statement is upper-cased before the call, and every "EXECUTE" in it is
				// removed, not only the leading keyword.
				if (curSql.trim().toUpperCase().startsWith("EXECUTE"))
				{
					// process this as a stored procedure call
					executeProc(replace(curSql.toUpperCase(), "EXECUTE", ""), transactional);
				}
				else
				{
					execute(sqlStatement, curSql, transactional);
				}
			}
		}
		finally {
			try {
				if (sqlStatement != null) sqlStatement.close(); 
			}
			finally {
				reader.close();
			}
		}
	}

	/** Returns true if found, false on EOF or on error */
	private boolean gotoSection(BufferedReader reader, String pSection)
	throws IOException
	{
		String curSQL = null;
		do
		{
			try {
				// The header must equal the trimmed line exactly, as "[" + name + "]". The reader
				// is left just after it.
				curSQL = reader.readLine();
			}
			catch (IOException ex) {
				FinalMigrator.reportMessage("Error reading sql file" + ex.getMessage());
				throw ex;
			}
		}
		while (curSQL != null && curSQL.trim().compareTo(pSection) != 0);

		if (curSQL == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private BufferedReader getSQLReader(Class pClass) throws IOException
	{
		// The file name has no leading slash, so the resource is looked up in pClass's package.
		InputStream iStream = pClass.getResourceAsStream(fSQLFileName);
		if (iStream == null)
		{
			throw new IOException("Error loading sql file: "+fSQLFileName);
		}
		return new BufferedReader(new InputStreamReader(iStream));
	}

	/** Executes the given sql */
	public void execute(java.sql.Statement pSqlStatement, 
                 					 String pSql, 
                 					 boolean transactional)
	throws SQLException, IOException 
	{
		// format the current statement for the appropriate database
		String formatted = parseStatement(pSql);

		// if we are supposed to extract the sql, write the sql to the extract file
		if (Main.extractSQL)
		{
			try {
				// The statement is written before, and regardless of, whether it is run. With -x
				// and runSQL other than TRUE, this yields a script without executing anything.
				Main.oStream.write((formatted + "\r\n\r\n").getBytes());
			}
			catch (IOException ex) 
			{
				FinalMigrator.reportMessage("Error: couldn't extract SQL file" + ex.getMessage());
				throw ex;
			}
		}

		// if we are supposed to actually RUN the sql, run it
		if (Main.runSQL.equalsIgnoreCase("TRUE"))
		{
			// Errors propagate in both branches; the non-transactional one only adds a report
			// message first.
			if (transactional)
			{
				pSqlStatement.execute(formatted);
			}
			else
			{
				try {
					pSqlStatement.execute(formatted);
				}
				// want to provide a message for the sql error
				catch (SQLException ex) {
					FinalMigrator.reportMessage("Error performing SQL: " + ex.getMessage());
					throw ex;
				}
			}
		}
	}

	/** Executes a stored procedure */
	public void executeProc(String pProc, 
                 					boolean transactional)
	throws SQLException, IOException
	{
		CallableStatement sqlStatement = null;
		try {
			// The procedure is wrapped in an anonymous PL/SQL block. prepareCall runs even when
			// only extracting, so the connection must be open either way.
			String call = "BEGIN " + pProc + "; END;";
			sqlStatement = fConnection.prepareCall(call);

			// if we are supposed to extract the sql, write the sql to the extract file
			if (Main.extractSQL)
			{
				Main.oStream.write((call + "\r\n\r\n").getBytes());
			}
						
			// if we are supposed to actually RUN the sql, run it
			if (Main.runSQL.equalsIgnoreCase("TRUE"))
			{
				if (transactional)
				{
					sqlStatement.execute();
				}
				else
				{
					try {
						sqlStatement.execute();
					}
					// want to provide a message for the sql error
					catch (SQLException ex) {
						FinalMigrator.reportMessage("Error performing SQL: " + ex.getMessage());
						throw ex;
					}
				}
			}
		}
		// problem extracting the sql
		catch (IOException ex) 
		{
			FinalMigrator.reportMessage("Error: couldn't extract SQL file" + ex.getMessage());
			throw ex;
		}
		finally {
			if (sqlStatement != null) sqlStatement.close();
		}
	}

	/** Returns sql as transformed for the appropriate db platform */
	public String parseStatement(String pSql)
	{
		String netSql = pSql.trim();

		if (fSchema != null)
		{
			// With schema MON, "$SCHEMA$.EVENTS" becomes "MON.EVENTS"; without a schema it becomes
			// "EVENTS".
			netSql = replace(pSql, "$SCHEMA$", fSchema);		
		}
		else
		{
			netSql = replace(pSql, "$SCHEMA$.", "");
		}

		// if this is a create table, might want to put the table into a specific tablespace
		if (netSql.toUpperCase().trim().startsWith("CREATE TABLE") && fTablespace != null)
		{
			// For a CREATE TABLE with tablespace TS, the Oracle file gets " TABLESPACE TS"
			// appended and both DB2 files get " IN TS".
			if (fSQLFileName.equals(ORACLE))
			{
				netSql = netSql + " TABLESPACE " + fTablespace;
			}
			else
			{
				netSql = netSql + " IN " + fTablespace;
			}			
		}	

		return netSql;
	}

	private String getNextSQL(BufferedReader reader)
	throws IOException
	{
		StringBuffer sql = new StringBuffer();
		boolean hasComment  = false;

		try {
			// A statement is a run of non-blank lines joined with spaces. Only lines with "//" in
			// the first column are dropped; an indented one stays in the statement.
			String lineString = "";
			// read lines up to a blank line, EOF or the start of a new section ("["); the mark
			// lets a header be unread
			reader.mark(1024);
			while( (lineString = reader.readLine()) != null 
						&& lineString.trim().length() > 0
						&& ! lineString.startsWith("["))
			{
				reader.mark(1024);
				// append the line to the statement
				if (! lineString.startsWith("//"))
				{
					sql.append(' ');
					sql.append(lineString);
				}
				// don't dump our comments
				else
				{
					hasComment = true;
				}
			}
			if (lineString != null && lineString.startsWith("["))
			{
				reader.reset();
			}
		}
		catch (IOException ex)
		{
			FinalMigrator.reportMessage("Error Reading DDL File" + ex.getMessage());
			throw ex;
		}

		// A blank line or header met before any text returns null, so two blank lines in a row end
		// the section just as a header or end of file does. A header right after statement text
		// ends that statement and is left unread, so the next call ends the section there.
		if (sql.length() > 0)
		{
			return sql.toString();
		}
		else if (hasComment)
		{
			// comments must be skipped.... if we hit a comment, recurse, but be careful of
			// stack size.
			return getNextSQL(reader);
		}
		else
		{
			return null;
		}
	}

	/** Returns the appropriate .sql file */
	private String getSQLFileName()
	{
		String dbInfo = null;
		String fileName = null;
		try {
			dbInfo = fConnection.getMetaData().getDatabaseProductName().toUpperCase();		
		}
		catch (SQLException ex) {
			// reported as a runtime exception so callers need not handle SQLException
			throw new IllegalStateException("Unable to detect current database");
		}

		// check to see what database we are on
		// looks like we are running on a DB2 system
		if (dbInfo.startsWith("DB2")) 
		{
			// Names are upper-cased at this point. Exactly "DB2" selects the OS/390 file, and
			// every other DB2 name falls back to the DB2NT file.
			if (dbInfo.equals("DB2"))
			{
				fileName = DB2OS390;
			}
			else if (dbInfo.equals("DB2/NT"))
			{
				fileName = DB2NT;
			}
			else if (dbInfo.equals("DB2/6000"))
			{
				fileName = DB2NT;
			}
			else if (dbInfo.startsWith("DB2/WIN"))
			{
				fileName = DB2NT;
			}
			// other mainframes 
			else if (dbInfo.startsWith("DB2/"))
			{
				FinalMigrator.reportMessage("Unknown DB2 system: " + dbInfo);
				fileName = DB2NT;
			}
			else
			{
				FinalMigrator.reportMessage("Unknown DB2 system: " + dbInfo);
				fileName = DB2NT;			
			}
		}
		// looks like we are running on an ORACLE system
		else if (dbInfo.indexOf("ORACLE") != -1) 
		{
			// "ORACLE" may appear anywhere in the product name.
			fileName = ORACLE;
		}
		// who knows... don't support it
		else
		{
			throw new IllegalStateException("Unsupported Database Detected: " + dbInfo);
		}
		return fileName;
	}

	/** Will replace all occurrences of search with replace in string and return 
	** a the updated string.  */
	public static String replace(String string, String search, String replace)
	{
		String myString = string;
		String retValue = "";
		int index;

		// The search is literal, not a pattern: replace("a$X$b", "$X$", "1") gives "a1b".
		while ((index = myString.indexOf(search)) != -1)
		{
			String token = myString.substring(0, index);
			retValue += token + replace;
			myString = myString.substring(index + search.length());	
		}

		if (myString.length() > 0)
		{
			retValue += myString;
		}

		return retValue;
	}
}
