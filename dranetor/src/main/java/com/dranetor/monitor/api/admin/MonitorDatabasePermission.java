package com.dranetor.monitor.api.admin;

/** Represents permissions for the resource MonitorDatabase. 
It has the following actions:
<UL>
<LI><code>imp</code> - Import an organization database</LI>
<LI><code>export</code> - Export all org units and actual values</LI>
<LI><code>cleanup</code> - Cleanup</LI>
</UL>
*/
public class MonitorDatabasePermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	 * Resource id 100. Actions are imp 101, export 102 and cleanup 103. The field is imp because
	 * "import" is a Java keyword, though the action name is still "import".
	 */
	private static final int ID = 100;
	private static final String NAME = "MonitorDatabase";

	// The value specified here is returned by Action.getId().
	public static final Action imp = 
		new Action(ID + 1, "import", "Import Organization");
	public static final Action export =
		new Action(ID + 2, "export", "Export Actual Values");
	public static final Action cleanup =
		new Action(ID + 3, "cleanup", "Cleanup");

	/**
	 * No attributes, so getAttributeValue always throws InvalidAttributeException.
	 */
	public static final Resource RESOURCE =
		new Resource(ID, NAME,
			new Action[] {imp, export, cleanup}, null);

	/** Creates a MonitorDatabasePermission with the specified action. */
	public MonitorDatabasePermission(Action action) 
	{
		// Any action other than the three above is rejected with IllegalArgumentException.
		super(action);
	}
	public Resource getResource()
	{
		return RESOURCE;
	}
}
