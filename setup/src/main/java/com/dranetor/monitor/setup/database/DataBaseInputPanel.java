/*
 * Holds the database type and driver chosen on a wizard input panel as two plain properties. Both
 * start as empty strings, the setters store values unchanged, and no checking happens here.
 */
package com.dranetor.monitor.setup.database;

import com.dranetor.monitor.setup.DescriptiveUserInput;

/**
 * User input panel holding the database type and driver.
 */
public class DataBaseInputPanel extends DescriptiveUserInput {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
         
    /**
     * Empty strings rather than null, so a getter never returns null until a setter stores one.
     */
    private String dbType="";
    private String dataBaseDriver="";

    public String getDataBaseDriver(){
        return dataBaseDriver;
    }

    public String getDbType(){
        return dbType;
    }

    public void setDataBaseDriver(String dataBaseDriver){
        this.dataBaseDriver = dataBaseDriver;
    }

    public void setDbType(String dbType){
        this.dbType = dbType;
    }
}
