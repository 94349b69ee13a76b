/*
 * Permission to publish public views. It has no attributes.
 */
package com.dranetor.monitor.api.admin;

public class PublicViewPermission extends Permission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 1300;
	private static final String NAME = "PublicView";
	
	public static final Action publish =
		new Action(ID + 1, "publish", "Publish");
	
	/**
	 * This class does not override getAttributeValue, so every lookup reaches Permission and
	 * throws InvalidAttributeException.
	 */
	public static final Resource RESOURCE = 
		new Resource(ID, NAME, new Action[] {publish}, null);
	
	public PublicViewPermission()
	{
		// Always uses publish (1301), so every instance holds the same action id.
		super(publish);
	}
	public Resource getResource() 
	{
		return RESOURCE;
	}
}
