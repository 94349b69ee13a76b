/*
 * Public-field record of one date's process instance figures plus optional custom field values;
 * the accessors treat a null customFields array as empty.
 */
package com.dranetor.monitor.api.report;

import java.io.Serializable;

// TODO: javadoc
public class ProcessInstData implements Serializable
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	public long date;
	public int passedIn;
	public int passedOut;
	public int passedThrough; 
	public int enclosed;
	public long avarageWD;
	public long avarageED;
	public double avarageCost;
	public double[] customFields;
	
	public ProcessInstData( long d )
	{
		date = d;
	}
	
	public int getCustomFieldsCount(  )
	{
		return (customFields != null)? customFields.length : 0;
	}
	
	public double getCustomFieldValue( int anIndex )
	{
		// A null array yields 0 for any index; with an array present, an out-of-range index
		// throws.
		return (customFields != null)? customFields[anIndex] : 0;
	}
}
