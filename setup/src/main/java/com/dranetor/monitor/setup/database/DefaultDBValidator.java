/*
 * Base class for the DB2 and Oracle validators, plus the static state they all share: one current
 * driver class loader, a table of loaders per driver file, and one logger. resetClassLoader must
 * run before subclasses load driver classes, and setDatabaseLogger must run before anything calls
 * log.
 */
package com.dranetor.monitor.setup.database;

import java.io.File;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultDBValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

//Variables
    String driverClassName=null;
    /**
     * Static, so every validator instance loads through the loader that resetClassLoader chose
     * last.
     */
    protected static ValidatorClassLoader fClassLoader = null;

// Classes for Class Loaders
    private static class ClassLd{
        /**
         * Pairs a loader with the driver path first registered for its file name.
         */
        public ValidatorClassLoader loader=null;
        public String loaderFile=null;

        public ClassLd(ValidatorClassLoader classLoader,String file){
            loader=classLoader;
            loaderFile=file;
        }
    }

    public DefaultDBValidator(){
	}

    //Implemented in DB2 and Oracle classes
    protected int validateDatabase(){ return 0; }
    protected boolean validateDatabaseDriver(){ return false; }
    public Connection getConnection(String URL, String userName, String password){ return null; }

// General class methods
    public String getDriverClassName(){
        return driverClassName;
    }

// URL related methods
    public String getURL(){ return null; }
    public String getURLName(){ return null; } 

// Logger
    protected static DatabaseLogger logger = null;

// Class Loader methods
    public static ValidatorClassLoader getClassLoader(){
        return fClassLoader;
    }

    /**
     * Keys are driver paths as entered, mapped to their ClassLd; resetClassLoader adds an entry
     * only for a file name not seen before.
     */
    public static Hashtable classes = new Hashtable();

    // Reuses the loader of a driver file with the same name, otherwise registers a new one
    public static String resetClassLoader(String fileName){
        File file1 = new File(fileName);
        Enumeration e = classes.keys();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            File file2 = new File(name);
            // Only the last path component is compared. So /a/db2java.zip and /b/db2java.zip share
            // one loader, and the path registered first is returned.
            if (file1.getName().equals(file2.getName())){
                fClassLoader = ((ClassLd)classes.get(name)).loader;
                fClassLoader.setLock(true);
                fileName = ((ClassLd)classes.get(name)).loaderFile;
                return fileName;
            }
        }
        // A new file name gets a fresh loader, which becomes the current one and is registered
        // under the path exactly as given.
        fClassLoader = new ValidatorClassLoader();
        classes.put(fileName,new ClassLd(fClassLoader,fileName));
        return fileName;
    }

    //Logger method
    protected static void log(String message){
        // Throws NullPointerException if no logger was ever set.
        logger.log(message);
    }

    public static void setDatabaseLogger(DatabaseLogger log){
        // A null argument is ignored, and the previous logger stays in place.
        if (log != null){
           logger = log;
        }
    }

}
