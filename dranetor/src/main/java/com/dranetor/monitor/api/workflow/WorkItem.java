package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;

/**
 * Represents the details for a work item.
 *
 */
@SuppressWarnings({ "javadoc" })
public class WorkItem {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	// Two int codes with distinct values. This class holds no instance state, only column
	// descriptors.
	public final static int DISABLED = 1;
	public final static int FOLLOWS_PARENT = 2;

	// The Java name wfKey maps to the column workItemKey. It uses the same Field code as the other
	// wfKey columns.
	public static final Field wfKey = new Field((byte) 1, "workItemKey");
	public static final Field aiKey = new Field((byte) 14, "aiKey");
	public static final Field aiName = new Field((byte) 1, "aiName");
	public static final Field aiState = new Field((byte) 5, "aiState");
	public static final Field piKey = new Field((byte) 14, "piKey");
	public static final Field employeeKey = new Field((byte) 14, "employeeKey");
	public static final Field employeeName = new Field((byte) 1, "employeeName");
	public static final Field state = new Field((byte) 5, "state");
	public static final Field creationTime = new Field((byte) 11, "creationTime");
	// employeeId is a plain-string column, separate from employeeKey.
	public static final Field employeeId = new Field((byte) 1, "employeeId");
	public static final Field employeeFirstName = new Field((byte) 1, "employeeFirstName");
	public static final Field employeeLastName = new Field((byte) 1, "employeeLastName");
	public static final Field employeeJobTitle = new Field((byte) 1, "employeeJobTitle");
	public static final Field employeePhone = new Field((byte) 1, "employeePhone");
	public static final Field employeeEmail = new Field((byte) 1, "employeeEmail");
	// OrgunitKey, with its capital letter, is the real name of the field. The column itself is
	// employeeOrgunitKey.
	public static final Field OrgunitKey = new Field((byte) 14, "employeeOrgunitKey");
	public static final Field aiElapsedDuration = new Field((byte) 12, "aiElapsedDuration");
	public static final Field aiWorkingDuration = new Field((byte) 12, "aiWorkingDuration");
	public static final Field aiIsDelayed = new Field((byte) 2, "aiIsDelayed");
	public static final Field aiCost = new Field((byte) 13, "aiCost");
	public static final Field aiArrivalTime = new Field((byte) 11, "aiArrivalTime");
	public static final Field aiStartingTime = new Field((byte) 11, "aiStartingTime");
	public static final Field aiCompletionTime = new Field((byte) 11, "aiCompletionTime");
	public static final Field aiRunningTime = new Field((byte) 11, "aiRunningTime");

	// Lists all twenty-four columns in declaration order. A new field has to be added here as
	// well.
	public static final Field[] allFields = { wfKey, aiKey, aiName, aiState, piKey, employeeKey, employeeName,
			state, creationTime, employeeId, employeeFirstName, employeeLastName, employeeJobTitle,
			employeePhone, employeeEmail, OrgunitKey, aiElapsedDuration, aiWorkingDuration, aiIsDelayed, aiCost,
			aiArrivalTime, aiStartingTime, aiCompletionTime, aiRunningTime

	};

}
