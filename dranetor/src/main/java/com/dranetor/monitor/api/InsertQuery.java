package com.dranetor.monitor.api;

/**
 * Creates an InsertQuery object for the given columns.
 */

 public class InsertQuery extends AbstractQuery
 {
	 /**
	  * Creates an InsertQuery object for the given columns <code>columns[]</code>.
	  * @param columns columns used by insert query.
	  */
	 public InsertQuery (Column [] columns)
	 {
		 // Inserts take no condition, so null is passed and the columns alone define what gets
		 // bound.
		 super (columns, null);
	 }
	 static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
 }
