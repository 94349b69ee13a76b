package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents a series of weeks between two times.  It iterates over those
 * weeks by taking the initial time given and adding a week-worth of milliseconds
 * to it.
 */
public class WeeklyDateRange extends DateRangeImpl {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample 5724-E46 (c) Copyright Sample Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

	public WeeklyDateRange(long start) {
		super(start);
	}
	
    public WeeklyDateRange(long start, long end) {
        super(start, end);
    }
	
	protected long next(long date) {
		// ... returns time + one week
		return date + 7 * 24 * 60 * 60 * 1000;
	}

	protected long adjust(long date) {
		// ... move the time back to the previous Monday
		// Calendar.SUNDAY == 1
		Calendar cal = Calendar.getInstance();
		// The day is read twelve hours ahead, so times after noon count as the following day.
		cal.setTime(new Date(date + 60 * 60 * 12 * 1000));
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		// (dow + 5) % 7 counts days since Monday: Monday gives 0, Sunday 6. Time of day is kept.
		date -= ((dow + 5) % 7) * 60 * 60 * 24 * 1000L;
		return date;
	}
}
