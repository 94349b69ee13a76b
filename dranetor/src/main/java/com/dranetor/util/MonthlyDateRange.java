/*
 * Steps a date range by calendar months: adjust moves a time back to the first of its month in the
 * default time zone, keeping its time of day.
 */
package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;

public class MonthlyDateRange extends DateRangeImpl {

    public static final String COPYRIGHT =
	"Licensed Material - Property of Examplar 5724-E46 " +
	"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    public MonthlyDateRange(long start) {
	super(start);
    }

    public MonthlyDateRange(long start, long end) {
	super(start, end);
    }

    protected long next(long date) {
	// From the first day of any month, 31 days always land in the next month: Feb 1 plus 31 days
	// is Mar 4, which is snapped back to Mar 1.
	return adjust(date + 2678400000L); // add 31 days
    }

    protected long adjust(long date) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(new Date(date + 43200000L)); // add 1/2 day
	int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	date -= ((dayOfMonth - 1) * 86400000L); // subtract (dayOfMonth - 1) days
	return date;
    }

}
