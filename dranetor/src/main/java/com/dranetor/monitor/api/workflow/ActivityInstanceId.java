/*
 * Identifier for an activity instance that forwards either a key and name or one serialized key to
 * ElementId and adds nothing further.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.ElementId;

public class ActivityInstanceId extends ElementId
{
    public static final String    COPYRIGHT =
		"Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    public ActivityInstanceId (String key, String name)
    {
	super (key, name);
    } 

    public ActivityInstanceId (String serializedKey)
    {
	super (serializedKey);
    }
}
