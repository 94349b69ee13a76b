package com.dranetor.monitor.api.admin;

import com.dranetor.monitor.api.ElementId;

/** A PrincipalId is used to identify a particular Principal */
public class PrincipalId extends ElementId
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/** Creates a PrincipalId with the specified key and name */
	public PrincipalId(String key, String name)
	{
		// Key and name go to ElementId unchanged. GroupId passes through here.
		super(key, name);
	}

	/** Creates a PrincipalId from the specified String */
	public PrincipalId(String principalId)
	{
		// The single id string is handed to ElementId as is.
		super(principalId);
	}
}
