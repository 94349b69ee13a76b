/*
 * Typed column fields for server-only activity instance data; each field pairs a metamodel type
 * with the column name used when building queries.
 */
package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Server-side activity instance columns that the client API does not expose.
 */
public class ActivityInstanceEx {
	public static final Field iterateCount = new Field(Types.INTEGER, "iterateCount");
	public static final Field activityId = new Field(Types.INTEGER, "activityId");
	/**
	 * These three columns share the COST type, while accumulatedWD is typed DURATION.
	 */
	public static final Field fixedCost = new Field(Types.COST, "fixedCost");
	public static final Field runningCost = new Field(Types.COST, "runningCost");
	public static final Field accumulatedCost = new Field(Types.COST, "accumulatedCost");
	public static final Field responsible = new Field(Types.STRING, "responsible");
	public static final Field isBundle = new Field(Types.BOOLEAN, "isBundle");
	public static final Field accumulatedWD = new Field(Types.DURATION, "accumulatedWD");
}
