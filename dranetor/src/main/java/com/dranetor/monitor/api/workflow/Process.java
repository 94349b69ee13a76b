/*
 * Holds a process's identity and its auto-delete period, built either from a RecordSet row or from
 * explicit values. Key and name are wrapped together in a ProcessId, and getName reads the name
 * back through that id. Only the auto-delete period can change after construction, through
 * setAutoDeletePeriod.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

/**
 * Process api object
 */
@SuppressWarnings({ "javadoc" })
public class Process {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public static final Field key = new Field(Types.KEY, "key");
	public static final Field name = new Field(Types.STRING, "name");
	// A Types.LONG column, read with getLong into the primitive fAutoDeletePeriod.
	public static final Field autoDeletePeriod = new Field(Types.LONG, "autoDeletePeriod");
	public static final Field varsTableName = new Field(Types.STRING, "variablesTableName");
	public static final Field processType = new Field(Types.SHORT, "processType");

	// Lists only the three columns that the row constructor reads, and varsTableName and
	// processType are not among them.
	public static final Field[] allFields = { key, name, autoDeletePeriod };

	private ProcessId fId;
	private long fAutoDeletePeriod;

	public Process(RecordSet rs, int row) {
		this(rs.getKey(row, key), rs.getString(row, name), rs.getLong(row, autoDeletePeriod));
	}

	// Key and name live only inside the ProcessId, so getId().getName() and getName() always
	// agree.
	public Process(String key, String name, long autoDeletePeriod) {
		fId = new ProcessId(key, name);
		fAutoDeletePeriod = autoDeletePeriod;
	}

	public ProcessId getId() {
		return fId;
	}

	public String getName() {
		return fId.getName();
	}

	public long getAutoDeletePeriod() {
		return fAutoDeletePeriod;
	}

	public void setAutoDeletePeriod(long autoDeletePeriod) {

		fAutoDeletePeriod = autoDeletePeriod;

	}

}
