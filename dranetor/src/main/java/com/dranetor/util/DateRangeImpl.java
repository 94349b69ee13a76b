package com.dranetor.util;

import java.util.Calendar;

/**
 * A period of days. This class itself is the daily range; the weekly, monthly and yearly
 * ranges override adjust (the start of the period holding a date) and next (the start of the
 * following period).
 */
public class DateRangeImpl {

	private long fStart;
	private long fEnd;

	/**
	 * The period that holds start.
	 */
	public DateRangeImpl(long start) {
		fStart = adjust(startOfDay(start));
		fEnd = next(fStart);
	}

	/**
	 * The periods from the one that holds start up to end.
	 */
	public DateRangeImpl(long start, long end) {
		fStart = adjust(startOfDay(start));
		fEnd = end;
	}

	protected long next(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}

	protected long adjust(long date) {
		return date;
	}

	private static long startOfDay(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * The start and the end of the period of the given kind (api.report.DateRange: 0 day,
	 * 1 week, 2 month, 3 year) that holds date.
	 */
	public static long[] getRange(byte rangeClassID, long date) {
		DateRangeImpl range;
		switch (rangeClassID) {
			case 1: range = new WeeklyDateRange(date); break;
			case 2: range = new MonthlyDateRange(date); break;
			case 3: range = new YearlyDateRange(date); break;
			default: range = new DateRangeImpl(date);
		}
		return new long[] { range.fStart, range.fEnd };
	}
}
