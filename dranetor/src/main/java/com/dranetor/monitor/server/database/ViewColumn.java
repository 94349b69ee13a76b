/*
 * Links a named view column and its SQL name to the underlying DBColumn. The constructor adds the
 * column to its view, so building a second column with the same name on one view throws from
 * View.addColumn.
 */
package com.dranetor.monitor.server.database;

public class ViewColumn
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-E46 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private View fView;
	private String fName;
	private String fSqlName;

	private DBColumn fColumn;

	public ViewColumn(View view, String name, String sqlName, DBColumn column)
	{
		fView = view;
		fName = name;
		fSqlName = sqlName;
		fColumn = column;
		fView.addColumn(this);
	}

	public String getName()
	{
		return fName;
	}
	public String getSqlName()
	{
		return fSqlName;
	}

	public DBColumn getColumn()
	{
		return fColumn;
	}
	
}
