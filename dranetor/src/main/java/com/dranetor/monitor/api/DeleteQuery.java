package com.dranetor.monitor.api;

/**
 * Creates a DeleteQuery object for the given condition.
 */

public class DeleteQuery extends AbstractQuery
{	
	/**
	 *	Creates a DeleteQuery object for the given condition <code>condition</code>.
	 *	@param condition SQL condition clause parsable by JDBC driver (without WHERE keyword).
	 */

	public DeleteQuery (String condition)
	{
		// The condition is the bare clause without WHERE, such as "~key~ = ?". Its placeholders
		// are bound by index starting at 0.
		super (condition);
	}

	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
}
