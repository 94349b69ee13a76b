/*
 * Base for the constraints a Table holds: each one registers itself with its table on construction
 * and keeps an ordered list of its columns. isInternal counts primary keys, foreign keys that are
 * not self references, and unique indexes as internal. Subclasses implement copyTo, and
 * copyColumns helps them by rebinding columns by name to the destination's table.
 */
package com.dranetor.monitor.server.database;

import java.util.ArrayList;
import java.util.List;

abstract class Constraint {
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Labs 5724-E46 (c) Copyright Northwind Labs 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.";
	private Table fTable;
	private String fName;
	private List fColumns = new ArrayList();

	public Constraint(Table tbl, String name) {
		fTable = tbl;
		fName = name;
		// Registration happens inside the constructor, so creating a constraint is enough to
		// attach it to tbl.
		fTable.addConstraint(this);
	}

	public String getName() {
		return fName;
	}

	public String getSqlName()
	{
		return fName;
	}
	public Table getTable() {
		return fTable;
	}

	/**
	 * @return true if user must not be able to change this constraint.
	 * The constraints which are internal should be hidden from the user.
	 */
	public boolean isInternal() {
		boolean internal = 
			this instanceof PrimaryKey ||			
			( this instanceof ForeignKey && !((ForeignKey)this).isSelf())||
			( this instanceof Index && ((Index)this).isUnique());
		return internal;
	}

	void addColumn(DBColumn column) {
		fColumns.add(column);
	}

	public int getColumnCount() {
		return fColumns.size();
	}

	public DBColumn getColumn(int index) {
		return (DBColumn)fColumns.get(index);
	}

	abstract void copyTo(Table tbl);

	void copyColumns(Constraint destination) {
		for (int i = 0; i < getColumnCount(); ++i){
			DBColumn column = getColumn(i);
			// Columns are matched by name rather than by object, so the destination table should
			// have a column of each name; column order is kept.
			destination.addColumn(destination.getTable().getColumn(column.getName()));
		}
	}
}
