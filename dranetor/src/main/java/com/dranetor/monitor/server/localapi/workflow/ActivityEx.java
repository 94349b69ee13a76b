package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Server-side activity columns that the client API does not expose.
 */
public class ActivityEx {
	public static final Field activityId = new Field((byte) 5, "activityId");
	public static final Field parentProcessType = new Field((byte) 4, "parentProcessType");
}
