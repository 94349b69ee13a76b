package com.dranetor.monitor.api.report;

/**
 * Contains Summary Report data. 
 * SummaryReportData data is a 2 dimensional array where rows represent different date groups (depending
 * on DateRange - day, week, month, etc.) and columns represent different measures.
 *
 * @see		 	DateRange
 */
public class SummaryReportData extends BasicReportData 
{
	
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	/**
	 * Retrieves the Summary Report data for the specified row and column.
	 * 
	 * @param row
	 * the date group row number (0 based)
 	 * @param col 
 	 * the column number (measure)
 	 *
	 * @return the Summary Report data for the specified row and column
	 */
	public double getValue( int row, int col )
	{
		// Behaviour comes entirely from BasicReportData, and this override adds no checks. Rows
		// are date groups and columns are measures.
		return super.getValue( row, col );
	}
	
	/**
	 * Retrieves the average value for the specified column.
	 * 
 	 * @param col 
 	 * the column number (0 based)
 	 *
	 * @return the average value for the specified column
	 */
	public double getAvarage( int col )
	{
		// Nothing is cached here, unlike the quartile and trend subclasses. Each call goes to
		// BasicReportData.
		return super.getAvarage( col );
	}
	
	/**
	 * Retrieves the standard deviation value for the specified column
	 * 
 	 * @param col 
 	 * the column number (0 based)
 	 * 
	 * @return the standard deviation value for the specified column 
	 */
	public double getStdDeviation( int col )
	{
		return super.getStdDeviation( col );
	}
}
