package com.dranetor.monitor.api.report;

// TODO: javadoc
public class TrendReportData extends BasicReportData 
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;

	/**
	 * This is the EWMA smoothing weight. A weight of 1 makes the trend equal the values, and 0
	 * repeats the first value on every row.
	 */
	private double fWeight;
	private double[] fTrendValues;
	
	// TODO: javadoc
	public TrendReportData( double weight )
	{
		fWeight = weight;
	}
	
	// TODO: javadoc
	public double getValue( int row )
	{
		return super.getValue( row, 0 );
	}
	
	// TODO: javadoc
	public double getTrendValue( int row )
	{
		return getTrendValues()[row];
	}

	// TODO: javadoc
	public double[] getTrendValues()
	{
		// EWMA of the first column, computed once on first use
		if ( fTrendValues == null )
		{
			double[] colVals = getAllColValues( 0 );
			// An empty column makes getEWMA throw ArrayIndexOutOfBoundsException.
			fTrendValues = Utilities.getEWMA( colVals, fWeight );
		}	
		
		// The cached array itself is returned. Changing it changes every later trend result.
		return fTrendValues;
	}
	
	// TODO: javadoc
	public double getAvarage()
	{
		return super.getAvarage( 0 );
	}
	
	// TODO: javadoc
	public double getTrendValuesAvarage()
	{
		return Utilities.getAverage( getTrendValues() );
	}
	
	// TODO: javadoc
	public double getStdDeviation()
	{
		return super.getStdDeviation( 0 );
	}
	
	// TODO: javadoc
	public double getTrendValuesStdDeviation()
	{
		return Utilities.getStandardDeviation( getTrendValues() );
	}
}
