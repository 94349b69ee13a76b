/*
 * Declares the column descriptors for work-item rows and two int constants. Unlike the other
 * workflow classes, it has no instance fields, getters or RecordSet constructor. It only supplies
 * Field descriptors and the allFields list that gathers them.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.metamodel.Types;

/**
 * Represents the details for a work item.
 *
 */
@SuppressWarnings({ "javadoc" })
public class WorkItem {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public final static int DISABLED = 1;
	public final static int FOLLOWS_PARENT = 2;

	// The constant wfKey maps to the column "workItemKey" and is typed STRING, so it is read as a
	// string rather than as a key.
	public static final Field wfKey = new Field(Types.STRING, "workItemKey");
	public static final Field aiKey = new Field(Types.KEY, "aiKey");
	public static final Field aiName = new Field(Types.STRING, "aiName");
	public static final Field aiState = new Field(Types.INTEGER, "aiState");
	public static final Field piKey = new Field(Types.KEY, "piKey");
	public static final Field employeeKey = new Field(Types.KEY, "employeeKey");
	public static final Field employeeName = new Field(Types.STRING, "employeeName");
	public static final Field state = new Field(Types.INTEGER, "state");
	public static final Field creationTime = new Field(Types.DATE_TIME, "creationTime");
	// A STRING column separate from employeeKey, which is typed KEY. The two are different columns
	// and should not be swapped.
	public static final Field employeeId = new Field(Types.STRING, "employeeId");
	public static final Field employeeFirstName = new Field(Types.STRING, "employeeFirstName");
	public static final Field employeeLastName = new Field(Types.STRING, "employeeLastName");
	public static final Field employeeJobTitle = new Field(Types.STRING, "employeeJobTitle");
	public static final Field employeePhone = new Field(Types.STRING, "employeePhone");
	public static final Field employeeEmail = new Field(Types.STRING, "employeeEmail");
	// Maps to the column "employeeOrgunitKey", which does not match the constant name OrgunitKey.
	public static final Field OrgunitKey = new Field(Types.KEY, "employeeOrgunitKey");
	public static final Field aiElapsedDuration = new Field(Types.DURATION, "aiElapsedDuration");
	public static final Field aiWorkingDuration = new Field(Types.DURATION, "aiWorkingDuration");
	public static final Field aiIsDelayed = new Field(Types.BOOLEAN, "aiIsDelayed");
	public static final Field aiCost = new Field(Types.COST, "aiCost");
	public static final Field aiArrivalTime = new Field(Types.DATE_TIME, "aiArrivalTime");
	public static final Field aiStartingTime = new Field(Types.DATE_TIME, "aiStartingTime");
	public static final Field aiCompletionTime = new Field(Types.DATE_TIME, "aiCompletionTime");
	// Typed DATE_TIME like the other ai time columns, so it is read as a point in time, not a
	// duration.
	public static final Field aiRunningTime = new Field(Types.DATE_TIME, "aiRunningTime");

	// Contains all 24 Field constants declared above, in the order they are declared. A new
	// descriptor must be added here too for it to be part of allFields.
	public static final Field[] allFields = { wfKey, aiKey, aiName, aiState, piKey, employeeKey, employeeName,
			state, creationTime, employeeId, employeeFirstName, employeeLastName, employeeJobTitle,
			employeePhone, employeeEmail, OrgunitKey, aiElapsedDuration, aiWorkingDuration, aiIsDelayed, aiCost,
			aiArrivalTime, aiStartingTime, aiCompletionTime, aiRunningTime

	};

}
