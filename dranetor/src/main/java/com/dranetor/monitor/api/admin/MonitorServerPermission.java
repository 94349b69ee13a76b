package com.dranetor.monitor.api.admin;

/** Represents permissions for the resource MonitorServer.
It has one action:
<UL>
<LI><code>startStop</code> - Start or stop the server</LI>
</UL>
*/
public class MonitorServerPermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	 * Resource id 200. startStop is 201.
	 */
	private static final int ID = 200;
	private static final String NAME = "MonitorServer";

	// The value specified here is returned by Action.getId().
	public static final Action startStop =
		new Action(ID + 1, "startStop", "Start/Stop");

	/**
	 * No attributes, so getAttributeValue always throws InvalidAttributeException.
	 */
	public static final Resource RESOURCE =
		new Resource(ID, NAME, new Action[] {startStop}, null);

	/** Creates a MonitorServerPermission with the specified action. */
	public MonitorServerPermission(Action action)
	{
		// Any action other than startStop is rejected with IllegalArgumentException.
		super(action);
	}

	public Resource getResource()
	{
		return RESOURCE;
	}
}
