package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Server-side activity columns that the client API does not expose.
 */
public class ActivityEx {
	public static final Field activityId = new Field(Types.INTEGER, "activityId");
	public static final Field parentProcessType = new Field(Types.SHORT, "parentProcessType");
}
