package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Columns of the process data view (input and output containers of activities).
 */
public class ProcessDataEx {
	public static final Field processInstanceKey = new Field(Types.KEY, "processInstanceKey");
	public static final Field activityKey = new Field(Types.KEY, "activityKey");
	public static final Field isInput = new Field(Types.BOOLEAN, "isInput");
	public static final Field processData = new Field(Types.BLOB, "processData");
}
