/*
 * Base for permissions scoped to one process. It keeps a process name and returns it when asked
 * for the first attribute of the subclass's resource. Any other name goes to Permission, which
 * throws InvalidAttributeException.
 */
package com.dranetor.monitor.api.admin;

public abstract class AbstractProcessPermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	public static final Attribute ProcessName = new Attribute("ProcessName", Attribute.STRING);

	private String fProcessName;

	public AbstractProcessPermission(Action action, String processName)
	{
		super(action);
		// Set after super(action) returns, so the Permission constructor's action check depends
		// only on getResource().
		fProcessName = processName;
	}
	public String getAttributeValue(String attributeName) throws InvalidAttributeException
	{
		// Only index 0 is matched. For example, ProcessPermission lists ProcessName first, so
		// "ProcessName" returns fProcessName, which may be null.
		if (getResource().getAttribute(0).getName().equals(attributeName))
			return fProcessName;
		else
			return super.getAttributeValue(attributeName);
	}
}
