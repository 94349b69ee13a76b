/*
 * Checks whether an Oracle database can be reached with a given name, user and password, and
 * whether its JDBC driver class can be loaded. The constructor turns the database name into a JDBC
 * URL and the driver argument into a file. Later calls use those two values. loadDriverClass asks
 * the inherited fClassLoader to load the fixed Oracle driver class from that file.
 * getConnectionStatus and getConnection create a driver instance, connect, and read the product
 * version to prove the link works, with results reported through the int status constants declared
 * here.
 */
package com.dranetor.monitor.setup.database;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

public class OracleValidator extends DefaultDBValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. "
        + "1998, 2003.  All rights reserved.  US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String fURL;

    private String fDbName;

    private String fDriver;

    private String fUserName;

    private String fPassword;

    private String fTableSpace;

    private String fSchema;

    /**
     * Fixed class name that is loaded from the driver file; the driver argument of the
     * constructors is used only as a file path, never as a class name.
     */
    private String CLASS_DRIVER = "oracle.jdbc.driver.OracleDriver";

    /**
     * Status codes returned by validateDatabase; DATABASE_NAME_ERROR covers a missing URL, a URL
     * the driver rejects, and an error message containing "alias".
     */
    public final static int DATABASE_NAME_ERROR=1;

    public final static int DATABASE_USER_PARAMETERS_ERROR=2;

    public final static int DATABASE_UNKNOWN_ERROR = 0;

    public final static int DATABASE_CONNECTION_SUCCESSFUL = 3;

    private File fDriverFile = null;

    public OracleValidator() {

    }

    /**
     * Every argument is copied with new String, so any null argument throws NullPointerException
     * here. The URL is derived last because getURL reads fDbName.
     */
    public OracleValidator(String dbName, String driver, String userName, String password, String tableSpace, String schema) {
        this();

        fDbName = new String(dbName);
        fDriver = new String(driver);
        fUserName = new String(userName);
        fPassword = new String(password);
        fTableSpace = new String(tableSpace);
        fSchema = new String(schema);

        fDriverFile = getDBDriverFile(driver);
        fURL = getURL();
    }

    /**
     * Only prepares driver loading; fDbName and fURL stay null, so validateDatabase on such an
     * instance returns DATABASE_NAME_ERROR without trying to connect.
     */
    public OracleValidator(String driver) {
        this();
        fDriver = driver; 
        fDriverFile = getDBDriverFile(driver); 
    }

    /**
     * @return int connection status
     */
    public int validateDatabase() {

        return getConnectionStatus();
    }

    /**
     * @return boolean
     */
    public boolean validateDatabaseDriver() {
        boolean result = true;

        // Both checks run even if the first fails; validateJDBC20Driver here always returns true,
        // so the result depends only on whether the class loads.
        if (loadDriverClass() == null)
            result = false;

        if (!validateJDBC20Driver())
            result = false;

		//    NOte: Connect to the database already checks that
		//   the alias is valid
		//   the user name is valid
		//   the password is valid
        return result;
    }

    protected Class loadDriverClass() {
        // Stores the class name in the inherited driverClassName field before delegating, so code
        // reading that field sees the Oracle class.
        driverClassName = CLASS_DRIVER;
        return loadDriverClass(driverClassName);
    }

    protected int getConnectionStatus() {

        if (fURL == null)
            return DATABASE_NAME_ERROR; // no database name was given

        Connection con = null;

        try {
            Properties props = new Properties();
            props.setProperty("user", fUserName);
            props.setProperty("password", fPassword);
            Class driverClass = loadDriverClass();
            // If the class could not be loaded, driverClass is null and this line throws; the
            // catch below then classifies the failure by its message.
            Driver driver = (Driver) driverClass.newInstance();
            if (!driver.acceptsURL(fURL))
                return DATABASE_NAME_ERROR;
            con = driver.connect(fURL, props);

            if (con != null) {
                // hit the database to make sure the connection works
                String version = con.getMetaData().getDatabaseProductVersion();
                System.out.println(version);
            }
        } catch (Throwable error) {
        	// Failures are classified only by message text: a message containing "alias" maps to
        	// DATABASE_NAME_ERROR, one containing "username" maps to
        	// DATABASE_USER_PARAMETERS_ERROR, and anything else, including a null message, maps to
        	// DATABASE_UNKNOWN_ERROR.
        	String message = error.getMessage();
        	log(message);
            if (message != null && message.indexOf("alias") != -1)
                return DATABASE_NAME_ERROR;
            if (message != null && message.indexOf("username") != -1)
                return DATABASE_USER_PARAMETERS_ERROR;
            //else, unexpected error
            error.printStackTrace();
            return DATABASE_UNKNOWN_ERROR;
        } finally {
            // The connection is only a probe, so it is closed on every path; a failure to close is
            // logged and does not change the returned status.
            if (con != null) {
                try {
                    con.close();
                } catch (Exception closeError) {
                    log(closeError.getMessage());
                }
            }
        }

        // Driver.connect returns null when the driver does not handle the URL, and that case lands
        // here as DATABASE_UNKNOWN_ERROR.
        return con == null ? DATABASE_UNKNOWN_ERROR : DATABASE_CONNECTION_SUCCESSFUL;
    }

    /**
     * Returns the file.
     * 
     * @return File
     */
    private File getDBDriverFile(String driverPath) {

        return new File(driverPath);
    }

    /**
     * @return Class
     */
    protected Class loadDriverClass(String driverClassName) {

        if (driverClassName == null)
            return null;

        // Uses fDriverFile set by the constructor, so the class is looked up in that file.
        return fClassLoader.loadClass(fDriverFile, driverClassName);
    }

    public String getURL() {

        String url;

        // A name that is not already an Oracle JDBC URL is treated as a SID on the local default
        // listener, e.g. "ORCL" becomes "jdbc:oracle:thin:@localhost:1521:ORCL"; a full URL or
        // null passes through unchanged.
        if (fDbName != null && !fDbName.startsWith("jdbc:oracle:"))  //$NON-NLS-1$
            url = "jdbc:oracle:thin:@localhost:1521:" + fDbName; //$NON-NLS-1$
        else
            url = fDbName;

        return url;
    }

    /**
     * @return boolean
     */
    protected boolean validateJDBC20Driver() {
        return true;
    }
    
    /**
     * Unlike getConnectionStatus, this leaves the connection open and returns it, so the caller
     * must close it. Any failure, including a URL the driver rejects, yields null, and exceptions
     * are logged first.
     */
    public Connection getConnection(String URL, String name, String password) {
       
       if (URL == null)
           return null;
        
       Connection con = null;
        
       try {
           Properties props = new Properties();
           props.setProperty("user", name); //$NON-NLS-1$
           props.setProperty("password", password); //$NON-NLS-1$
           Class driverClass = loadDriverClass();
           Driver driver = (Driver) driverClass.newInstance();
           if (!driver.acceptsURL(URL))
               return null;
           con = driver.connect(URL, props);
           
           if (con != null)
               {
			    // The version is read and discarded only to force a round trip that fails if the
			    // connection does not work.
			    con.getMetaData().getDatabaseProductVersion();
               }

       } catch (Exception error) {
       	log(error.getMessage());
       	return null;
       }
        
       return con;
    }
    
    public String getURLName() {
        return getURL();
    }

}
