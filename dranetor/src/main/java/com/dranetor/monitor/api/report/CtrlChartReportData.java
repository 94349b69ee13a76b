/*
 * Control-chart data over value column 0. The average and standard deviation are computed on first
 * use and cached. The control limits lie three standard deviations either side of the average.
 */
package com.dranetor.monitor.api.report;

@SuppressWarnings("serial")
public class CtrlChartReportData extends BasicReportData
{
	public final static String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-E46" +
		" (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
		" by GSA ADP Schedule Contract with IBM Corp.";

	private double fSD; 

    private double fAvarage;

	public double getValue(int row){
		return super.getValue(row, 0);
	}

	public double getAvarage(){
		// Zero marks the cache as empty, so a column whose real average is 0 is recomputed on
		// every call.
		if(fAvarage == 0){
			fAvarage = super.getAvarage(0);
		}
		return fAvarage;

	}

	public double getStdDeviation(){
		if(fSD == 0){
			fSD = super.getStdDeviation(0);
		}
		return fSD;

	}

	/**
	 * Example: average 10 and deviation 2 give an upper limit of 16 and, below, a lower limit of
	 * 4.
	 */
	public double getUpperCtrlLimit(){
		return ((getStdDeviation())*3)+getAvarage();
	}

	public double getLowerCtrlLimit(){
		return getAvarage()-(getStdDeviation()*3);
	}


}
