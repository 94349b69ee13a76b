/*
 * Base for permissions on a single view. It keeps the view name and returns it for the resource's
 * first attribute, and passes any other name to Permission, which throws
 * InvalidAttributeException.
 */
package com.dranetor.monitor.api.admin;

public abstract class AbstractPublicViewPermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private String fViewName;

	public AbstractPublicViewPermission(Action action, String viewName)
	{
		super(action);
		fViewName = viewName;
	}
	public String getAttributeValue(String attributeName) throws InvalidAttributeException
	{
		// With a NamedResource the first attribute is "Name", so "Name" yields fViewName.
		if (getResource().getAttribute(0).getName().equals(attributeName))
			return fViewName;
		else
			return super.getAttributeValue(attributeName);
	}
}
