/*
 * Input panel that keeps database settings as bean properties and implements HDataBase for
 * DatabaseValidator. On exit, it copies the dbName, userName, password and schema field texts into
 * those properties before the configured validator runs, so the validator sees what was typed. The
 * database type and driver are not read from fields here; they keep whatever their setters stored.
 */
package com.dranetor.monitor.setup.database;

import com.dranetor.monitor.setup.HDescriptiveUserInput;
import com.installshield.wizard.WizardBeanEvent;

/**
 * User input panel holding the database connection parameters.
 */
public class HDataBaseInputPanel extends HDescriptiveUserInput
        implements HDataBase {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
         
    private String dbType="";
    private String dataBaseDriver="";

    private String driverClass="";
    /**
     * Full JDBC URL, which DatabaseValidator writes back after a successful check.
     */
    private String dataBaseUrl="";
    /**
     * Holds the typed database name until validation, then the short name taken from the URL.
     */
    private String dataBaseUrlName="";
    private String userName="";
    private String password="";
    private String schema="";

    public HDataBaseInputPanel(){
        super();
    }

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

    public String getDataBaseUrl(){
        return dataBaseUrl;
    }

    public void setDataBaseUrl(String dataBaseUrl){
	   this.dataBaseUrl = dataBaseUrl;
    }

    public String getDataBaseUrlName(){
        return dataBaseUrlName;
    }

    public void setDataBaseUrlName(String dataBaseUrlName){
	   this.dataBaseUrlName = dataBaseUrlName;
    }

    public void setUserName(String name){
	   userName = name;
    }

    public String getPassword(){
        return password;
    }
	
    public String getUserName(){
        return userName;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public String getSchema(){
        return schema;
    }

    public void setSchema(String schema){
        this.schema = schema;
    }

    public boolean queryExit(WizardBeanEvent event) {
        String validator = getValidator();
        // The first queryExit runs with no validator set, and its result is ignored.
        setValidator(null);
        super.queryExit(event);
        setDataBaseUrlName(getInputField("dbName").getValueAsText());
        setUserName(getInputField("userName").getValueAsText());
        setPassword(getInputField("password").getValueAsText());
        setSchema(getInputField("schema").getValueAsText());
        // The validator is restored before the second queryExit, whose result decides the exit, so
        // it now sees the copied field values.
        setValidator(validator);
        return super.queryExit(event);
    }
}
