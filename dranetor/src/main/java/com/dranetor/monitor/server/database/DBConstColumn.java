package com.dranetor.monitor.server.database;

/**
 *	DBConstColumn is a virtual column: it defines a constant expression
 * instead of mapping a column in the database.
 *
 *
 */
public class DBConstColumn extends DBColumn {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Value of the const expression for this const column.
	 */
	private String fConstExpression;
	
	/**
	 * Constructor for DBConstColumn
	 */
	public DBConstColumn(String name, String sqlName, byte type, String constExpression) {
		// The first DBColumn argument is always null for a constant column; the expression stands
		// in for a mapped database column.
		super(null, name, sqlName, type);
		this.fConstExpression = constExpression;
	}
	
	/**
	 * Constructor for DBConstColumn
	 */
	public DBConstColumn(DBColumn column, String constExpression){
		// The remaining settings are taken from the given column, again with a null first
		// argument.
		super(null, column);
		this.fConstExpression = constExpression;
	}
	
	/**
	 * export the const expression for this column
	 * @return String
	 */
	public String getConstExpression(){
		return this.fConstExpression;
	}
	
	/**
	 * Sets the const expression for this column.
	 * @param condition String
	 */
	public void setConstExpression(String condition){
		// The value is stored as given, with no check; null is accepted.
		this.fConstExpression = condition;
	}
}
