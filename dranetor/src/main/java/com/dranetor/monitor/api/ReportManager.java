package com.dranetor.monitor.api;

import com.dranetor.monitor.api.report.BasicReportData;
import com.dranetor.monitor.api.report.CtrlChartReportData;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ProcessActualValues;
import com.dranetor.monitor.api.report.ProcessInstAttributeData;
import com.dranetor.monitor.api.report.ProcessInstData;
import com.dranetor.monitor.api.report.QuartilReportData;
import com.dranetor.monitor.api.report.ReportConst;
import com.dranetor.monitor.api.report.SummaryReportData;
import com.dranetor.monitor.api.report.TrendReportData;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;

/**
 * 
 * The ReportManager interface  provides report operations.
 */

public abstract class ReportManager {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";


  /**
   * Subclasses supply all data access. Every report method here is built on queryProcHistory and
   * queryProcHistoryByAttribute. This per-process variant is not called by the report code in this
   * class.
   */
  public abstract ProcessActualValues[] queryProcessesActualValues(ProcessId[] p, long fromDate, long toDate ) throws APIException;

  /**
   * Both overloads return history rows for the period. clacReportData turns each row into one date
   * and one row of measure values, and getMesureDetailsData reads only the first row.
   */
  public abstract ProcessInstData[] queryProcHistory(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range  ) throws APIException;
  public abstract ProcessInstData[] queryProcHistory(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range ) throws APIException;
  
  /**
   * Unlike queryProcHistory, this takes no measures. Each returned row pairs a ProcessInstData
   * with the attribute value it was broken down by, and clacReportData keeps that pairing by
   * index.
   */
  public abstract ProcessInstAttributeData[] queryProcHistoryByAttribute(ProcessId p, OrgUnitId o, Field attribute, long fromDate, long toDate, int range  ) throws APIException;
  public abstract ProcessInstAttributeData[] queryProcHistoryByAttribute(ProcessId p, EmployeeId e, Field attribute, long fromDate, long toDate, int range ) throws APIException;

  /**
  * Basic analysis report.
  * This report displays measure values for a resource such as a employee, organization and a specified time period
  * It displays values as total for the time period
   *
   * @param p process for which data are required
   * @param o organization unit for which data are required
   * @param measures list of Measures for which data are required
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the SummaryReportData object that contains summary values and corresponding dates
   * @exception com.dranetor.monitor.api.APIException
   * @see #getQuartilReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, OrgUnitId o, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range )
 */
  public SummaryReportData getSummaryReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    // A null attribute makes this the same as the attribute variant without a breakdown, so
    // breakdown attribute values are never set on the result.
    return getSummaryReportDataByAttribute( p, o, null, measures, fromDate, toDate, range);
  }
    
  /**
  * Basic analysis report.
  * This report displays measure values for a resource such as a employee, organization and a specified time period
  * It displays values as total for the time period
   *
   * @param p process for which data are required
   * @param o organization unit for which data are required
   * @param attribute attribute to breakdown report data
   * @param measures list of Measures for which data are required
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the SummaryReportData object that contains summary values and corresponding dates
   * @exception com.dranetor.monitor.api.APIException   
   * @see #getQuartilReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, OrgUnitId o, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range )
 */
  public SummaryReportData getSummaryReportDataByAttribute(ProcessId p, OrgUnitId o, Field attribute, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    // The report object is created here and filled in place by clacReportData. If the query
    // returns no rows, it is returned without values or dates.
    SummaryReportData reportData = new SummaryReportData();
    
    // The null employee is ignored because the organization unit is non-null; clacReportData only
    // tests o to choose the query.
    clacReportData( p, o, null, attribute, measures, reportData, fromDate, toDate, range );
    
    return reportData;
  }

  /**
  * Basic analysis report.
  * This report displays detail measure values for a resource such as a employee and a specified time period
   *
   * @param p process for which data are required
   * @param e employee for which data are required
   * @param measures list of Measures for which data are required
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the SummaryReportData object that contains summary values and corresponding dates
   * @exception com.dranetor.monitor.api.APIException
   * @see #getQuartilReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, EmployeeId e, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range )
 */
  public SummaryReportData getSummaryReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    // A null attribute means no breakdown, so this returns the same data as the attribute variant
    // without breakdown values.
    return getSummaryReportDataByAttribute( p, e, null, measures, fromDate, toDate, range);
  }
  
  /**
  * Basic analysis report.
  * This report displays detail measure values for a resource such as a employee and a specified time period
   *
   * @param p process for which data are required
   * @param e employee for which data are required
   * @param attribute attribute to breakdown report data
   * @param measures list of Measures for which data are required
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the SummaryReportData object that contains summary values and corresponding dates
   * @exception com.dranetor.monitor.api.APIException
   * @see #getQuartilReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, EmployeeId e, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range )
 */
  public SummaryReportData getSummaryReportDataByAttribute(ProcessId p, EmployeeId e, Field attribute, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    SummaryReportData reportData = new SummaryReportData();

    // The null organization unit is what selects the employee query; clacReportData checks only
    // whether o is null.
    clacReportData( p, null, e, attribute, measures, reportData, fromDate, toDate, range );

    return reportData;
  }
  
  /**
  * Quartile analysis report.
  * This report divides the total average turnaround time for a process into quartiles. In this way you can analyze bottlenecks in a process.
  *     
   *
   * @param p process for which data are required
   * @param o organization unit for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the QuartilReportData  report data
   * @exception com.dranetor.monitor.api.APIException   
   * @see #getSummaryReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, OrgUnitId o, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range )
 */
  public QuartilReportData getQuartilReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    QuartilReportData reportData = new QuartilReportData();

    // The quartile, trend and control chart reports never pass an attribute, so their data is
    // never broken down by attribute values.
    clacReportData( p, o, null, null, measures, reportData, fromDate, toDate, range );

    return reportData;
  }

  /**
  * Quartile analysis report.
  * This report divides the total average turnaround time for a process into quartiles. In this way you can analyze bottlenecks in a process.
  *     
   *
   * @param p process for which data are required
   * @param e employee for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the QuartilReportData  report data
   * @exception com.dranetor.monitor.api.APIException   
   * @see #getSummaryReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, EmployeeId e, Measure[] measures, double weight, long fromDate, long toDate, int range )
   * @see #getCtrlChartReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range )
 */
  public QuartilReportData getQuartilReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range) throws APIException
  {
    QuartilReportData reportData = new QuartilReportData();

    clacReportData( p, null, e, null, measures, reportData, fromDate, toDate, range );

    return reportData;
  }

  /**
  * Trend analysis report.
  * This report compares current average turnaround time to an earlier average over the same time range.
  * It calculates the total, the average values, and can identify performance improvement or decline relative to the selected base period. 
  *     
   *
   * @param p process for which data are required
   * @param o organization unit for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param weight this is the percentage for the base period, from 0 to 1 exclusive.
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the TrendReportData  report data
   * @exception com.dranetor.monitor.api.APIException   
   * @see #getSummaryReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getQuartilReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getCtrlChartReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range )
 */
  public TrendReportData getTrendReportData(ProcessId p, OrgUnitId o, Measure[] measures, double weight, long fromDate, long toDate, int range) throws APIException
  {
    // The weight goes to the report object as given; this method does not check the documented 0
    // to 1 exclusive range.
    TrendReportData reportData = new TrendReportData( weight );

    clacReportData( p, o, null, null, measures, reportData, fromDate, toDate, range);

    return reportData;
  }

  /**
  * Trend analysis report.
  * This report compares current average turnaround time to an earlier average over the same time range.
  * It calculates the total, the average values, and can identify performance improvement or decline relative to the selected base period. 
  *     
   *
   * @param p process for which data are required
   * @param e Employee for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param weight this is the percentage for the base period, from 0 to 1 exclusive.
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return  the TrendReportData  report data
   * @exception com.dranetor.monitor.api.APIException   
   * @see #getSummaryReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getQuartilReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getCtrlChartReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range )
 */
  public TrendReportData getTrendReportData(ProcessId p, EmployeeId e, Measure[] measures, double weight, long fromDate, long toDate, int range) throws APIException
  {
    TrendReportData reportData = new TrendReportData( weight );

    clacReportData( p, null, e, null, measures, reportData, fromDate, toDate, range);

    return reportData;
  }

  /**
  * Control chart analysis report.
  * The Quality Consulting Chart report is a statistical quality control chart taking the following as data; 

  *1. Number of implicated requests divided by total number of process requests   . 
  *2. Number of passed out requests divided by total number of process requests   . 
  *3. Average completion duration of process requests  . 
  *4. Average working duration of process requests      . 
  *5. Number of enclosed requests divided by total number of process requests     . 
  *
   *Two types of control charts can be produced: 
   *    x   -   R - the Average and Range chart 
   *    p    -   np - the proportion of requests numbers and proportions chart 
   *    
   *
   * @param p process for which data are required
   * @param o organization unit for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return the CtrlChartReportData data
   * @exception com.dranetor.monitor.api.APIException
   * @see #getSummaryReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getQuartilReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, OrgUnitId o, Measure[] measures, double weight, long fromDate, long toDate, int range )
 */
  public CtrlChartReportData getCtrlChartReportData(ProcessId p, OrgUnitId o, Measure[] measures, long fromDate, long toDate, int range )
      throws APIException
  {
    CtrlChartReportData reportData = new CtrlChartReportData();

    clacReportData( p, o, null, null, measures, reportData, fromDate, toDate, range);

    return reportData;
  }

  /**
  * Control chart analysis report.
  * The Quality Consulting Chart report is a statistical quality control chart taking the following as data; 

  *1. Number of implicated requests divided by total number of process requests   . 
  *2. Number of passed out requests divided by total number of process requests   . 
  *3. Average completion duration of process requests  . 
  *4. Average working duration of process requests      . 
  *5. Number of enclosed requests divided by total number of process requests     . 
  *
   *Two types of control charts can be produced: 
   *    x   -   R - the Average and Range chart 
   *    p    -   np - the proportion of requests numbers and proportions chart 
   *    
   *
   * @param p process for which data are required
   * @param e employee  for which data are required
   * @param measures list of Measures for which data are required ( this report for single measure should be displayed )
   * @param fromDate report time period
   * @param toDate report time period
   * @param range range in section to calculate values  ( week, month, quarter )
   * @return the CtrlChartReportData data
   * @exception com.dranetor.monitor.api.APIException
   * @see #getSummaryReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getQuartilReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range)
   * @see #getTrendReportData(ProcessId p, EmployeeId e, Measure[] measures, double weight, long fromDate, long toDate, int range )
 */
  public CtrlChartReportData getCtrlChartReportData(ProcessId p, EmployeeId e, Measure[] measures, long fromDate, long toDate, int range ) throws APIException
  {
    CtrlChartReportData reportData = new CtrlChartReportData();

    clacReportData( p, null, e, null, measures, reportData, fromDate, toDate, range);

    return reportData;
  }
  
  /**
   * Shared filler for all report types. A non-null organization unit always wins; otherwise the
   * employee query runs, even if e is null. The result is one date per history row and one column
   * per kept measure.
   */
  private void clacReportData(ProcessId p, OrgUnitId o, EmployeeId e, Field attribute, Measure[] measures, 
                              BasicReportData reportData, long fromDate, long toDate, int range) throws APIException
  {
    ProcessInstData[] piData = null;
    String[] attributeValues = null;
    
    if ( o != null )
    {
      if ( attribute == null )
        piData = queryProcHistory(p, o, measures, fromDate, toDate, range);
      else
      {
        ProcessInstAttributeData[] piAttrData = null;
        
        piAttrData = queryProcHistoryByAttribute( p, o, attribute, fromDate, toDate, range);
        
        // attributeValues is sized from the attribute rows and filled in the same loop as piData,
        // so attributeValues[i] is the breakdown value of piData[i].
        if ( piAttrData != null && piAttrData.length > 0 )
        {
          attributeValues = new String[piAttrData.length];
          piData = new ProcessInstData[piAttrData.length];
          
          for ( int i=0; i < piAttrData.length; i ++ )
          {
            piData[i] = piAttrData[i].processInstData;
            attributeValues[i] = piAttrData[i].attributeVal; 
          }
        }
      }
      
    }
    else
    {
      if ( attribute == null )
        piData = queryProcHistory(p, e, measures, fromDate, toDate, range);
      else
      {
        ProcessInstAttributeData[] piAttrData = null;

        piAttrData = queryProcHistoryByAttribute( p, e, attribute, fromDate, toDate, range);
        
        // The same index pairing as in the organization unit branch: attributeValues[i] belongs to
        // piData[i].
        if ( piAttrData != null && piAttrData.length > 0 )
        {
          attributeValues = new String[piAttrData.length];
          piData = new ProcessInstData[piAttrData.length];
          
          for ( int i=0; i < piAttrData.length; i ++ )
          {
            piData[i] = piAttrData[i].processInstData;
            attributeValues[i] = piAttrData[i].attributeVal; 
          }
        }
      }
    }
    
    // Null or empty history leaves reportData as constructed: no values, dates or breakdown values
    // are set.
    if ( piData != null && piData.length > 0 )
    {
      int[] measuresIndexs = getMeasures( measures );
      
      // One row per history record and one column per kept measure, in measure order. For example,
      // 4 rows and 2 measures give a 4 by 2 table, with dates[i] holding the date of row i.
      double[][] values = new double[piData.length][measuresIndexs.length];
      long[] dates = new long[piData.length];
      
      // store the computed values.
      reportData.setValues(values);
      reportData.setDateValues(dates);
      
      // Breakdown values are attached only for attribute queries, and then they line up with the
      // rows of values.
      if ( attribute != null )
        reportData.setBreakdownAttributeValues(attributeValues);
      
      
      for ( int i=0; i < piData.length; i++ )
      {
        ProcessInstData piDataVal = piData[i];
        
        dates[i] = piDataVal.date;
        
        for ( int j =0; j < measuresIndexs.length; j ++ )
        {
          double value = 0;
          int measuresIndex = measuresIndexs[j];
          
          // basic measure indexes; anything else is a custom field index
          switch ( measuresIndex )
          {
            // Each of these count measures is the sum of two history counters; for example,
            // enclosed 3 and passedOut 2 give 5. getMesureDetailsData returns the same two
            // counters separately.
            case ReportConst.NEW_ITEMS:
              // Casting the first operand makes the addition happen in double, so large counters
              // cannot overflow integer arithmetic.
              value = (double) piDataVal.enclosed + piDataVal.passedOut;
              break;
              
            case ReportConst.OUTSTANDING_ITEMS:
              value = (double) piDataVal.passedThrough + piDataVal.passedOut;
              break;
              
            case ReportConst.RESOLVED_ITEMS:
              value = (double) piDataVal.passedIn + piDataVal.enclosed;
              break;
              
            case ReportConst.CARRIEDOVER_ITEMS:
              value = (double) piDataVal.passedThrough + piDataVal.passedIn;
              break;
              
            case ReportConst.ELAPSED_DURATION:
              // Indexes 1005 to 1007 copy the averages already held in the row, without further
              // calculation.
              value = piDataVal.avarageED;
              break;

            case ReportConst.WORKING_DURATION:
              value = piDataVal.avarageWD;
              break;

            case ReportConst.TOTAL_COST:
              value = piDataVal.avarageCost;
              break;
            
            default:
              // Custom measures arrive here with their position among the custom measures from
              // getMeasures. A basic index outside 1001 to 1007 also lands here.
              value = piDataVal.getCustomFieldValue(measuresIndex);
              break;
          }
          
          values[i][j] = value;
        }
      }
    }
  }

  private boolean isBasicMeasure( Field measure )
  {
    return ( measure instanceof Measure && ((Measure) measure).isBasicMeasure() );
  }
  
  /**
   * Maps measures to column codes. Basic measures keep getBasicIndex(), and custom ones are
   * numbered 0, 1, 2 in order of appearance. For example, basic 1005, custom A, custom B gives
   * 1005, 0, 1.
   */
  private int[] getMeasures( Measure[] measures )
  {
    int[] temp = new int[measures.length];
    
    int count = 0;
    int customCount=0;
    
    for ( int i=0; i< measures.length; i++ )
    {
      // instanceof is false for null entries. Null measures are therefore dropped, later entries
      // shift left, and the result can be shorter than the input.
      if ( measures[i] instanceof Measure )
      {
        if ( measures[i].isBasicMeasure() )
          temp[count] = measures[i].getBasicIndex();
        else
          temp[count] = customCount ++;
        
        count ++;
      }
    }
    
    int result[] = new int[count];
    
    // Trims temp to the number of entries actually kept.
    System.arraycopy(temp, 0, result, 0, count);
    
    return result;
  }
  
  /**
   * Retrieves true if the specified measure displayName contains more detailed information, false otherwise.
   *
   * @param displayName the display name of a measure descriptor object.
   * @return true if the specified measure displayName contains more detailed information, false otherwise.
   */
  public boolean measureHasDetails( String displayName )
  {
    // An unknown display name gives false rather than an exception.
    Measure measure = getMeasure( displayName );
    
    return (measure != null ? measure.hasDetails() : false);
  }

  
  /**
   * Linear search over the predefined measures by exact, case-sensitive name. The first match
   * wins, and null means not found, including for a null name.
   */
  protected final Measure getMeasure( String displayName )
  {
    for ( int i=0; i< ReportConst.PREDEFINED_MEASURES.length; i++ )
    {
      if ( ReportConst.PREDEFINED_MEASURES[i].getName().equals(displayName) )
        return ReportConst.PREDEFINED_MEASURES[i];
    }
    
    return null;
  }

  
  /**
   * Retrieves the header strings for the specified measure details.
   *
   * @param displayName the display name of a measure descriptor object.
   * @return  the header strings for the specified measure details.
   */
  public String[] getMesureDetailsHeader( String displayName ) throws APIException
  {
    Measure measure = getMeasure( displayName );
    
    // Unknown names and measures without details both end in the same APIException.
    if ( measure != null && measure.hasDetails() )
      return measure.getDetailsHeader();
    else
      throw new APIException( "measure "+displayName+" has no details" );
  }

  /**
   * Retrieves the detailed values a measure.
   *
   * @param displayName the display name of a measure descriptor object.
   * @param date report value period as long value
   * @param range report totals for period
   * @return  the measure values. Actual measure values depends on specified measure and header values for this measure
   * @exception com.dranetor.monitor.api.APIException
   * @see #getMesureDetailsHeader(String displayName)
 */
  public double[] getMesureDetailsData(String displayName,long date, int range,  ProcessId p, OrgUnitId o) throws APIException
  {
    // A single date is queried as a period that starts and ends at that date.
    return getMesureDetailsData(displayName, date, date, range, p, o);
  }

  /**
   * Retrieves the detailed values a measure.
   *
   * @param displayName the display name of a measure descriptor object.
   * @param date report value period as long value
   * @param range report totals for period
   * @return  the measure values. Actual measure values depends on specified measure and header values for this measure
   * @exception com.dranetor.monitor.api.APIException
   * @see #getMesureDetailsHeader(String displayName)
 */
  public double[] getMesureDetailsData(String displayName,long date, int range,  ProcessId p, EmployeeId e) throws APIException
  {
    // A single date is queried as a period that starts and ends at that date.
    return getMesureDetailsData(displayName, date, date, range, p, e);
  }

  /**
   * Retrieves the detailed values a measure.
   *
   * @param displayName the display name of a measure descriptor object.
   * @param fromDate report time period
   * @param toDate report time period
   * @param range  range report value period as long value
   * @return  the measure values. Actual measure values depends on specified measure and header values for this measure
   * @exception com.dranetor.monitor.api.APIException
   * @see #getMesureDetailsHeader(String displayName)
 */
  public double[] getMesureDetailsData(String displayName,long fromDate,long toDate, int range, ProcessId p, OrgUnitId o) throws APIException
  {
    Measure measure = getMeasure( displayName );
    double[] data;

    if ( measure != null && measure.hasDetails() )
    {
      // History is queried for this one measure only, and only the first returned row is read.
      ProcessInstData[] piData = queryProcHistory(p, o, new Measure[] { measure }, fromDate, toDate, range);
      
      // Always two slots. Both stay 0 when no rows come back or when the basic index is not 1001
      // to 1004.
      data = new double[2];
      
      if ( piData != null && piData.length > 0 )
      {
        switch ( measure.getBasicIndex() )
        {
          // Each pair holds the two counters that clacReportData adds up for the same index. For
          // 1003, enclosed comes first here even though the sum there lists passedIn first.
          case ReportConst.NEW_ITEMS:
            data[0] = piData[0].enclosed;
            data[1] = piData[0].passedOut;
            break;
            
          case ReportConst.OUTSTANDING_ITEMS:
            data[0] = piData[0].passedThrough;
            data[1] = piData[0].passedOut;
            break;
            
          case ReportConst.RESOLVED_ITEMS:
            data[0] = piData[0].enclosed;
            data[1] = piData[0].passedIn;
            break;
            
          case ReportConst.CARRIEDOVER_ITEMS:
            data[0] = piData[0].passedThrough;
            data[1] = piData[0].passedIn;
            break;

          default:
            break;
        }
      }
      
    }
    else
      throw new APIException( "measure "+displayName+" has no details" );

    return data;
  }


  /**
   * Retrieves the detailed values a measure.
   *
   * @param displayName the display name of a measure descriptor object.
   * @param fromDate report time period
   * @param toDate report time period
   * @param range  range report value period as long value
   * @return  the measure values. Actual measure values depends on specified measure and header values for this measure
   * @exception com.dranetor.monitor.api.APIException
   * @see #getMesureDetailsHeader(String displayName)
 */
  public double[] getMesureDetailsData(String displayName,long fromDate,long toDate, int range, ProcessId p, EmployeeId e) throws APIException
  {
    Measure measure = getMeasure( displayName );
    double[] data;

    if ( measure != null && measure.hasDetails() )
    {
      // Same as the organization unit variant, except that the history is queried for the
      // employee.
      ProcessInstData[] piData = queryProcHistory(p, e, new Measure[] { measure }, fromDate, toDate, range);
      
      // Always two slots. Both stay 0 when no rows come back or when the basic index is not 1001
      // to 1004.
      data = new double[2];
      
      if ( piData != null && piData.length > 0 )
      {
        switch ( measure.getBasicIndex() )
        {
          // Each pair holds the two counters that clacReportData adds up for the same index, in
          // the same order as the organization unit variant.
          case ReportConst.NEW_ITEMS:
            data[0] = piData[0].enclosed;
            data[1] = piData[0].passedOut;
            break;
            
          case ReportConst.OUTSTANDING_ITEMS:
            data[0] = piData[0].passedThrough;
            data[1] = piData[0].passedOut;
            break;
            
          case ReportConst.RESOLVED_ITEMS:
            data[0] = piData[0].enclosed;
            data[1] = piData[0].passedIn;
            break;
            
          case ReportConst.CARRIEDOVER_ITEMS:
            data[0] = piData[0].passedThrough;
            data[1] = piData[0].passedIn;
            break;

          default:
            break;
        }
      }
      
    }
    else
      throw new APIException( "measure "+displayName+" has no details" );

    return data;
  }
}
