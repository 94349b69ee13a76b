/*
 * Holds a process name and an array of per-activity actual values, read by count and index; the
 * array starts empty, so getCountActivities returns 0 until one is set.
 */
package com.dranetor.monitor.api.report;

import java.io.Serializable;

// TODO: javadoc
public class ProcessActualValues implements Serializable
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	//** member vars
	private String fProcessName;
	private ActivityActualValues[] fActivityActualValues = new ActivityActualValues[0];
	
	/**
	 * @exclude
	 */
	public ProcessActualValues()
	{
	}
	
	/**
	 * @exclude
	 */
	public ProcessActualValues( String processName )
	{
		setName( processName );
	}
	
	/**
	 * @exclude
	 */
	public void setName( String aNewName )
	{
		fProcessName = aNewName;
	}
	
	/**
	 * @exclude
	 */
	public String getName()
	{
		return fProcessName;
	}

	/**
	 * @exclude
	 */	
	public void setActivityActualValues( ActivityActualValues[] anActivityActualValues )
	{
		// The array reference is stored as given; a null argument makes getCountActivities throw
		// NullPointerException.
		fActivityActualValues = anActivityActualValues;
	}

	/**
	 * @exclude
	 */
	public int getCountActivities(  )
	{
		return fActivityActualValues.length;
	}
	
	/**
	 * @exclude
	 */
	public ActivityActualValues getActivityActualValues( int anActivityIndex )
	{
		// The index must lie from 0 to getCountActivities() - 1, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		return fActivityActualValues[anActivityIndex];
	}
}
