/*
 * Serializable holder that pairs an activity key with two long durations, working and elapsed,
 * which are kept in fWD and fED. The constructors set only the key, so a new object has both
 * durations at zero until the setters are called. The class does no checks or conversions.
 */
package com.dranetor.monitor.api.report;

import java.io.Serializable;

public class ActivityActualValues implements Serializable
{
	/**
	 *   Indicates copyright restrictions.
	 */
	public final static String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-E46" +
		" (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
		" by GSA ADP Schedule Contract with IBM Corp.";
		
	private String	fActivityKey;
	private long	fWD;
	private long	fED;

	public ActivityActualValues()
	{
	}

	public ActivityActualValues(String activityKey)
	{
		fActivityKey = activityKey;
	}

	public String getActivityKey()
	{
		return fActivityKey;	
	}

	public void setActivityKey(String key)
	{
		fActivityKey = key;
	} 


	public long getWorkingDuration()
	{
		return fWD;
	}

	public void setWorkingDuration(long workingDuration)
	{
		fWD = workingDuration;
	}
	
	public long getElapsedDuration()
	{
		return fED;
	}

	public void setElapsedDuration(long elapsedDuration)
	{
		fED = elapsedDuration;
	}
	
}
