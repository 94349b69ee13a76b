/*
 * Identifier for an org unit that passes either a key and name pair or a single serialized key
 * straight to ElementId, adding nothing of its own.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.ElementId;

public class OrgUnitId extends ElementId
{
    public static final String    COPYRIGHT =
		"Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    public OrgUnitId (String key, String name)
    {
	super (key, name);
    } 

    public OrgUnitId (String serializedKey)
    {
	super (serializedKey);
    }
}
