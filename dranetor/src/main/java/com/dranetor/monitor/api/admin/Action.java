package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
  Actions represent functions that can be performed.
  An action can be checked against a resource, which determines
  if it is actually allowed by the resource. <BR>
  Each resource has a static collection of actions.
  An action object may exist which does not match any of these
  resource actions, in which case this object should not be
  permitted.
  @see Resource
*/
public final class Action implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	  * Display state constant used to indicate that both deny
	  * and grant columns are to be displayed.
	  */
	public static final int BOTH_WRITABLE = 0;
	
	/**
	  * Display state constant used to indicate that only the
	  * grant column is to be displayed, and is to be read only.
	  */
	public static final int GRANT_READ_ONLY = 1;

	/**
	  * Display state constant used to indicate that only the
	  * deny column is to be displayed, and is to be read only.
	  */
	public static final int DENY_READ_ONLY = 2;
	
	/**
	  * Display state constant used to indicate that both grant
	  * and deny column are to be displayed but are read only.
	  */
	public static final int BOTH_READ_ONLY = 3;

	// Members:
	// id - Unique ID of action object
	// name - Non-display name of action for programmatic use
	// displayName - Name: on UI
	// displayState - Indicated whether or not action item is displayed on the gui
	//                and whether or not it is editable.
	private int	fId;
	private String fName;
	private String fDisplayName;
	/**
	 * Meant to hold one of the four display constants, 0 to 3. The constructor does not check the
	 * range.
	 */
	private int fDisplayState;

	/** Creates an Action with the specified ID, action name, and
	  * display string. */
	public Action(int id, String name, String displayName)
	{
		// Defaults to BOTH_WRITABLE, so the three-argument form shows both columns as editable.
		this(id, name, displayName, BOTH_WRITABLE);
	}

	/** Creates an Action with the specified ID, action name,
		* display string, and display state. */
	public Action(int id, String name, String displayName, int displayState)
	{
		// Permission matches actions by id alone and treats id 0 as no match. Ids must therefore
		// be non-zero and distinct within a resource. For example,
		// MonitorDatabasePermission.export is 100 + 2 = 102.
		fId = id;
		fName = name;
		fDisplayName = displayName;
		fDisplayState = displayState;
	}

	/** Returns the ID of the Action. */
	public int getId() { return fId; }

	/** Returns the name of the Action. */
	public String getName() { return fName; }

	/** Returns the display string of the Action. */
	public String getDisplayName() { return fDisplayName; }

	/** Returns the display state of the Action. */
	public int getDisplayState()	{ return fDisplayState; }
}
