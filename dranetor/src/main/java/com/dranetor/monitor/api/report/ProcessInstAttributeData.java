/*
 * Pairs an attribute value with a ProcessInstData in which only the given date is set; its other
 * numeric fields keep their zero defaults.
 */
package com.dranetor.monitor.api.report;

import java.io.Serializable;

// TODO: javadoc
public class ProcessInstAttributeData implements Serializable
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	public String attributeVal;
	public ProcessInstData processInstData;

	public ProcessInstAttributeData( long date, String attribVal )
	{
		processInstData = new ProcessInstData( date );
		attributeVal = attribVal;
	}
}
