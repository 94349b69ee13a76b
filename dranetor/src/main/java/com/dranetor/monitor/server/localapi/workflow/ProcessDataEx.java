package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Columns of the process data view (input and output containers of activities).
 */
public class ProcessDataEx {
	public static final Field processInstanceKey = new Field((byte) 14, "processInstanceKey");
	public static final Field activityKey = new Field((byte) 14, "activityKey");
	public static final Field isInput = new Field((byte) 2, "isInput");
	public static final Field processData = new Field((byte) 16, "processData");
}
