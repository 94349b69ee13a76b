/*
 * Describes a view built on a master table. The view takes its Database from that table and
 * registers itself there when it is constructed. Columns and tables are kept in maps keyed by
 * name. Adding a name a second time throws IllegalArgumentException, and looking up an unknown
 * name returns null.
 */
package com.dranetor.monitor.server.database;

import java.util.HashMap;

/**
 * A database view built on a master table.
 */
public class View
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-E46 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private Database fDatabase;
	private String fName;

	private Table fMasterTable;

	/**
	 * HashMaps keep no insertion order, so columns and tables can only be looked up by name.
	 */
	private HashMap fColumns = new HashMap();
	private HashMap fTables = new HashMap();

	public View(Table masterTable, String name)
	{
		fName = name;
		fMasterTable = masterTable;
		// The master table must be non-null, because the view's Database is read from it before
		// registration.
		fDatabase = fMasterTable.getDatabase();

		fDatabase.addView(this);
	}

	public String getName()
	{
		return fName;
	}

	public Database getDatabase()
	{
		return fDatabase;
	}

	public void addColumn(ViewColumn column)
	{
		if(fColumns.containsKey(column.getName()))
			throw new IllegalArgumentException("Column "+column.getName() + " already exist");
		fColumns.put(column.getName(), column);
	}

	public ViewColumn getColumn(String name)
	{
		return (ViewColumn)fColumns.get(name);
	}

	void addTable(Table table)
	{
		if(fTables.containsKey(table.getName()))
			throw new IllegalArgumentException("Table "+table.getName() + " already exist");
		fTables.put(table.getName(), table);
	}

	public Table getTable(String name)
	{
		return (Table)fTables.get(name);
	}
}
