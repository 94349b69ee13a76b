package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Server-side activity instance columns that the client API does not expose.
 */
public class ActivityInstanceEx {
	public static final Field iterateCount = new Field((byte) 5, "iterateCount");
	public static final Field activityId = new Field((byte) 5, "activityId");
	public static final Field fixedCost = new Field((byte) 13, "fixedCost");
	public static final Field runningCost = new Field((byte) 13, "runningCost");
	public static final Field accumulatedCost = new Field((byte) 13, "accumulatedCost");
	public static final Field responsible = new Field((byte) 1, "responsible");
	public static final Field isBundle = new Field((byte) 2, "isBundle");
	public static final Field accumulatedWD = new Field((byte) 12, "accumulatedWD");
}
