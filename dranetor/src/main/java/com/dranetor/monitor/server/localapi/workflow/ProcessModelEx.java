package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Server-side process model columns that the client API does not expose.
 */
public class ProcessModelEx {
	public static final Field timeNotificationsExist = new Field((byte) 2, "timeNotificationsExist");
	public static final Field model = new Field((byte) 16, "model");
	public static final Field lastUpdate = new Field((byte) 11, "lastUpdate");
}
