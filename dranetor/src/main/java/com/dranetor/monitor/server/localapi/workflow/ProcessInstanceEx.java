package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Server-side process instance columns that the client API does not expose.
 */
public class ProcessInstanceEx {
	public static final Field contextId = new Field(Types.KEY, "contextId");
	public static final Field snapshotTime = new Field(Types.DATE_TIME, "snapshotTime");
	public static final Field accumulatedWD = new Field(Types.DURATION, "accumulatedWD");
	public static final Field runningAICount = new Field(Types.INTEGER, "runningAICount");
	public static final Field accumulatedCost = new Field(Types.COST, "accumulatedCost");
	public static final Field fixedCost = new Field(Types.COST, "fixedCost");
	public static final Field runningCost = new Field(Types.COST, "runningCost");
}
