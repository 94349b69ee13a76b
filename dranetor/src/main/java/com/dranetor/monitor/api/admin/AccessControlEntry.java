package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
 * Grant and deny are independent flags, so one entry may hold both, either or neither. Each
 * constraint is kept even while its flag is false.
 */
public class AccessControlEntry implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/* Members:
	 *   action - Member of Permission used for authorization
	 *   grantConstraint - Where clause - Principal is granted permission to act
	 *     on a resource only within the context specified by this attribute
	 *   denyConstraint - Where clause - Principal is denied permission to act
	 *     on a resource within the context specified by this attribute
	 */
	private Action fAction;
	private boolean fIsGrant;
	private String fGrantConstraint;
	private boolean fIsDeny;
	private String fDenyConstraint;

	/** Creates an ACE with the action.  The ACE has neither grant nor deny. */
	public AccessControlEntry(Action action)
	{
		// Empty strings, not null, so the constraint getters return non-null until a setter stores
		// null.
		this(action, false, "", false, "");
	}
	/** Creates an ACE with the specified attributes. */
	public AccessControlEntry(Action action,
	                          boolean isGrant, String grantConstraint,
	                          boolean isDeny, String denyConstraint)
	{
		fAction = action;
		fIsGrant = isGrant;
		fGrantConstraint = grantConstraint;
		fIsDeny = isDeny;
		fDenyConstraint = denyConstraint;
	}
	public Action getAction()
	{
		return fAction;
	}
	/**
	 * The new action is not checked against any resource here. Only the Permission constructor
	 * validates action ids.
	 */
	public void setAction(Action action)
	{
		fAction = action;
	}
	public boolean hasGrant()
	{
		return fIsGrant;
	}
	public void setGrant(boolean isGrant)
	{
		fIsGrant = isGrant;
	}
	public boolean hasDeny()
	{
		return fIsDeny;
	}
	public void setDeny(boolean isDeny)
	{
		fIsDeny = isDeny;
	}
	public String getGrantConstraint()
	{
		return fGrantConstraint;
	}
	public void setGrantConstraint(String grantConstraint)
	{
		fGrantConstraint = grantConstraint;
	} 
	public String getDenyConstraint()
	{
		return fDenyConstraint;
	}
	public void setDenyConstraint(String denyConstraint)
	{
		fDenyConstraint = denyConstraint;
	} 
}
