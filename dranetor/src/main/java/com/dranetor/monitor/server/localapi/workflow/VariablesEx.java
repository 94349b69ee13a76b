package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Columns of the variables view: the custom variables defined for a process.
 */
public class VariablesEx {
	public static final Field key = new Field((byte) 14, "key");
	public static final Field name = new Field((byte) 1, "name");
	public static final Field processKey = new Field((byte) 14, "processKey");
	public static final Field processName = new Field((byte) 1, "processName");
	public static final Field displayName = new Field((byte) 1, "displayName");
	public static final Field type = new Field((byte) 4, "type");
	public static final Field custom_index = new Field((byte) 5, "custom_index");
	public static final Field defaultValue = new Field((byte) 1, "defaultValue");
	public static final Field hasIndex = new Field((byte) 2, "hasIndex");
}
