package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Server-side employee columns that the client API does not expose.
 */
public class EmployeeEx {
	public static final Field employeeManagerId = new Field(Types.STRING, "employeeManagerId");
}
