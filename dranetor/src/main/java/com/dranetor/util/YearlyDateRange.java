/*
 * Provides year-sized steps for a date range. adjust moves a millisecond timestamp to January 1 of
 * its year, keeping the local hour, minute and second and dropping milliseconds. next jumps
 * forward, then relies on adjust to land on the following year's January 1.
 */
package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;

public class YearlyDateRange extends DateRangeImpl
{

	public final static String COPYRIGHT = "Licensed Material - Property of IBM "
			+ "5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public YearlyDateRange(long start)
	{
		super(start);
	}

	public YearlyDateRange(long start, long end)
	{
		super(start,end);
	}

	/**
	 * Starting from January 1 of a 365-day year, 366 days lands on January 2 of the next year, and
	 * adjust pulls that back to January 1.
	 */
	protected long next(long date)
	{
		// advance by 366 days, then snap back to January 1st
		return adjust(date + 31622400000L);
	}
	
	protected long adjust(long date)
	{
		Calendar.getInstance();
		Date d = new Date(date);
		d.setMonth(0);
		// Uses the default time zone, so the result is local midnight-based January 1 at the
		// original time of day.
		d = new Date(d.getYear(),0,1, d.getHours(), d.getMinutes(), d.getSeconds());
		return d.getTime();
	}

}
