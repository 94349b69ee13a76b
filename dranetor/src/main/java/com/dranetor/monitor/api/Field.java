package com.dranetor.monitor.api;

/**
 * Represents a column/field name in the database. The string form of a
 * field is its name enclosed in separators, in the format ~field_name~.
 * 
 * API applications should avoid from using this class explicitly
 */

public class Field extends Column
{
	public static final String FIELD_SEPARTOR = "~";
	public Field (byte type, String name)
	{
		super (type, name);
	}
	
	/**
	 * Wraps the name in "~" on both sides, so "value" gives "~value~". Query conditions are built
	 * by concatenating this form.
	 */
	public String toString()
	{
		return FIELD_SEPARTOR + getName() + FIELD_SEPARTOR;		
	}
	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";

}
