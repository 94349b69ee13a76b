/*
 * Models a database tablespace with a logical name, a property name and a settable SQL name, plus
 * a map of its tables by name.
 */
package com.dranetor.monitor.server.database;

import java.util.HashMap;

/**
 * A tabelspace in the database
 */
public class Tablespace {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp.  All rights reserved.";
  
    private Database fDatabase;
    private String fName;
    private String fProperty;
    private String fSqlName;
    private HashMap fTables = new HashMap();

    public Tablespace(
        Database database,
        String name,
        String propertyName,
        String sqlName) {
        fDatabase = database;
        fName = name;
        fProperty = propertyName;
        fSqlName = sqlName;
    }

    public String getName() {
        return fName;
    }

    public String getProperty() {
        return fProperty;
    }
    
    public String getSqlName() {
        return fSqlName;
    }

   /**
    * Table's tablespace getters read this at each call, so a new value shows in every table that
    * refers here.
    */
   public void setSqlName(String SqlName) {
      fSqlName = SqlName;
   }

    public Database getDatabase() {
        return fDatabase;
    }

    /**
     * A table with the same name replaces the earlier entry.
     */
    void addTable(Table table) {
        fTables.put(table.getName(), table);
    }

    public int getTableCount() {
        return fTables.size();
    }

    /**
     * Null when no table by that name was added.
     */
    public Table getTable(String tableName) {
      return (Table)fTables.get(tableName);
    }
  }
