/*
 * Permission that has no resource and no action.
 */
package com.dranetor.monitor.api.admin;

public class AdminPermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	public AdminPermission()
	{
		// Null is accepted because getResource() returns null, so Permission skips its action
		// check and getActionId() stays 0.
		super(null);
	}
	public Resource getResource()
	{
		return null;
	}
}
