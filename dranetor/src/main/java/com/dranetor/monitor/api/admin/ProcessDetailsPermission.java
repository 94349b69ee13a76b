/*
 * Permission to view the details of processes, optionally tied to one process name, with a single
 * view action whose id is 901.
 */
package com.dranetor.monitor.api.admin;

public class ProcessDetailsPermission extends AbstractProcessPermission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 900;
	private static final String NAME = "ProcessDetails";

	public static final Action view =
		new Action(ID + 1, "processdetailsview", "View");

	/**
	 * ProcessName is the only attribute and sits at index 0, the index AbstractProcessPermission
	 * matches against.
	 */
	public static final Resource RESOURCE =
		new Resource(ID, NAME,
			new Action[] {view}, 
			new Attribute[] {
				ProcessName
			});

	public ProcessDetailsPermission()
	{
		// A null process name means a lookup of "ProcessName" returns null.
		this(null);
	}
	public ProcessDetailsPermission(String processName)
	{
		super(view, processName);
	}
	public Resource getResource()
	{
		return RESOURCE;
	}
}
