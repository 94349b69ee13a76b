package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/** An Attribute represents a property of a Resource. It has two members:
	name - The logical name of the attribute, which can be queried by
	the resource.
	type - The type of the attribute
	<p>
	@param name the name of this attribute
	@param type the type of this attribute (Use Attribute constants)
*/
public class Attribute implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	 * This is the only type constant. getTypeName rejects every other value.
	 */
	public static final int STRING	= 0;

	private String fName;
	private int fType;

	/** Creates an Attribute with the specified name and type */
	public Attribute(String name, int type)
	{
		fName = name;
		fType = type;
	}

	/** Get the name of the type of an Attribute. */
	public static String getTypeName(int type)
	{
		// 0 maps to "String". Any other value throws IllegalArgumentException, including a type
		// stored unchecked by the constructor or setType.
		switch (type)
		{
		case STRING:
			return "String";
		default:
			throw new IllegalArgumentException("Error: Illegal type");
		}
	}
	public String getName()
	{
		return fName;
	}
	public void setName(String name)
	{
		fName = name;
	}
	public int getType()
	{
		return fType;
	}
	public void setType(int type)
	{
		fType = type;
	}
}
