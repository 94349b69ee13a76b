/*
 * Report data that reads only column 0 of BasicReportData, adding that column's average and
 * standard deviation and five quartile points from Utilities.getExcelQuartiles.
 */
package com.dranetor.monitor.api.report;

// TODO: javadoc
public class QuartilReportData extends BasicReportData 
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;

	private static final int INDEX_ZERO_PERCENTILE = 0;
	private static final int INDEX_25PERCENTILE    = 1;
	private static final int INDEX_50PERCENTILE    = 2;
	private static final int INDEX_75PERCENTILE    = 3;
	private static final int INDEX_100PERCENTILE   = 4;
	
	public double[] quartilValues;
	
	/**
	 * Holds minimum, first quartile, median, third quartile and maximum; it is filled on the first
	 * quartile request and reused afterwards, and nothing in this class clears it.
	 */
	double[] quartiles;
	
	// TODO: javadoc 
	public double getValue( int row )
	{
		return super.getValue( row, 0 );
	}
	
	// TODO: javadoc
	public double getAvarage()
	{
		return super.getAvarage( 0 );
	}
	
	// TODO: javadoc
	public double getStdDeviation()
	{
		return super.getStdDeviation( 0 );
	}
	
	// quartiles of the first column, computed once on first use
	private double getQuartiles( int quartilNum )
	{
		if (quartiles == null)
		{
			double[] colVals = getAllColValues( 0 );
			// With sorted set to false the array returned by getAllColValues is sorted in place;
			// an empty column makes getExcelQuartiles throw when it reads array[0].
			quartiles = Utilities.getExcelQuartiles( colVals, false );	
		}
		return quartiles[quartilNum];
	}
	
	// TODO: javadoc
	public double getZeroPercentile()
	{
		return getQuartiles( INDEX_ZERO_PERCENTILE );
	}
	
	// TODO: javadoc
	public double get25Percentile()
	{
		return getQuartiles( INDEX_25PERCENTILE );
	}
	
	// TODO: javadoc
	public double get50Percentile()
	{
		return getQuartiles( INDEX_50PERCENTILE );
	}
	
	// TODO: javadoc
	public double get75Percentile()
	{
		return getQuartiles( INDEX_75PERCENTILE );
	}
	
	// TODO: javadoc
	public double get100Percentile()
	{
		return getQuartiles( INDEX_100PERCENTILE );
	}
}
