/*
 * Contract for panels that carry database connection settings. DatabaseValidator reads the user
 * name, schema, URL name, driver and type through it, then writes back the trimmed values, the
 * full URL and the short URL name.
 */
package com.dranetor.monitor.setup.database;

public interface HDataBase {

    public String getDataBaseDriver();
    public String getDbType();
	public void setDataBaseDriver(String dataBaseDriver);
    public void setDbType(String dbType);

    public String getDataBaseUrl(); 
    public void setDataBaseUrl(String dataBaseUrl);

    public String getDataBaseUrlName(); 
    public void setDataBaseUrlName(String dataBaseUrlName);

    public String getUserName();
	public void setUserName(String userName);

    public String getPassword();
	public void setPassword(String password);

    public String getSchema();
	public void setSchema(String schema);

}
