package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
 * A Group represents a set of users that can be given rights to act on particular resources.
 */
public class Group implements Serializable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	private GroupId fId;
	/** Creates a group with the specified name. The group key
	is not set until setKey is called.
	@param name a name for this group
	*/
	public Group(String name)
	{
		// The key starts null, so getId() throws until setKey is called. getName() works
		// regardless.
		this(null, name);
	}
	/** Creates a group with the specified key and name.
	@param key the key of this group (null if group not saved to database)
	@param name a name for this group
	*/
	public Group(String key, String name)
	{
		fId = new GroupId(key, name);
	}
	/** Sets the ID of this group in the database. */
	public void setKey(String key)
	{
		// Replaces the id rather than changing it, so a GroupId returned earlier keeps its old
		// key. Passing null makes getId() throw again.
		fId = new GroupId(key, fId.getName());
	}
	/** Returns the identifier of this group. */
	public GroupId getId()
	{
		if (fId.getKey() != null)
		{
			return fId;
		}
		else
		{
			throw new IllegalStateException();
		}
	}
	/** Returns the name of this group. */
	public String getName()
	{
		return fId.getName();
	}
}
