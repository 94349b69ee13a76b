package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents a series of years between two times. It iterates over those
 * years by taking the initial time given, adding a year-worth of milliseconds to it and
 * then adjusting the new time so that it is on January first.
 */
public class YearlyDateRange extends DateRangeImpl {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample 5724-E46 (c) Copyright Sample Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

	public YearlyDateRange(long start) {
		super(start);
	}
	
	public YearlyDateRange(long start, long end) {
		super(start, end);
	}
	
    protected long next(long date) {
        // 366 days from January 1 always lands in the next year, which adjust then moves back to
        // January 1.
        return adjust(date + 366L * 24 * 60 * 60 * 1000);
    }

    protected long adjust(long date) {
        Calendar cal = Calendar.getInstance();
        Date d = new Date(date);
        d.setMonth(0);
        // Uses the default time zone. Hours, minutes and seconds are kept and milliseconds are
        // dropped.
        d = new Date(d.getYear(), 0 /* Jan */, 1, d.getHours(), d.getMinutes(), d.getSeconds());
        return d.getTime();
    }
}
