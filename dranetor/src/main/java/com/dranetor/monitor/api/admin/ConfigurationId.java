package com.dranetor.monitor.api.admin;

import com.dranetor.monitor.api.ElementId;

/** A ConfigurationId is used to identify a configuration object.
It holds the key and name of the configuration.
*/
public class ConfigurationId extends ElementId
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	/**
	 * Key and name go to ElementId unchanged. Configuration.getId() uses this form.
	 */
	public ConfigurationId(String key, String name)
	{
		super(key, name);
	}
	/**
	 * The single id string is handed to ElementId as is.
	 */
	public ConfigurationId(String configId)
	{
		super(configId);
	}
}
