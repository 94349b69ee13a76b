package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/** A Permission specifies the rights to act on a particular resource
or type of resource.
<EM>Do not instantiate this class.</EM>
@see Resource
@see Action
*/
public abstract class Permission implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	// Id of action allowed in this permission
	private int fActionId;

	protected Permission(Action action)
	{
		// Runs before subclass fields are set, so getResource() must return a static value. A null
		// resource skips the check and leaves the action id 0.
		if (getResource() != null)
		{
			for (int i = 0; i < getResource().getActionsCount(); i++)
			{
				// Find the action that matches the one specified
				// by our caller.
				if (getResource().getAction(i).getId() == action.getId())
				{
					fActionId = action.getId();
					break;
				}
			}
			// Action ids start at 1, so 0 means nothing matched, as with an empty action list. A
			// null action with a non-null resource fails earlier on action.getId().
			if (fActionId == 0)
				throw new IllegalArgumentException("Invalid Action.");
		} 
	}
	public abstract Resource getResource();
	public int getActionId()
	{
		return fActionId;
	}
	/**
	  Return the value of the attribute specified. An InvalidAttributeException
	  is thrown if the name passed in is not a valid attribute name. This method
	  may be overridden by subclasses.
	*/
	public String getAttributeValue(String attributeName) throws InvalidAttributeException
	{
		throw new InvalidAttributeException("Invalid Attribute Name");
	}
}
