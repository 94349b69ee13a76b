package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Columns of the variables view: the custom variables defined for a process.
 */
public class VariablesEx {
	public static final Field key = new Field(Types.KEY, "key");
	public static final Field name = new Field(Types.STRING, "name");
	public static final Field processKey = new Field(Types.KEY, "processKey");
	public static final Field processName = new Field(Types.STRING, "processName");
	public static final Field displayName = new Field(Types.STRING, "displayName");
	public static final Field type = new Field(Types.SHORT, "type");
	public static final Field custom_index = new Field(Types.INTEGER, "custom_index");
	public static final Field defaultValue = new Field(Types.STRING, "defaultValue");
	public static final Field hasIndex = new Field(Types.BOOLEAN, "hasIndex");
}
