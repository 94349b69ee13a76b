package com.dranetor.monitor.api.report;

/** 
 * Represents report Date Range. Definitions:
 * <ul>
 * <li>DAY (Daily) - logs grouped by day.</li>
 * <li>WEEK (Weekly) - logs grouped by week.</li> 
 * <li>MONTH (Monthly) - logs grouped by month.</li> 
 * <li>YEAR (Yearly) - logs grouped by year.</li> 
 * </ul>
 * Every date range has a Name presented to the User graphically, a Value which is used internally as an 
 * identifier for the date range and a Pattern to format the logs' dates grouped by a specific date range.
 */
public final class DateRange
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;

	/**
	 * These values are the ids returned by getValue and accepted by getDateRange. Each equals the
	 * range's position in ALL_DATE_RANGES.
	 */
	private static final byte DAILY_RANGE_VALUE   = 0;
	private static final byte WEEKLY_RANGE_VALUE  = 1;
	private static final byte MONTHLY_RANGE_VALUE = 2;
	private static final byte ANNUAL_RANGE_VALUE  = 3;
	
	private static final String DAILY_RANGE_NAME_KEY   = "dateRange.label.dailyDateRange";
	private static final String WEEKLY_RANGE_NAME_KEY  = "dateRange.label.weeklyDateRange";
	private static final String MONTHLY_RANGE_NAME_KEY = "dateRange.label.monthlyDateRange";
	private static final String ANNUAL_RANGE_NAME_KEY  = "dateRange.label.annualDateRange";
	
	private static final String DATE_PATTERN = "MM-dd-yyyy";
	private static final String MONTH_PATTERN = "MM-yyyy";
	private static final String YEAR_PATTERN = "yyyy";
	
	private static final String DATE_SLASH_PATTERN = "MM/dd/yyyy";
	private static final String MONTH_SLASH_PATTERN = "MM/yyyy";
	
	/**
	 * Day and month have separate dash and slash patterns, so getPattern(false) gives "MM/dd/yyyy"
	 * or "MM/yyyy".
	 */
	public static final DateRange DAY_RANGE = new DateRange( DAILY_RANGE_NAME_KEY, DAILY_RANGE_VALUE, 
		DATE_PATTERN, DATE_SLASH_PATTERN );
	
	/**
	 * Week uses DATE_PATTERN for both forms, so it always formats with dashes, even when slashes
	 * are asked for.
	 */
	public static final DateRange WEEK_RANGE = new DateRange( WEEKLY_RANGE_NAME_KEY, WEEKLY_RANGE_VALUE, 
		DATE_PATTERN, DATE_PATTERN );
	
	public static final DateRange MONTH_RANGE = new DateRange( MONTHLY_RANGE_NAME_KEY, MONTHLY_RANGE_VALUE, 
		MONTH_PATTERN, MONTH_SLASH_PATTERN );
		
	/**
	 * The year pattern has no separator, so both forms are the same.
	 */
	public static final DateRange YEAR_RANGE = new DateRange( ANNUAL_RANGE_NAME_KEY, ANNUAL_RANGE_VALUE, 
		YEAR_PATTERN, YEAR_PATTERN );
	
	/**
	 * Keep this order in step with the *_RANGE_VALUE constants, so that
	 * ALL_DATE_RANGES[v].getValue() == v. Its length is what getDateRangeCount reports.
	 */
	public static final DateRange[] ALL_DATE_RANGES = 
	{	
		DAY_RANGE,
		WEEK_RANGE,
		MONTH_RANGE,
		YEAR_RANGE,
	};
	
	private String fName;
	private byte fValue;
	private String fPattern;
	private String fSlashPattern;
	
	/**
	 * Retrieves the Date Range object by the specified value.
	 * 
	 * @param value 
	 * the date range value
	 * 
	 * @return the date range represented by the specified value
	 */
	public static DateRange getDateRange( int value )
	{
		// Any value other than 1, 2 or 3, including negatives and out-of-range ids, falls back to
		// DAY_RANGE and does not fail.
		switch ( value )
		{
			case WEEKLY_RANGE_VALUE:  return WEEK_RANGE;
			case MONTHLY_RANGE_VALUE: return MONTH_RANGE;
			case ANNUAL_RANGE_VALUE:  return YEAR_RANGE;
			default: /*DAILY_RANGE_VALUE*/ return DAY_RANGE;
		}
	}
	
	/**
	 * The constructor is private, so the four constants above are the only instances.
	 */
	private DateRange( String name, byte value, String pattern, String slashPattern )
	{
		fName = name;
		fValue = value;
		fPattern = pattern;
		fSlashPattern = slashPattern;
	}
	
	/**
	 * Retrieves the Date Range name, which is a resource key for internationalization.
	 *
	 * @return the Date Range name
	 */
	public String getName()
	{
		return fName;
	}
	
	/**
	 * Retrieves the Date Range internal value, which is used as an identifier for the date range.
	 *
	 * @return the Date Range internal value
	 */
	public byte getValue()
	{
		return fValue;
	}
	
	/**
	 * Retrieves the Pattern to format the logs' dates grouped by this date range. 
	 *
	 * @param isDashSeparated
	 * whether to use dashes as separators (otherwise slashes will be used)
	 *
	 * @return the Pattern to format the logs' dates grouped by this date range
	 */
	public String getPattern( boolean isDashSeparated )
	{ 
		return isDashSeparated ? fPattern : fSlashPattern;
	}
	
	/**
	 * Retrieves the number of defined date ranges.
	 *
	 * @return the number of defined date ranges
	 */
	public static int getDateRangeCount()
	{ 
		return ALL_DATE_RANGES.length;
	}
}
