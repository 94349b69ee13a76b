package com.dranetor.monitor.api.report;

import com.dranetor.monitor.metamodel.Types;

// TODO: javadoc
public interface ReportConst 
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * These are report type codes. REPORT_TYPE_BOTH is 0.
	 */
	public static final byte REPORT_TYPE_BOTH  = 0;
	public static final byte REPORT_TYPE_TABLE = 1;
	public static final byte REPORT_TYPE_GRAPH = 2;
	
	/**
	 * Analysis type codes start at 1, so 0 matches none of them.
	 */
	public static final byte ANALYSIS_TYPE_BASIC    = 1;
	public static final byte ANALYSIS_TYPE_QUARTILE = 2;
	public static final byte ANALYSIS_TYPE_TREND    = 3;
	public static final byte ANALYSIS_TYPE_CONTROL  = 4;
	
	// basic measures indexes 
	public static final int USER_MEASURE           = 1000;  // user defined
	/**
	 * Basic measure indexes are 1001..1007, above USER_MEASURE. Measure.hasDetails and
	 * getDetailsHeader switch on the first four.
	 */
	public static final int NEW_ITEMS              = USER_MEASURE + 1;
	public static final int OUTSTANDING_ITEMS      = USER_MEASURE + 2;
	public static final int RESOLVED_ITEMS         = USER_MEASURE + 3;
	public static final int CARRIEDOVER_ITEMS      = USER_MEASURE + 4;
	/**
	 * These three are paired with AVG_AGGREGATE in PREDEFINED_MEASURES, while the four counts
	 * above use SUM_AGGREGATE.
	 */
	public static final int ELAPSED_DURATION       = USER_MEASURE + 5;
	public static final int WORKING_DURATION       = USER_MEASURE + 6;
	public static final int TOTAL_COST             = USER_MEASURE + 7;
	

	//Basic measures
	public static final Measure[] PREDEFINED_MEASURES =
	{
		new Measure( Types.INTEGER,  "reportConst.label.numberOfNewItemsMeasure", 					NEW_ITEMS, 		   Measure.SUM_AGGREGATE ), 
		new Measure( Types.INTEGER,  "reportConst.label.numberOfOutstandingItemsMeasure", 			OUTSTANDING_ITEMS, Measure.SUM_AGGREGATE ), 
		new Measure( Types.INTEGER,  "reportConst.label.numberOfResolvedItemsMeasure", 				RESOLVED_ITEMS, 	 Measure.SUM_AGGREGATE ), 
		new Measure( Types.INTEGER,  "reportConst.label.numberOfCarriedOverItemsMeasure", 				CARRIEDOVER_ITEMS, Measure.SUM_AGGREGATE ), 
		new Measure( Types.DURATION,          "reportConst.label.averageElapsedDurationMeasure",  ELAPSED_DURATION,      Measure.AVG_AGGREGATE ), 
		new Measure( Types.DURATION,          "reportConst.label.averageWorkingDurationMeasure",  WORKING_DURATION,      Measure.AVG_AGGREGATE ), 
		new Measure( Types.COST,            "reportConst.label.averageCostMeasure",           TOTAL_COST,        Measure.AVG_AGGREGATE ),
	};
	
	// Basic header indexes
	public static final int PASSED_IN_INDEX          =0;
	/**
	 * These are positions in BASIC_HEADERS_NAMES, so both must keep the same order.
	 */
	public static final int PASSED_OUT_INDEX         =1;
	public static final int PASSED_THROUGH_INDEX     =2;
	public static final int ENCLOSED_INDEX           =3;
	/**
	 * Header order here puts working duration before elapsed duration (4, 5), unlike the measure
	 * indexes, where elapsed is 1005 and working is 1006. Map between the two by name, not by
	 * offset.
	 */
	public static final int AVG_WORKING_DURATION_INDEX = 4;
	public static final int AVG_ELAPSED_DURATION_INDEX = 5;
	public static final int AVG_COST_INDEX             = 6;
	/**
	 * USER_DEFINED_INDEX 7 is the last slot, so BASIC_HEADERS_NAMES must hold eight keys, at
	 * positions 0 to 7.
	 */
	public static final int USER_DEFINED_INDEX         = 7;
	
	/**
	 * BASIC_MEASURES_HEADERS reads this array by its simple name, so it must stay declared below
	 * it, or the forward reference will not compile.
	 */
	public static final String[] BASIC_HEADERS_NAMES =
	{
		"reportConst.label.passedInHeader",
		"reportConst.label.passedOutHeader",
		"reportConst.label.passedThroughHeader",
		"reportConst.label.enclosedHeader",
		"reportConst.label.averageWorkingDurationHeader",
		"reportConst.label.averageElapsedDurationHeader",
		"reportConst.label.averageCostHeader",
		"reportConst.label.userDefinedHeader"
	};

	/**
	 * Rows follow Measure.getDetailsHeader: 0 new, 1 outstanding, 2 resolved, 3 carried over. For
	 * example, row 0 holds the enclosed and passed-out header keys.
	 */
	public static final String[][] BASIC_MEASURES_HEADERS =
	{
		{ BASIC_HEADERS_NAMES[ENCLOSED_INDEX],        BASIC_HEADERS_NAMES[PASSED_OUT_INDEX] },
		{ BASIC_HEADERS_NAMES[PASSED_THROUGH_INDEX],  BASIC_HEADERS_NAMES[PASSED_OUT_INDEX] },
		{ BASIC_HEADERS_NAMES[ENCLOSED_INDEX],        BASIC_HEADERS_NAMES[PASSED_IN_INDEX] },
		{ BASIC_HEADERS_NAMES[PASSED_THROUGH_INDEX],  BASIC_HEADERS_NAMES[PASSED_IN_INDEX] }
	};
}
