/*
 * Runs the migration from the command line: it reads the arguments, sends System.err to
 * migration.log, loads the properties file and the JDBC driver, opens the connections and hands
 * them to FinalMigrator.migrate(). The event queue connection is opened only when URL, user and
 * password are all set; otherwise MIGRATE_EQ is cleared and a null connection is passed on. The
 * static fields extractSQL, oStream and runSQL are shared state read by SQLManager when it writes
 * or runs each statement. Any failure ends the process with status -1.
 */
package com.dranetor.monitor.setup.migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/** 
 * Command-line entry point of the migration.
 * Optionally extracts the executed SQL statements to a file (-x).
 */
public class Main {

	private static final String USAGE=
		"Usage:Main [<prop file>] \r\n"+
		"";

	public static final String COPYRIGHT = 
		"Licensed Material - Property of Sample Vendor XXXX-XXX (c) Copyright Sample Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.";
	
	private static String fPropertiesFile = "migration.properties";
	
	// file to extract SQL statements
	static String fSQLFileName_generated;
	static boolean extractSQL=false;
	
	private static String fErrorLogFile = "migration.log";
	private static Properties fProperties;
	static FileOutputStream oStream;

	// whether to run the sql
	static String runSQL;
	
	// whether to migrate event bus. To do so, it needs to have Queue connection Url, user and password
	static boolean MIGRATE_EQ = true;

	/** Parse args, load properties, connect to the db, run the migration */
	public static void main(String []args){
		
		// Accepted forms: no arguments (defaults), "<prop file>", "-x <sql file>" and "<prop file>
		// -x <sql file>"; with one argument it is always taken as the properties file.
		if (args.length==1)
			fPropertiesFile = args[0];
		else if (args.length==2) 
		{
			if (args[0].equalsIgnoreCase("-x")) 
			{
				fSQLFileName_generated=args[1];
				extractSQL=true;
				// The SQL file is opened here, before System.err is redirected, so a failure to
				// create it is still printed to the console.
				setOStream();
			}
			else 
				exit(USAGE);
		} 
		else if (args.length==3)
		{
			fPropertiesFile = args[0];
			if (args[1].equalsIgnoreCase("-x")) 
			{
				fSQLFileName_generated=args[2];
				extractSQL=true;
				setOStream();
			}
			else 
				exit(USAGE);
		}
		else if (args.length>3)
			exit(USAGE);
		
		try {
			// From here on, every exit(..., System.err) message and every stack trace goes to
			// migration.log, which is overwritten on each run.
			System.setErr(new PrintStream(new FileOutputStream(fErrorLogFile, false)));
		} catch(FileNotFoundException e) {
			exit("couldn't create Error Log file", e);
		}
		
		loadProperties();
		// A missing value defaults to "TRUE" and is also written back into the properties handed
		// to FinalMigrator; SQLManager runs statements only when the value equals "TRUE" ignoring
		// case, so "false" with -x only writes the SQL file.
		runSQL = fProperties.getProperty("monitor.db.runSQL");
		if (runSQL == null) {
			fProperties.setProperty("monitor.db.runSQL", "TRUE");
			runSQL="TRUE";
		}
		loadDriver();
		Connection monitorConnection=null;
		Connection eventConnection=null;
		String eqUrl=fProperties.getProperty("monitor.db.eqUrl");
		String eqUser=fProperties.getProperty("monitor.db.eqUser");
		String eqPassword=fProperties.getProperty("monitor.db.eqPasswd");
		try {
			// create connection
			monitorConnection = getMonitorConnection();
			// All three event queue properties must be present; if any one is missing, event bus
			// migration is turned off and eventConnection stays null.
			if (eqUrl!=null && eqUser!=null && eqPassword!=null){
				// create connection to event bus
				eventConnection = getEventConnection();
			} else {
				// there is no info for event bus migration
				MIGRATE_EQ=false;
			}

			FinalMigrator finalMigrator = new FinalMigrator(fProperties, monitorConnection, eventConnection);		
			finalMigrator.migrate();

			monitorConnection.close();
			
			// Guarded by MIGRATE_EQ because eventConnection is null when the event queue
			// properties were incomplete.
			if (MIGRATE_EQ)
				eventConnection.close();
	
		} catch (Exception ex) {
			// The stack trace goes to migration.log, since System.err was redirected earlier.
			ex.printStackTrace();
			System.exit(-1);
		}
	}	

	/** loads fProperties from file */
	private static void loadProperties(){
		fProperties = new Properties();

		FileInputStream in = null;
		try {
			in = new FileInputStream(fPropertiesFile);
			fProperties.load(in);
		} catch (IOException ex) {
			exit("Error loading properties file: "+fPropertiesFile, ex, System.err);
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	/** loadDriver */
	private static void loadDriver() {
		final String className = fProperties.getProperty("monitor.db.driver");
		try {
			// Loading the class lets the driver register itself with DriverManager before
			// getConnection is called.
			Class.forName(className).newInstance();
		} catch(Exception ex) {
			exit("Error loading driver class: "+className, ex, System.err);
		}
	}

	/** createConnection */
	private static Connection getMonitorConnection() {
		final String url = fProperties.getProperty("monitor.db.url");
		final String user = fProperties.getProperty("monitor.db.user");
		final String pswd = fProperties.getProperty("monitor.db.passwd");
		final String schema = fProperties.getProperty("monitor.db.schema");
		Connection monitorConnection = null;
		try {
			monitorConnection = DriverManager.getConnection(url, user, pswd);
		} catch(Exception ex) {
			exit("Failed to create Monitor connection", ex, System.err);
		}
		// A driver may return null rather than throw, for example when it does not accept the URL,
		// so both cases end the run.
		if (monitorConnection==null)
			exit("Failed to create Monitor connection", System.err);		
		return monitorConnection;
	}

	private static Connection getEventConnection(){
		final String url = fProperties.getProperty("monitor.db.eqUrl");
		final String user = fProperties.getProperty("monitor.db.eqUser");
		final String pswd = fProperties.getProperty("monitor.db.eqPasswd");
		Connection eventConnection = null;
		try {
			eventConnection = DriverManager.getConnection(url, user, pswd);
		} catch(Exception ex) {
			exit("Failed to create Event Queue connection", ex, System.err);
		}
		if (eventConnection==null)
			exit("Failed to create Event Queue connection", System.err);		
		return eventConnection;
	}

	private static void setOStream(){
		try {
			File file = new File(fSQLFileName_generated);
			file.delete();
			// Deleting first and then creating leaves an empty file even if an earlier run left
			// one.
			file.createNewFile();
			oStream = new FileOutputStream(fSQLFileName_generated);
		} 
		catch(FileNotFoundException e) 
		{
			exit("couldn't create extracted SQL file", e, System.err);
		}
		catch(IOException e) 
		{
			exit("I/O Error: couldn't create extracted SQL file", e, System.err);
		}	
	}
	
	/** printMessage and exit */
	static void exit(String message) {
		System.out.println(message);
		System.exit(-1);
	}
	
		/** print message to pStream and exit */
	static void exit(String message, PrintStream pStream) {
		pStream.println(message);
		System.exit(-1);
	}

	/** printMessage, printStackTrace, and exit */
	static void exit(String message, Exception e) {
		// The message goes to standard output but the stack trace to System.err, which may by now
		// be the log file.
		System.out.println(message);
		e.printStackTrace();
		System.exit(-1);
	}
	
	/** print message to pStream, printStackTrace, and exit */
	static void exit(String message, Exception e, PrintStream pStream) {
		pStream.println(message);
		e.printStackTrace();
		System.exit(-1);
	}
} // end of Main class
