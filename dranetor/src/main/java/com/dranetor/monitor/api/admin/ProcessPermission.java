/*
 * Permissions on processes: viewing (801) and resuming, suspending or terminating process
 * instances (802 to 804). Each can be tied to one process name, which AbstractProcessPermission
 * returns for the ProcessName attribute.
 */
package com.dranetor.monitor.api.admin;

public class ProcessPermission extends AbstractProcessPermission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 800;
	private static final String NAME = "Process";

	public static final Action view =
		new Action(ID + 1, "processview", "View");
	/**
	 * BOTH_WRITABLE is also the three-argument default, so these actions share view's display
	 * state.
	 */
	public static final Action resume =
		new Action(ID + 2, "resume", "Resume Process Instances", 
			Action.BOTH_WRITABLE);
	public static final Action suspend =
		new Action(ID + 3, "suspend", "Suspend Process Instances", 
			Action.BOTH_WRITABLE);
	public static final Action terminate =
		new Action(ID + 4, "terminate", "Terminate Process Instances", 
			Action.BOTH_WRITABLE);

	/**
	 * The id match in Permission ignores array order, but all four actions must be declared above
	 * so that the array holds the objects, not nulls.
	 */
	public static final Resource RESOURCE =
		new Resource(ID, NAME,
			new Action[] {view, resume, suspend, terminate}, 
			new Attribute[] {
				ProcessName
			});

	public ProcessPermission(Action action)
	{
		// Takes any of the four actions; Permission rejects any other action with
		// IllegalArgumentException.
		this(action, null);
	}
	public ProcessPermission(Action action, String processName)
	{
		super(action, processName);
	}
	public Resource getResource()
	{
		return RESOURCE;
	}
}
