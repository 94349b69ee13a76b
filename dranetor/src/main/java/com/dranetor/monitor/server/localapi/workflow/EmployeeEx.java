package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Server-side employee columns that the client API does not expose.
 */
public class EmployeeEx {
	public static final Field employeeManagerId = new Field((byte) 1, "employeeManagerId");
}
