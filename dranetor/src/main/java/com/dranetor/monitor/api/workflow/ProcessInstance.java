/*
 * Captures one process instance as read from a RecordSet row. The row constructor pulls 22 columns
 * by their Field descriptors and passes them by position to the explicit constructor. That
 * constructor groups key/name pairs into id objects for the instance, its model, its process and
 * its starter, and keeps everything else as plain fields that the getters return unchanged. The
 * same processName value names both the model id and the process id. State values follow the code
 * constants below, where completion is marked by a flag bit.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

/**
 * Represents a process instance api object
 */
@SuppressWarnings({ "javadoc" })
public class ProcessInstance {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	// Bit 0x100 (256) is set only in the three end states: COMPLETED = 260, TERMINATED = 261 and
	// DELETED = 262. So (state & IS_COMPLETED) != 0 separates them from READY 1, RUNNING 2,
	// SUSPENDED 3, SUSPENDING 21 and TERMINATING 22.
	public static final int IS_COMPLETED = 0x100;

	public static final int READY = 1;
	public static final int RUNNING = 2;
	public static final int SUSPENDED = 3;
	// Written in hex, 0x15 is 21 and 0x16 is 22, both below 0x100, so these transitional states do
	// not carry the completion bit.
	public static final int SUSPENDING = 0x15;
	public static final int TERMINATING = 0x16;
	// 0x100 + 4 = 260, so this value has both the completion bit and a low code.
	public static final int COMPLETED = IS_COMPLETED + 4;
	public static final int TERMINATED = IS_COMPLETED + 5;
	public static final int DELETED = IS_COMPLETED + 6;

	public static final Field key = new Field(Types.KEY, "key");
	public static final Field name = new Field(Types.STRING, "name");
	public static final Field processModelKey = new Field(Types.KEY, "processModelKey");
	public static final Field processName = new Field(Types.STRING, "processName");
	public static final Field processKey = new Field(Types.KEY, "processKey");
	// An INTEGER column read with getInt, holding one of the state codes above.
	public static final Field state = new Field(Types.INTEGER, "state");
	public static final Field extState = new Field(Types.INTEGER, "extState");
	// DURATION columns are read through getDuration into longs, and the COST column through
	// getCost into a double.
	public static final Field elapsedDuration = new Field(Types.DURATION, "elapsedDuration");
	public static final Field workingDuration = new Field(Types.DURATION, "workingDuration");
	public static final Field isDelayed = new Field(Types.BOOLEAN, "isDelayed");
	public static final Field cost = new Field(Types.COST, "cost");
	// DATE_TIME columns are read through getDateTime and stored as longs.
	public static final Field arrivalTime = new Field(Types.DATE_TIME, "arrivalTime");
	public static final Field startingTime = new Field(Types.DATE_TIME, "startingTime");
	public static final Field completionTime = new Field(Types.DATE_TIME, "completionTime");
	// The Field constant orgunitName maps to the column "orgUnit", so the column name does not
	// match the constant.
	public static final Field orgunitName = new Field(Types.STRING, "orgUnit");
	public static final Field userName = new Field(Types.STRING, "userName");
	public static final Field description = new Field(Types.STRING, "description");
	public static final Field parentPIKey = new Field(Types.KEY, "parentPIKey");
	public static final Field parentPIName = new Field(Types.STRING, "parentPIName");
	public static final Field parentAIKey = new Field(Types.KEY, "parentAIKey");
	public static final Field topLevelPIKey = new Field(Types.KEY, "topLevelPIKey");
	// Maps to the column "processInstanceKey" and is typed STRING rather than KEY, so it is read
	// with getString, not getKey.
	public static final Field wfKey = new Field(Types.STRING, "processInstanceKey");
	public static final Field starterKey = new Field(Types.KEY, "starterKey");
	public static final Field starterName = new Field(Types.STRING, "starterName");

	// Holds 23 descriptors: the 22 that the row constructor reads plus parentPIName, with extState
	// not among them. Its order differs from the constructor's, with processName before processKey
	// here.
	public static final Field[] allFields = { key, name, processModelKey, processName, processKey, state,
			elapsedDuration, workingDuration, isDelayed, cost, arrivalTime, startingTime, completionTime,
			orgunitName, userName, description, parentPIKey, parentPIName, parentAIKey, topLevelPIKey, wfKey,
			starterKey, starterName };

	protected ProcessInstanceId fId;
	protected ProcessModelId fProcessModelId;
	protected ProcessId fProcessId;
	protected int fState;
	protected long fElapsedDuration;
	protected long fWorkingDuration;
	protected boolean fIsDelayed;
	protected double fCost;
	protected long fArrivalTime;
	protected long fStartingTime;
	protected long fCompletionTime;
	protected String fOrgunitName;
	protected String fUserName;
	protected String fDescription;
	// Parent and top-level references are kept as raw key strings, not wrapped in id objects like
	// the instance, model, process and starter.
	protected String fParentPIKey;
	protected String fParentAIKey;
	protected String fTopLevelPIKey;
	protected String fWfKey;
	protected EmployeeId fStarterId;

	// The arguments must line up position by position with the explicit constructor. Most are
	// Strings, so swapping processKey and processName, for example, still compiles but stores the
	// name as the key.
	public ProcessInstance(RecordSet rs, int row) {
		this(rs.getKey(row, key), rs.getString(row, name), rs.getKey(row, processModelKey), rs
				.getKey(row, processKey), rs.getString(row, processName), rs.getInt(row, state), rs
				.getDuration(row, elapsedDuration), rs.getDuration(row, workingDuration), rs
				.getBoolean(row, isDelayed), rs.getCost(row, cost), rs.getDateTime(row, arrivalTime), rs
				.getDateTime(row, startingTime), rs.getDateTime(row, completionTime), rs.getString(row, orgunitName),
				rs.getString(row, userName), rs.getString(row, description), rs.getKey(row, parentPIKey), rs
						.getKey(row, parentAIKey), rs.getKey(row, topLevelPIKey), rs.getString(row, wfKey), rs
						.getKey(row, starterKey), rs.getString(row, starterName));
	}

	public ProcessInstance(String key, String name, String processModelKey, String processKey,
			String processName, int state, long elapsedDuration, long workingDuration, boolean isDelayed,
			double cost, long arrivalTime, long startingTime, long completionTime, String orgunitName,
			String userName, String description, String parentPIKey, String parentAIKey, String topLevelPIKey,
			String wfKey, String starterKey, String starterName) {
		fId = new ProcessInstanceId(key, name);
		// The row carries only one name column for the model and the process, so processName names
		// both this id and the process id.
		fProcessModelId = new ProcessModelId(processModelKey, processName);
		fProcessId = new ProcessId(processKey, processName);
		fState = state;
		fElapsedDuration = elapsedDuration;
		fWorkingDuration = workingDuration;
		fIsDelayed = isDelayed;
		fCost = cost;
		fArrivalTime = arrivalTime;
		fStartingTime = startingTime;
		fCompletionTime = completionTime;
		fOrgunitName = orgunitName;
		fUserName = userName;
		fDescription = description;
		fParentPIKey = parentPIKey;
		fParentAIKey = parentAIKey;
		fTopLevelPIKey = topLevelPIKey;
		fWfKey = wfKey;
		// The starter's key and name are kept together in an EmployeeId rather than as two
		// separate strings.
		fStarterId = new EmployeeId(starterKey, starterName);
	}

	public ProcessInstanceId getId() {
		return fId;
	}

	public ProcessModelId getProcessModelId() {
		return fProcessModelId;
	}

	public ProcessId getProcessId() {
		return fProcessId;
	}

	public int getState() {
		return fState;
	}

	public long getElapsedDuration() {
		return fElapsedDuration;
	}

	public long getWorkingDuration() {
		return fWorkingDuration;
	}

	public boolean getIsDelayed() {
		return fIsDelayed;
	}

	public double getCost() {
		return fCost;
	}

	public long getArrivalTime() {
		return fArrivalTime;
	}

	public long getStartingTime() {
		return fStartingTime;
	}

	public long getCompletionTime() {
		return fCompletionTime;
	}

	public String getOrgunitName() {
		return fOrgunitName;
	}

	public String getUserName() {
		return fUserName;
	}

	public String getDescription() {
		return fDescription;
	}

	public String getParentPIKey() {
		return fParentPIKey;
	}

	public String getParentAIKey() {
		return fParentAIKey;
	}

	public String getTopLevelPIKey() {
		return fTopLevelPIKey;
	}

	public String getWfKey() {
		return fWfKey;
	}

	public EmployeeId getStarterId() {
		return fStarterId;
	}

}
