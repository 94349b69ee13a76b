/*
 * Checks a DB2 JDBC driver and a DB2 connection for the setup wizard. The single-argument
 * constructor records only the driver file, which is enough for validateDatabaseDriver. The full
 * constructor also builds a JDBC URL, which getConnectionStatus needs. Driver classes load through
 * the static class loader shared in DefaultDBValidator, so resetClassLoader has to run before any
 * load. Connection outcomes are returned as the status codes declared here, and DatabaseValidator
 * uses them as indexes into its message array.
 */
package com.dranetor.monitor.setup.database;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

public class DB2Validator extends DefaultDBValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String fURL;
    private String fDbName;
    private String fDriver;
	private String fUserName;
	private String fPassword;
	private String fTableSpace;
	private String fSchema;

    /**
     * A successful load of this class is what validateJDBC20Driver takes as its passing condition.
     */
    private String CLASS_INITIALCONTEXT = "COM.ibm.db2.jndi.DB2InitialContextFactory";
    private String CLASS_APP_DRIVER = "COM.ibm.db2.jdbc.app.DB2Driver";
    private String CLASS_NET_DRIVER = "COM.ibm.db2.jdbc.net.DB2Driver";

    //Connection Status
    public static final int DATABASE_NAME_ERROR = 1;
    /**
     * Codes run from 0 to 4, so an array of five elements can be indexed by any status returned.
     */
    public static final int DATABASE_USER_PARAMETERS_ERROR = 2;
    public static final int DATABASE_UNKNOWN_ERROR = 0;
    public static final int DATABASE_CONNECTION_SUCCESSFUL = 3;
    public static final int DATABASE_VERSION_UNSUPPORTED = 4;

    private File fDriverFile = null;

    public DB2Validator() {
        super();
    }

    public DB2Validator(String dbName, String driver, String userName, String password, String tableSpace, String schema) {
        this();
        // new String throws NullPointerException on a null argument, so every parameter must be
        // given. fDbName is set here before getURL runs below, because getURL reads it.
        fDbName = new String(dbName);
        fDriver = new String(driver);
        fUserName = new String(userName);
        fPassword = new String(password);
        fTableSpace = new String(tableSpace);
        fSchema = new String(schema);
        fDriverFile=getDBDriverFile(driver);
        fURL = getURL();
    }

    public DB2Validator(String driver){
       this();
       fDriver = driver;       
       fDriverFile=getDBDriverFile(driver);
    }

    public int validateDatabase(){
        return getConnectionStatus();
    } 
    
    public boolean validateDatabaseDriver() {    	    	
        boolean result = true;
        // Both checks always run. Only the first one sets driverClassName, which callers read
        // afterwards through getDriverClassName.
        if (loadDriverClass() == null){
            result = false;
        }
        if (!validateJDBC20Driver()){
            result = false;
        }
        return result;
    }
    
    protected Class loadDriverClass() {
        if (fURL!=null && fURL.indexOf("//")!=-1){
            driverClassName = CLASS_NET_DRIVER;
        } else {
            driverClassName = CLASS_APP_DRIVER;
        }
        return loadDriverClass(driverClassName);
    }

    protected int getConnectionStatus(){
        // fURL is null only after the single-argument constructor, and that case is reported as a
        // name error.
        if (fURL==null){
            return DATABASE_NAME_ERROR;
        }
        Connection con = null;
        try {
			Properties props = new Properties();
			props.setProperty("user", fUserName);
			props.setProperty("password", fPassword);

            Class driverClass = loadDriverClass();
			// If a null class comes back, newInstance throws NullPointerException. Its null
			// message is mapped to an unknown error in the catch below.
			Driver driver = (Driver)driverClass.newInstance();

            if (!driver.acceptsURL(fURL)){
                return DATABASE_NAME_ERROR;
            }   
            con = driver.connect(fURL, props);
           
            if (con!=null){
                String version = con.getMetaData().getDatabaseProductVersion(); 
                // Only product versions starting with 07, 08 or 09 pass. For example, 08.02.0000
                // continues, while 10.01.0000 returns DATABASE_VERSION_UNSUPPORTED; the finally
                // block still closes the connection.
                if (!version.startsWith("07") && !version.startsWith("08") && !version.startsWith("09")){
                    return DATABASE_VERSION_UNSUPPORTED;
                }
            }
        } catch (Exception error) {
            log(error.getMessage());
            // Errors are classified by case-sensitive text in the message. 'alias' is checked
            // first and gives a name error, then 'username' gives a user parameter error. A null
            // message becomes empty and falls through to an unknown error.
            String message = error.getMessage() == null ? "" : error.getMessage();
            if (message.indexOf("alias")!=-1){
                return DATABASE_NAME_ERROR;
            } else if (message.indexOf("username")!=-1){
                return DATABASE_USER_PARAMETERS_ERROR;
            }
            error.printStackTrace();
            return DATABASE_UNKNOWN_ERROR;
        } finally {
            if (con!=null){
                try { con.close(); } catch (Exception closeError) { }
            }
        }
        // The variable still holds the now closed connection, so a non-null value means connect
        // succeeded. If connect returned null, the result is an unknown error.
        return (con==null?DATABASE_UNKNOWN_ERROR:DATABASE_CONNECTION_SUCCESSFUL);
       
    }

    private File getDBDriverFile(String driverPath){
        // The driver path is wrapped exactly as given, with no existence check.
        return new File(driverPath);
    }

    protected Class loadDriverClass(String driverClassName) {
        if (driverClassName==null){
            return null;
        }
        // Loads through the static fClassLoader chosen by DefaultDBValidator.resetClassLoader. If
        // no loader was ever set, this call throws NullPointerException.
        return fClassLoader.loadClass(fDriverFile,driverClassName);
	}

    public String getURL(){
        String url;
        // A bare name gets the DB2 prefix, e.g. SAMPLE becomes jdbc:db2:SAMPLE. A value already
        // starting with jdbc:db2: is kept, and a null name gives a null URL.
        if (fDbName != null && !fDbName.startsWith("jdbc:db2:")){
            url = "jdbc:db2:" + fDbName;
        } else {
            url = fDbName;
        }
        return url;
    }

    public String getURLName(){
        // Takes the text after the last colon, e.g. jdbc:db2:SAMPLE gives SAMPLE.
        return getURL().substring(getURL().lastIndexOf(':')+1); 
    }

    protected boolean validateJDBC20Driver(){
        if (loadDriverClass(CLASS_INITIALCONTEXT)!=null){
            return true;
        } else {
            return false;
        }
    }

    public Connection getConnection(String URL, String name, String password){
        // Connects to the fURL built at construction, using the given user name and password. A
        // missing URL, a rejected URL or any exception gives null. Unlike getConnectionStatus,
        // this leaves the connection open for the caller to close.
        if (fURL==null){
            return null;
        }
        Connection con = null;
        try {
            Properties props = new Properties();
            props.setProperty("user", name);
            props.setProperty("password", password);
            Class driverClass = loadDriverClass();
            Driver driver = (Driver)driverClass.newInstance();
 
            if (!driver.acceptsURL(fURL)){
                return null;
            }   
            con = driver.connect(fURL, props);  
            
        } catch (Exception error) {
            log(error.getMessage());
            return null;
        }
        return con;
    }
    
}
