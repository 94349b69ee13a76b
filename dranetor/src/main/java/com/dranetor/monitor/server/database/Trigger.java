/*
 * Holds the definition of one database trigger: its name, SQL name, action time, action, owning
 * table, optional old and new row references, a per-row flag, and separate body text for DB2 and
 * Oracle. The constructor registers the trigger with its Database, so creating one is enough to
 * make it known there. The list of update columns can only be used when the action is UPDATE, and
 * every other kind of trigger gets an IllegalStateException. The setters for references and bodies
 * ignore null or empty input.
 */
package com.dranetor.monitor.server.database;

import java.util.ArrayList;
import java.util.List;

public class Trigger
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-E46 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private Database fDatabase;
	private String fName;
	private String fSqlName;
	private String fActionTime;
	private String fAction;
	private String fOwnerTable;
	private String fRefOld;
	private String fRefNew;
	/**
	 * Triggers are per-row unless setForEachRow(false) is called.
	 */
	private boolean fForEachRow = true;

	private String fDB2Body;
	private String fOracleBody;

	private List fUpdateColumns = new ArrayList();
	
	public Trigger(Database db, String name, String sqlName, String actionTime, String action, String onTable)
	{
		fDatabase = db;
		fName = name;
		fSqlName = sqlName;
		fActionTime = actionTime;
		fAction = action;
		fOwnerTable = onTable;
		
		// Registration runs after every field is assigned, so the Database already sees the
		// trigger's name, action and table when it is handed this object.
		fDatabase.addTrigger(this);
	}

	public Database getDatabase()
	{
		return fDatabase;
	}

	public String getName()
	{
		return fName;
	}

	public String getSqlName()
	{
		return fSqlName;
	}

	public boolean isForEachRow()
	{
		return fForEachRow;
	}
	
	public void setForEachRow(boolean newValue)
	{
		fForEachRow = newValue;
	}

	public String getActionTime()
	{
		return fActionTime;
	}

	public String getAction()
	{
		return fAction;
	}

	public String getOwnerTable()
	{
		return fOwnerTable;
	}
	public void addUpdateColumn(String column)
	{
		// Duplicate column names are not rejected, and the list keeps insertion order, so
		// getUpdateColumn(0) returns the first column added.
		if(!isUpdateTrigger())
			throw new IllegalStateException("Adding columns to a non-update trigger");

		fUpdateColumns.add(column);
	}

	public int getUpdateColumnCount()
	{
		if(!isUpdateTrigger())
			throw new IllegalStateException("Getting update columns of a non-update trigger");
		
		return fUpdateColumns.size();
	}

	public String getUpdateColumn(int index)
	{
		if(!isUpdateTrigger())
			throw new IllegalStateException("Getting update columns of a non-update trigger");
		
		return (String)fUpdateColumns.get(index); 
	}

	public boolean isUpdateTrigger()
	{
		// The match ignores case, so "update" or "Update" also count; a null action gives false
		// because the literal is the receiver.
		return "UPDATE".equalsIgnoreCase(fAction);
	}
	
	public String getOldRef()
	{
		return fRefOld;
	}

	public void setOldRef(String oldRef)
	{
		// Null or "" leaves the previous value in place, so a reference that has been set cannot
		// be cleared through this setter.
		if(oldRef != null && oldRef.length()>0)
			fRefOld = oldRef;
	}

	public String getNewRef()
	{
		return fRefNew;
	}

	public void setNewRef(String newRef)
	{
		if(newRef != null && newRef.length()>0)
			fRefNew = newRef;
	}

	public boolean hasReferences()
	{
		// True as soon as either the old or the new reference has been set to a non-empty name.
		return (fRefOld != null) || (fRefNew != null);
	}
	public void setDB2Body(String db2Body)
	{
		// The same null-or-empty guard as the reference setters applies, so an empty body never
		// overwrites a stored one.
		if(db2Body != null && db2Body.length()>0)
			fDB2Body = db2Body;
	}
	public void setOracleBody(String oraBody)
	{
		if(oraBody != null && oraBody.length()>0)
			fOracleBody = oraBody;
	}

	public String getDB2Body()
	{
		return fDB2Body;
	}

	public String getOracleBody()
	{
		return fOracleBody;
	}

}
