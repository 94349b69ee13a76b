/*
 * Steps a date range by weeks starting on Monday: adjust moves a time back to the Monday of its
 * week, keeping its time of day, and next adds exactly seven days.
 */
package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;

public class WeeklyDateRange extends DateRangeImpl {

    public static final String COPYRIGHT =
	"Licensed Material - Property of Examplar 5724-E46 " +
	"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    public WeeklyDateRange(long start) {
	super(start);
    }

    public WeeklyDateRange(long start, long end) {
	super(start, end);
    }

    protected long next(long date) {
	return date + 604800000L; // exactly one week
    }

    protected long adjust(long date) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(new Date(date + 43200000L)); // add 1/2 day
	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	// Calendar numbers Sunday 1 to Saturday 7, so Monday subtracts 0 days, Tuesday 1 and Sunday 6.
	date -= (((dayOfWeek + 5)%7) * 86400000L); // subtract (dayOfWeek + 5)%7 days
	return date;
    }

}
