package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Server-side process instance columns that the client API does not expose.
 */
public class ProcessInstanceEx {
	public static final Field contextId = new Field((byte) 14, "contextId");
	public static final Field snapshotTime = new Field((byte) 11, "snapshotTime");
	public static final Field accumulatedWD = new Field((byte) 12, "accumulatedWD");
	public static final Field runningAICount = new Field((byte) 5, "runningAICount");
	public static final Field accumulatedCost = new Field((byte) 13, "accumulatedCost");
	public static final Field fixedCost = new Field((byte) 13, "fixedCost");
	public static final Field runningCost = new Field((byte) 13, "runningCost");
}
