/*
 * Measure is a Field that also carries a basic index and an aggregate function code taken from the
 * constants below. The basic index is the position of a matching predefined measure, or -1 when
 * there is no match. The three-argument constructor fills both by searching
 * ReportConst.PREDEFINED_MEASURES for the same type and name, so a Field turned into a Measure
 * takes on predefined settings when it matches. The basic index then decides whether detail rows
 * exist and which header row they use. getMeasureName translates legacy names to current
 * predefined names.
 */
package com.dranetor.monitor.api.report;

import com.dranetor.monitor.api.Field;

// TODO: javadoc
/**
 * Measure class 
 */
public class Measure extends Field
{
	public static final int	DEFAULT_AGGREGATE = 0;
	public static final int	AVG_AGGREGATE = 1;
	public static final int	SUM_AGGREGATE = 2;
	public static final int	MIN_AGGREGATE = 3;
	public static final int	MAX_AGGREGATE = 4;
	public static final int	STD_DEV_AGGREGATE = 5;
	
	/**
	 * exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	/**
	 * Stays -1 unless the measure matches a predefined one; isBasicMeasure, hasDetails and
	 * getDetailsHeader all read it.
	 */
	private int basicIndex;
	private int aggregateFn;
	
	/**
	 * @exclude
	 */
	public Measure( byte type, String name, int basicIndex, int aggregateFn )
	{
		super( type, name );
		this.basicIndex = basicIndex;
		this.aggregateFn = aggregateFn;
	}
	
	/**
	 * @exclude
	 */
	public Measure( Measure another )
	{
		super( another.getType(), another.getName() );
		this.basicIndex = another.getBasicIndex();
		this.aggregateFn = another.getAggregateFn();
	}
	
	/**
	 * @exclude
	 */
	public Measure( Field field )
	{
		this( field.getType(), field.getName(), DEFAULT_AGGREGATE );
	}
	
	/**
	 * @exclude
	 */
	public Measure( byte aType, String name, int aggregateFn )
	{
		super( aType, name );
		// Default for a measure with no predefined match; the loop replaces it on the first entry
		// with equal type and name.
		basicIndex = -1;
		this.aggregateFn = aggregateFn;
		
		// for predefined add basic type and index
		for ( int i = 0 ; i < ReportConst.PREDEFINED_MEASURES.length ; ++i )
		{
			Measure measure = ReportConst.PREDEFINED_MEASURES[ i ];
			if ( ( measure.getType() == aType ) &&
				measure.getName().equals( name )  )
			{
				basicIndex = measure.getBasicIndex();
				// A predefined match overrides the aggregate passed in, so giving SUM_AGGREGATE
				// for a predefined name still keeps the predefined aggregate.
				this.aggregateFn = measure.getAggregateFn();
				break;
			}
		}
	}
	
	/**
	 * @exclude
	 */
	public boolean isBasicMeasure()
	{
		return basicIndex != -1;
	}
	
	/**
	 * @exclude
	 */
	public int getBasicIndex()
	{
		return basicIndex;
	}

	// TODO: javadoc
	public int getAggregateFn()
	{
		return aggregateFn;
	}

	// TODO: javadoc
	public void setAggregateFn( int value )
	{
		aggregateFn = value;
	}
	
	/**
	 * @exclude
	 */
	public String getDisplayName()
	{
		return getName();
	}
	
	/**
	 * @exclude
	 */
	public boolean equals( Object another )
	{
		if ( another instanceof Measure )
		{
			// The aggregate function is not compared, so two measures that differ only in
			// aggregateFn are equal.
			Measure anotherAttr = ( Measure )another;
			return ( getDisplayName().equals( anotherAttr.getDisplayName() ) &&
				getType() == anotherAttr.getType() &&
				getBasicIndex() == anotherAttr.getBasicIndex() );
		}
		return false;
	}
	
	/**
	 * @exclude
	 */
	public boolean hasDetails()
	{
		switch ( getBasicIndex() )
		{
			case ReportConst.NEW_ITEMS:
			case ReportConst.OUTSTANDING_ITEMS:
			case ReportConst.RESOLVED_ITEMS:
			case ReportConst.CARRIEDOVER_ITEMS:
			return true;
			
			default:
			return false;
		}
	}
	
	/**
	 * @exclude
	 */
	public String[] getDetailsHeader()
	{
		int index = -1;
		switch ( getBasicIndex() )
		{
			case ReportConst.NEW_ITEMS:
			index = 0;
			break;
			
			case ReportConst.OUTSTANDING_ITEMS:
			index = 1;
			break;
			
			case ReportConst.RESOLVED_ITEMS:
			index = 2;
			break;
			
			case ReportConst.CARRIEDOVER_ITEMS:
			index = 3;
			break;
		}
		
		// An unmatched basic index yields an empty array rather than null; the four matched cases
		// pick rows 0 to 3 of BASIC_MEASURES_HEADERS.
		return (index == -1) ? new String[0] : ReportConst.BASIC_MEASURES_HEADERS[ index ];
	}
	
	private static final String [] PREDEFINED_MEASURES_OLD_NAMES = 
	{   "Number of new items",
		"Number of outstanding items",
		"Number of resolved items",
		"Number of carried over items",
		"Average elapsed duration",
		"Average working duration",
		"Average cost"
	};
	
	/**
	 * Maps an old predefined measure name to the current one; other names are returned unchanged.
	 */
	public static String getMeasureName( String aName )
	{
		for (int i = 0 ; i < PREDEFINED_MEASURES_OLD_NAMES.length ; ++i )
		{
			// Position i must line up with position i of PREDEFINED_MEASURES; for example "NUMBER
			// OF NEW ITEMS" matches case-insensitively and returns the name of predefined measure
			// 0.
			if ( PREDEFINED_MEASURES_OLD_NAMES[i].equalsIgnoreCase(aName) )
			{
				aName = ReportConst.PREDEFINED_MEASURES[i].getName();
				break;
			}
		}
		
		return aName;
	}
}
