/*
 * Holds one workflow activity definition read from a record set row. The static Field objects give
 * each column's name and type. The row constructor fetches those columns and hands the values to
 * the full constructor, which groups key and name pairs into id objects. Fields are set only
 * during construction and are exposed through getters, so an instance does not change once built.
 * The sub-process id stays null when the row carries no sub-process key.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

public class Activity
{
    public static final String    COPYRIGHT =
		"Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
	// Column definitions
	public static final Field  key = new Field (Types.STRING, "key");
    public static final Field  name = new Field (Types.STRING, "name");
    /**
     * The Java name wfKey reads the column named activityKey, the same column string that
     * ActivityInstance.activityKey uses, so the field name and the column name differ here.
     */
    public static final Field  wfKey = new Field (Types.STRING, "activityKey");

    public static final Field  processModelKey = new Field (Types.KEY, "processModelKey");
    public static final Field  processModelName = new Field (Types.STRING, "processModelName");
    public static final Field  subProcessKey = new Field (Types.KEY, "subProcessKey");
    public static final Field  subProcessName = new Field (Types.STRING, "subProcessName");

    public static final Field  maximumElapsedDuration = new Field (Types.DURATION, "maximumElapsedDuration");
    public static final Field  estimatedElapsedDuration = new Field (Types.DURATION, "estimatedElapsedDuration");
    public static final Field  estimatedWorkingDuration = new Field (Types.DURATION, "estimatedWorkingDuration");
    public static final Field  estimatedCost = new Field (Types.COST, "estimatedCost");

    public static final Field  activityType = new Field (Types.SHORT, "activityType");

	/**
	 * allFields lists the eleven columns the row constructor reads, in the same order as the full
	 * constructor's parameters.
	 */
	public static final Field[] allFields = {key, name, wfKey, 
											 processModelKey, processModelName,
											 subProcessKey, subProcessName,
											 maximumElapsedDuration,
											 estimatedElapsedDuration, estimatedWorkingDuration,
											 estimatedCost
											};

	// Data members
	protected ActivityId				fId;
    protected String                    fWFKey;
	protected ProcessModelId			fProcessModel;
	protected ProcessId			        fSubProcess;
	protected long						fMaximumElapsedDuration;
	protected long						fEstimatedElapsedDuration;
	protected long						fEstimatedWorkingDuration;
	protected double					fEstimatedCost;

	/**
	 * Reads every listed column for the given row and delegates. The argument order must match the
	 * full constructor exactly, because neighbouring parameters share a type (seven Strings, then
	 * three long durations), so a swapped pair would still compile and silently store values in
	 * the wrong fields.
	 */
	public Activity (RecordSet rs, int row)
	{
		this (rs.getString (row, key),
			  rs.getString (row, name),
			  rs.getString (row, wfKey),
			  rs.getKey (row, processModelKey),
			  rs.getString (row, processModelName),
			  rs.getKey (row, subProcessKey),
			  rs.getString (row, subProcessName),
			  rs.getDuration (row, maximumElapsedDuration),
			  rs.getDuration (row, estimatedElapsedDuration),
			  rs.getDuration (row, estimatedWorkingDuration),
			  rs.getCost (row, estimatedCost)
					 );
	}
				
    
	public Activity (String key,
					 String name,
                     String wfKey,
					 String processModelKey,
					 String processModelName,
					 String subProcessKey,
					 String subProcessName,
					 long maximumElapsedDuration,
					 long estimatedElapsedDuration,
					 long estimatedWorkingDuration,
					 double estimatedCost)
	{
		// The activity id pairs key with name, and getName reads the name back from this id rather
		// than from a separate field.
		fId = new ActivityId (key, name);
        fWFKey = wfKey;
		// The process model id is always created, even when both its key and name are null, so
		// getProcessModel never returns null.
		fProcessModel = new ProcessModelId (processModelKey, processModelName);
		fMaximumElapsedDuration = maximumElapsedDuration;
		fEstimatedElapsedDuration = estimatedElapsedDuration;
		fEstimatedWorkingDuration = estimatedWorkingDuration;
		fEstimatedCost = estimatedCost;
		// Only a non-null sub-process key creates a ProcessId, so getSubProcess returns null for
		// an activity without one; a non-null key with a null name still produces an id.
		if (subProcessKey != null)
			fSubProcess = new ProcessId (subProcessKey, subProcessName);
	}


	public ActivityId getId ()
	{
		return fId;
	}
	
	public String getName ()
	{
		return fId.getName();
	}

    public String getWFKey ()
	{
		return fWFKey;
	}

	public ProcessModelId getProcessModel ()
	{
		return fProcessModel;
	}

	public ProcessId getSubProcess ()
	{
		return fSubProcess;
	}
	
	public long getMaximumElapsedDuration()
	{
		return fMaximumElapsedDuration;
	}

	public long getEstimatedElapsedDuration()
	{
		return fEstimatedElapsedDuration;
	}

	public long getEstimatedWorkingDuration ()
	{
		return fEstimatedWorkingDuration;
	}

	public double getEstimatedCost ()
	{
		return fEstimatedCost;
	}
}
