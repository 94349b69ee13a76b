package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Server-side process model columns that the client API does not expose.
 */
public class ProcessModelEx {
	public static final Field timeNotificationsExist = new Field(Types.BOOLEAN, "timeNotificationsExist");
	public static final Field model = new Field(Types.BLOB, "model");
	public static final Field lastUpdate = new Field(Types.DATE_TIME, "lastUpdate");
}
