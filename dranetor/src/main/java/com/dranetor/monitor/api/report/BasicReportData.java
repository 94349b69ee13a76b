/*
 * Abstract serializable base for report data: parallel arrays of dates, value rows and breakdown
 * attributes, which are set and read by row index. Subclasses compute column averages and standard
 * deviations through protected helpers. The distinct breakdown values are built lazily on first
 * request and cached for later calls.
 */
package com.dranetor.monitor.api.report;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BasicReportData implements Serializable
{
	/**
	 *   Indicates copyright restrictions.
	 */
	public final static String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-E46" +
		" (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
		" by GSA ADP Schedule Contract with IBM Corp.";

	private long[] fDateValues;
	private double[][] fValues;
	
	private String[] fBreakdownAttrVals;
	private ArrayList fDistinctBreakdownAttrVals;

	public int getRowCounts()
	{
		// Uses the shorter of the two arrays, so five dates and four value rows give 4; if either
		// array is null the count is 0.
		return (fDateValues != null && fValues != null ) ? Math.min(fDateValues.length, fValues.length) : 0;
	}

	public long[] getDateValues()
	{
		return fDateValues;
	}

	public long getDate(int row)
	{
		// Unlike getValue, this method has no null guard, so it throws when no dates are set.
		return fDateValues[row];
	}

	public double getValue(int row, int col)
	{
		// Returns 0 when no values are set at all; a row or column out of range still throws.
		return fValues != null ? fValues[row][col] : 0; 
	}

	public String[] getBreakdownAttributeValues(){
	   return fBreakdownAttrVals;
	}
	
	public String getBreakdownAttribute(int row){
		if (fBreakdownAttrVals == null)
			return null;
		return fBreakdownAttrVals[row];
	}

	protected double getAvarage(int col)
	{
		double[] colValues = getAllColValues(col);
		return colValues != null ? Utilities.getAverage(colValues) : 0;
	}

	protected double getStdDeviation(int col)
	{
		double[] colValues = getAllColValues(col);
		return colValues != null ? Utilities.getStandardDeviation(colValues) : 0;
	}

	/**
	 * Builds one entry per row of fValues, so every row must have at least col+1 entries. A null
	 * return makes the average and deviation helpers report 0.
	 */
	protected double[] getAllColValues(int col)
	{
		if (fValues == null) {
			return null;
		}

		double[] colValues = new double[fValues.length];

		for (int i = 0; i < fValues.length; i++) {
			colValues[i] = fValues[i][col];
		}

		return colValues;
	}

	public void setDateValues(long[] dateValues)
	{
		fDateValues = dateValues;
	}

	public void setValues(double[][] values)
	{
		fValues = values;
	}

	public void setBreakdownAttributeValues(String[] attrValues){
		fBreakdownAttrVals = attrValues;
	}
	
	public ArrayList getDistinctAttrValues(){
		// The list is built only when it is missing or empty and attribute values exist, so later
		// calls reuse the cached list. Values keep their first-seen order, for example
		// {"A","B","A"} gives [A, B].
		if ((fDistinctBreakdownAttrVals == null || fDistinctBreakdownAttrVals.size()==0)
				&& (fBreakdownAttrVals != null && fBreakdownAttrVals.length != 0))
		{
			fDistinctBreakdownAttrVals = new ArrayList();
			fDistinctBreakdownAttrVals.add(fBreakdownAttrVals[0]);
			for (int i=1;i<fBreakdownAttrVals.length;i++){
				boolean unique = true;
				for (int j=0;j<fBreakdownAttrVals.length;j++){
					 if (fDistinctBreakdownAttrVals.contains(fBreakdownAttrVals[i])){
					 	unique = false;
					 	break;
					 }	

				}
				if (unique) fDistinctBreakdownAttrVals.add(fBreakdownAttrVals[i]);
			}
		}
		return fDistinctBreakdownAttrVals;
	}

	public int getNumDistinctAttrVals(){
		if (fDistinctBreakdownAttrVals == null || fDistinctBreakdownAttrVals.size()==0)
				getDistinctAttrValues();
		if (fDistinctBreakdownAttrVals == null || fDistinctBreakdownAttrVals.size() == 0)
			return 0;
		else
		  	return fDistinctBreakdownAttrVals.size();
	}
	
	public String getDistinctBreakdownAttrValAt(int index){
		if (fDistinctBreakdownAttrVals == null || fDistinctBreakdownAttrVals.size()==0)
				getDistinctAttrValues();
		if (fDistinctBreakdownAttrVals == null || fDistinctBreakdownAttrVals.size() == 0)
			return null;
		else
			return (String) fDistinctBreakdownAttrVals.get(index);
	}
}
