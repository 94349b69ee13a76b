/*
 * Permission to view one public view of the business database. Its resource is a NamedResource, so
 * the single attribute "Name" maps to the view name kept by AbstractPublicViewPermission.
 */
package com.dranetor.monitor.api.admin;

public class BusinessDBPublicViewPermission extends AbstractPublicViewPermission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 1200;
	private static final String NAME = "BusinessDBPublicView";

	/**
	 * Gets id 1201. Permission accepts only actions whose id matches one in RESOURCE, so any other
	 * action throws IllegalArgumentException.
	 */
	public static final Action view =
		new Action(ID + 1, "businessdbview", "View");

	public static final NamedResource RESOURCE =
		new NamedResource(ID, NAME, new Action[] {view});
	
	public BusinessDBPublicViewPermission(Action action)
	{
		// Leaves the view name null, so a lookup of "Name" returns null.
		super(action, null);
	}

	public BusinessDBPublicViewPermission(Action action, String fullViewName)
	{
		super(action, fullViewName);
	}

	public Resource getResource()
	{
		return RESOURCE;
	}
}
