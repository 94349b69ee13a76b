package com.dranetor.monitor.api.admin;

import java.io.Serializable;

public class AccessControlList implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	
	private PrincipalId 		fPrincipalId;
	private Resource 			fResource;
	private AccessControlEntry[]	fAccessControlEntries;
	
	/** Creates an ACL with the specified Principal ID, Resource,
	and list of permitted actions.
	@param principalId a principal to whom the ACL applies
	@param resource a resource to which the ACL applies
	@param accessControlEntries an array of access control entries
	*/
	public AccessControlList(
		PrincipalId principalId,
		Resource resource,
		AccessControlEntry[] accessControlEntries)
	{
		fPrincipalId = principalId;
		fResource = resource;
		// A null or zero-length array is rejected, so getAccessControlEntriesCount() is always at
		// least 1 and never changes afterwards.
		if (accessControlEntries == null || accessControlEntries.length == 0)
			throw new IllegalArgumentException("Invalid access control list.");
		// The caller's array is kept, not copied. setEntryAtIndex writes into it, and changes made
		// by the caller show here.
		fAccessControlEntries = accessControlEntries;
	}
	public PrincipalId getPrincipalId()
	{
		return fPrincipalId;
	}
	public void setPrincipalId(PrincipalId principal)
	{
		fPrincipalId = principal;
	}
	public Resource getResource()
	{
		return fResource;
	}
	public void setResource(Resource resource)
	{
		fResource = resource;
	}
	public int getAccessControlEntriesCount()
	{
		return fAccessControlEntries.length;
	}
	/**
	 * An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
	 */
	public AccessControlEntry getEntryAtIndex(int index)
	{
		return fAccessControlEntries[index];
	}
	public void setEntryAtIndex(int index, AccessControlEntry entry)
	{
		fAccessControlEntries[index] = entry;
	}
}
