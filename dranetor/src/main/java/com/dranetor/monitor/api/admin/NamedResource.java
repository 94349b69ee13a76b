package com.dranetor.monitor.api.admin;

/** A NamedResource is a Resource that contains a specified
attribute, called "Name" of type string. This can be used
to check a resource for a particular name. */
public class NamedResource extends Resource
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	/** The attribute name: The value (used for matching)
	is the name of the resource. */
	public static final Attribute Name = 
		new Attribute("Name", Attribute.STRING);

	/**
	 * The only attribute is Name, at index 0. getNamedAttribute and
	 * AbstractPublicViewPermission.getAttributeValue rely on that position.
	 */
	public NamedResource(int id, String name, Action[] actions)
	{
		super(id, name, actions, new Attribute[] {Name});
	}
	/** Returns the name attribute of this resource. */
	
	public Attribute getNamedAttribute()
	{
		// Return the first attribute, which is the name attribute.
		return getAttribute(0);
	}
}
