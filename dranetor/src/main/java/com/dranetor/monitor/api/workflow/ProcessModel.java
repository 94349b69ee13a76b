/*
 * Describes a process model read from a RecordSet row or built from explicit values. The row
 * constructor reads eleven columns and passes them to the explicit constructor. That constructor
 * wraps key and name into a ProcessModelId, wraps processKey and processName into a ProcessId, and
 * stores the rest directly. All fields are private and assigned only in the constructor, so the
 * object does not change once built.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

/**
 * Process model api object.
 */
@SuppressWarnings({ "javadoc" })
public class ProcessModel {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public static final Field key = new Field(Types.KEY, "key");
	public static final Field name = new Field(Types.STRING, "name");
	public static final Field processKey = new Field(Types.KEY, "processKey");
	public static final Field processName = new Field(Types.STRING, "processName");
	public static final Field isBlock = new Field(Types.BOOLEAN, "isBlock");
	// Unlike ProcessInstance.wfKey, this maps to the column "wfKey". It is typed STRING and read
	// with getString.
	public static final Field wfKey = new Field(Types.STRING, "wfKey");
	public static final Field validFrom = new Field(Types.DATE_TIME, "validFrom");
	// These DURATION columns are read through getDuration into longs, and estimatedCost, a COST
	// column, through getCost into a double.
	public static final Field maximumElapsedDuration = new Field(Types.DURATION, "maximumElapsedDuration");
	public static final Field estimatedElapsedDuration = new Field(Types.DURATION, "estimatedElapsedDuration");
	public static final Field estimatedWorkingDuration = new Field(Types.DURATION, "estimatedWorkingDuration");
	public static final Field estimatedCost = new Field(Types.COST, "estimatedCost");

	// Lists the same eleven descriptors the row constructor reads, but in a different order: wfKey
	// is sixth here and third in the constructor.
	public static final Field[] allFields = { key, name, processKey, processName, isBlock, wfKey, validFrom,
			maximumElapsedDuration, estimatedElapsedDuration, estimatedWorkingDuration, estimatedCost 
			};

	private ProcessModelId fId;
	private ProcessId fProcess;
	private boolean fIsBlock;
	private String fWFKey;
	private long fValidFrom;
	private long fMaximumElapsedDuration;
	private long fEstimatedElapsedDuration;
	private long fEstimatedWorkingDuration;
	private double fEstimatedCost;

	// Follows the explicit constructor's order, with wfKey third before processKey. Since several
	// adjacent arguments are Strings, a misordering compiles without error.
	public ProcessModel(RecordSet rs, int row) {
		this(rs.getKey(row, key), rs.getString(row, name), rs.getString(row, wfKey), rs
				.getKey(row, processKey), rs.getString(row, processName), rs.getBoolean(row, isBlock), rs
				.getDateTime(row, validFrom), rs.getDuration(row, maximumElapsedDuration), rs.getDuration(row,
				estimatedElapsedDuration), rs.getDuration(row, estimatedWorkingDuration), rs.getCost(row,
				estimatedCost));
	}

	public ProcessModel(String key, String name, String wfKey, String processKey, String processName,
			boolean isBlock, long validFrom, long maximumElapsedDuration, long estimatedElapsedDuration,
			long estimatedWorkingDuration, double estimatedCost) {

		fId = new ProcessModelId(key, name);
		fWFKey = wfKey;
		fProcess = new ProcessId(processKey, processName);
		fIsBlock = isBlock;
		fValidFrom = validFrom;
		fMaximumElapsedDuration = maximumElapsedDuration;
		fEstimatedElapsedDuration = estimatedElapsedDuration;
		fEstimatedWorkingDuration = estimatedWorkingDuration;
		fEstimatedCost = estimatedCost;
	}

	public ProcessModelId getId() {
		return fId;
	}

	// Returns the name held inside the ProcessModelId, so it matches getId().getName().
	public String getName() {
		return fId.getName();
	}

	public String getWFKey() {
		return fWFKey;
	}

	public ProcessId getProcess() {
		return fProcess;
	}

	public boolean isBlock() {
		return fIsBlock;
	}

	public long getValidFrom() {
		return fValidFrom;
	}

	public long getMaximumElapsedDuration() {
		return fMaximumElapsedDuration;
	}

	public long getEstimatedElapsedDuration() {
		return fEstimatedElapsedDuration;
	}

	public long getEstimatedWorkingDuration() {
		return fEstimatedWorkingDuration;
	}

	public double getEstimatedCost() {
		return fEstimatedCost;
	}

}
