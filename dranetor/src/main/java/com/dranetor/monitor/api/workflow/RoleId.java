/*
 * Identifies a role, either by a key and display name or by a single serialized key string. Both
 * constructors pass their arguments unchanged to ElementId, which keeps the values.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.ElementId;

/**
 * Represents a role id.
 */
public class RoleId extends ElementId {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    public RoleId(String key, String name) {
        super(key,name);
    }

    public RoleId(String serializedKey) {
        super(serializedKey);
    }

}
