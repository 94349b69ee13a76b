package com.dranetor.monitor.api.admin;

/** A GroupId is used to identify a group of Principals which can be given
rights to act upon particular Resources */
public class GroupId extends PrincipalId
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	/**
	 * A PrincipalId subtype, so a group can stand as the principal of an AccessControlList.
	 */
	public GroupId(String key, String name)
	{
		super(key, name);
	}
	public GroupId(String groupId)
	{
		super(groupId);
	}
}
