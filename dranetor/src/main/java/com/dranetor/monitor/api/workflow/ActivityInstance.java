/*
 * Holds one instance of an activity as read from a record set row. Static Field objects name each
 * column and its type. The row constructor reads one row and passes the values to the full
 * constructor, which wraps key and name pairs into ids for the instance, its activity, process
 * instance, process model and running employee. The state is stored as a plain int with no check
 * against the constants declared here. The running employee id stays null when no employee key is
 * present, and all fields are set only during construction.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

public class ActivityInstance
{
    public static final String    COPYRIGHT =
		"Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
	// Values for "state" column
	public static final int    IS_COMPLETED = 0x0100;
	public static final int	   INITIAL  = 1 ;
	public static final int    READY = 2;
	public static final int    RUNNING = 3;
	public static final int    SUSPENDED = 4;
	public static final int	   INTERMITTED = 5;
	/**
	 * The codes 20 to 25 lack the IS_COMPLETED bit even where the name sounds final; for example,
	 * IMPLEMENTATION_TERMINATED is 25 and 25 & 0x0100 gives 0.
	 */
	public static final int	   IN_ERROR = 20;
	public static final int	   SUSPENDING = 21;
	public static final int	   TERMINATING = 22;
	public static final int	   IMPLEMENTATION_STARTED = 23;
	public static final int	   IMPLEMENTATION_COMPLETED = 24;
	public static final int	   IMPLEMENTATION_TERMINATED = 25;
	    
	/**
	 * Worked out, COMPLETED is 256 + 6 = 262, TERMINATED is 263, ABORTED is 264 and EXPIRED is
	 * 265. Their low parts, 6 to 9, do not collide with INITIAL through INTERMITTED, which are 1
	 * to 5.
	 */
	public static final int	   COMPLETED = IS_COMPLETED + 6;
	public static final int	   TERMINATED = IS_COMPLETED + 7;
	public static final int    ABORTED = IS_COMPLETED + 8;
	public static final int	   EXPIRED = IS_COMPLETED + 9;

	// Column definitions
    public static final Field  key = new Field (Types.KEY, "key");
    public static final Field  name = new Field (Types.STRING, "name");

    public static final Field  activityKey = new Field (Types.STRING, "activityKey");
    public static final Field  activityName = new Field (Types.STRING, "activityName");
    public static final Field  activityWfKey = new Field (Types.STRING, "activityWfKey");
    public static final Field  activityType = new Field (Types.SHORT, "activityType");

	/**
	 * The Java name processInstanceKey maps to the column parentPIKey. Lookups go by this string,
	 * so renaming the constant does not change which column is read.
	 */
	public static final Field  processInstanceKey = new Field (Types.KEY, "parentPIKey");
    public static final Field  processInstanceName = new Field (Types.STRING, "processInstanceName");
    public static final Field  processModelKey = new Field (Types.KEY, "processModelKey");
    public static final Field  processModelName = new Field (Types.STRING, "processModelName");
    public static final Field  processKey = new Field (Types.KEY, "processKey");

    /**
     * state is an INTEGER column read with getInt into fState, while activityType is declared as
     * SHORT.
     */
    public static final Field  state = new Field (Types.INTEGER, "state");
    public static final Field  elapsedDuration = new Field (Types.DURATION, "elapsedDuration");
    public static final Field  workingDuration = new Field (Types.DURATION, "workingDuration");
    public static final Field  isDelayed = new Field (Types.BOOLEAN, "isDelayed");
    public static final Field  cost = new Field (Types.COST, "cost");

    public static final Field  arrivalTime = new Field (Types.DATE_TIME, "arrivalTime");
    public static final Field  startingTime = new Field (Types.DATE_TIME, "startingTime");
    public static final Field  completionTime = new Field (Types.DATE_TIME, "completionTime");
    public static final Field  runningTime = new Field (Types.DATE_TIME, "runningTime");

    public static final Field  runningEmployeeKey = new Field (Types.KEY, "runningEmployeeKey");
    public static final Field  runningEmployeeName = new Field (Types.STRING, "runningEmployeeName");

	/**
	 * wfKey reads the column activityInstanceKey, while activityKey reads the column activityKey;
	 * the two constants are easy to confuse and must not be swapped.
	 */
	public static final Field  wfKey = new Field (Types.STRING, "activityInstanceKey");
	public static final Field  subProcessInstanceKey = new Field (Types.KEY, "subProcessInstanceKey");
	public static final Field  subProcessInstanceName = new Field (Types.STRING, "subProcessInstanceName");
	public static final Field  subProcessStartingTime = new Field (Types.DATE_TIME, "subProcessStartingTime");
	public static final Field  piCompletionTime = new Field (Types.DATE_TIME, "piCompletionTime");

	/**
	 * allFields holds 23 of the column definitions above. processKey, activityWfKey,
	 * subProcessStartingTime and piCompletionTime are declared but not listed.
	 */
	public static final Field[] allFields = {key, name, activityKey,
											 activityName, processInstanceKey, processInstanceName,
											 processModelKey, processModelName, 
                                             state, elapsedDuration, workingDuration,
                                             isDelayed, cost, arrivalTime,
                                             startingTime, runningTime, completionTime,
                                             runningEmployeeKey, runningEmployeeName, wfKey,
											 subProcessInstanceKey, subProcessInstanceName, activityType
											};

	// Data members
    protected ActivityInstanceId		fId;
	protected ActivityId				fActivityId;
	protected ProcessInstanceId			fProcessInstanceId;
	protected ProcessModelId			fProcessModelId;
	protected int                       fState;
	protected long						fElapsedDuration;
	protected long						fWorkingDuration;
	protected boolean					fIsDelayed;
	protected double					fCost;
	protected long						fArrivalTime;
	protected long						fStartingTime;
	protected long						fCompletionTime;
	protected long						fRunningTime;
	protected EmployeeId				fRunningEmployeeId;
	protected String					fWfKey;

	/**
	 * Reads one row and delegates. runningTime is fetched before completionTime to match the full
	 * constructor's parameter order. The four date-times and two durations are all long, so a
	 * misordered argument would compile and silently swap values.
	 */
	public ActivityInstance (RecordSet rs, int row)
	{
		this (rs.getKey (row, key),
			  rs.getString (row, name),
			  rs.getString (row, activityKey),
			  rs.getString (row, activityName),
			  rs.getKey (row, processInstanceKey),
			  rs.getString (row, processInstanceName),
			  rs.getKey (row, processModelKey),
			  rs.getString (row, processModelName),
			  rs.getInt (row, state),
			  rs.getDuration (row, elapsedDuration),
			  rs.getDuration (row, workingDuration),
			  rs.getBoolean (row, isDelayed),
			  rs.getCost (row, cost), 
			  rs.getDateTime (row, arrivalTime),
			  rs.getDateTime (row, startingTime),
			  rs.getDateTime (row, runningTime),
			  rs.getDateTime (row, completionTime),
  			  rs.getKey (row, runningEmployeeKey),
 			  rs.getString (row, runningEmployeeName),
			  rs.getString (row, wfKey)
					 );
	}
				
	/**
	 * Builds four id objects unconditionally, so getId, getActivityId, getProcessInstanceId and
	 * getProcessModelId never return null, even when the row's keys are null.
	 */
	public ActivityInstance (String key,
							 String name,
							 String activityKey,
							 String activityName,
							 String processInstanceKey,
							 String processInstanceName,
							 String processModelKey,
							 String processModelName,
							 int state,
							 long elapsedDuration,
							 long workingDuration,
							 boolean isDelayed,
							 double cost,
							 long arrivalTime,
							 long startingTime,
							 long runningTime,
							 long completionTime,
							 String runningEmployeeKey,
							 String runningEmployeeName,
                             String wfKey)
	{
		fId = new ActivityInstanceId (key, name);
		fActivityId = new ActivityId (activityKey, activityName);
		fProcessInstanceId = new ProcessInstanceId (processInstanceKey, processInstanceName);
		fProcessModelId = new ProcessModelId (processModelKey, processModelName);
		fState = state;
		fElapsedDuration = elapsedDuration;
		fWorkingDuration = workingDuration;
		fIsDelayed = isDelayed;
		fCost = cost;
		fArrivalTime = arrivalTime;
		fStartingTime = startingTime;
		fRunningTime = runningTime;
		fCompletionTime = completionTime;
		// The employee id is created only when a running employee key is present; otherwise
		// getRunningEmployeeId returns null.
		if (runningEmployeeKey != null)
			fRunningEmployeeId = new EmployeeId (runningEmployeeKey, runningEmployeeName);
        fWfKey = wfKey;
	}


	public ActivityInstanceId getId ()
	{
		return fId;
	}
	
	public ActivityId getActivityId ()
	{
		return fActivityId;
	}
	
	public ProcessInstanceId getProcessInstanceId ()
	{
		return fProcessInstanceId;
	}

	public ProcessModelId getProcessModelId ()
	{
		return fProcessModelId;
	}

	/**
	 * Returns the raw state code. The IS_COMPLETED bit tells terminal codes apart: COMPLETED 262 &
	 * 0x0100 gives 256, while RUNNING 3 & 0x0100 gives 0.
	 */
	public int getState()
	{
		return fState;
	}

	public long getElapsedDuration ()
	{
		return fElapsedDuration;
	}
	
	public long getWorkingDuration()
	{
		return fWorkingDuration;
	}
	
	public boolean getIsDelayed()
	{
		return fIsDelayed;
	}
	
	public double getCost ()
	{
		return fCost;
	}
	
	public long getArrivalTime ()
	{
		return fArrivalTime;
	}

	public long getStartingTime ()
	{
		return fStartingTime;
	}

	public long getRunningTime ()
	{
		return fRunningTime;
	}

	public long getCompletionTime ()
	{
		return fCompletionTime;
	}

	public EmployeeId getRunningEmployeeId ()
	{
		return fRunningEmployeeId;
	}

    public String getWfKey ()
    {
        return fWfKey;
    }
}
