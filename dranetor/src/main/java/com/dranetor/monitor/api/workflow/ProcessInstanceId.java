/*
 * Identifies a process instance, either by a key and display name or by a single serialized key
 * string. Both constructors pass their arguments straight through to ElementId, which stores them.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.ElementId;

/**
 * Represents a process instance id from the db.
 */
public class ProcessInstanceId extends ElementId {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public ProcessInstanceId(String key, String name) {
		super(key, name);
	}

	public ProcessInstanceId(String serializedKey) {
		super(serializedKey);
	}

}
