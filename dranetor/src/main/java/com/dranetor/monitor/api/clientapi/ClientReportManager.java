package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.ReportManager;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ProcessActualValues;
import com.dranetor.monitor.api.report.ProcessInstAttributeData;
import com.dranetor.monitor.api.report.ProcessInstData;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;

/**
 * Report queries for a ClientMonitorServer. Each call forwards to the server's client agent with
 * the server's current security context and wraps RemoteException in NetworkException.
 */
class ClientReportManager extends ReportManager {
    public static final String COPYRIGHT ="Licensed Material - Property of "
	+ "Example Vendor 5724-E46 (c) Copyright "
	+ "Example Vendor Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+ "disclosure restricted by GSA ADP Schedule "
	+ "Contract with Example Vendor Inc.";

    private ClientMonitorServer fServer;
    /**
     * Captured once at construction and never refreshed here. After the server's close() it still
     * refers to the removed bean.
     */
    private ClientAgent fClientAgent;

    ClientReportManager(ClientMonitorServer aServer)
	throws APIException {
	fServer = aServer;
	// May look up and create the agent bean. Any NetworkException propagates, so no half-built
	// manager is returned.
	fClientAgent = fServer.getClientAgent();
    }



    //--------------------------------
    // QUERY PROCESS ACTUAL VALUES
    //--------------------------------
    /**
     * This method collects the actual values for measures of the
     * given processes
     *
     * @param aProcessIds array of process identities.
     *
     * @param aFromDate begin date range.
     *
     * @param aToDate end date range.
     *
     * @return An array of ProcessActualValues.
     *
     * @exception NetworkException if the remote call fails
     */
    public ProcessActualValues[] queryProcessesActualValues(ProcessId[] aProcessIds,
    	long aFromDate, long aToDate)
    	throws APIException {
    	// Category 512 is the report debug category. A null array is logged as 0 elements so
    	// building the message cannot throw.
    	if (Logger.categoriesEnabled(512)) {
    		Logger.debug("ClientReportManager : queryProcessesActualValues is called "
    			+ "with parameter(s): ProcessId[] with "
    			+ (((aProcessIds != null) ? aProcessIds.length : 0) + " element(s) ")
    			+ "," + "fromDate \"" + aFromDate + "\", "
    			+ "toDate \"" + aToDate + "\" ",
    			512);
    	}

    	try {
    		// Logged before the remote call, so it does not mean the call succeeded.
    		if (Logger.categoriesEnabled(512)) {
    			Logger.debug("ClientReportManager : exit queryProcessesActualValues ",
    				512);
    		}

    		// The context is read from the server at each call rather than at construction, so a
    		// login after this manager was created still applies. The array is forwarded as given,
    		// null included.
    		return fClientAgent.queryProcessActualValues(
    				fServer.getContext(), aProcessIds, aFromDate, aToDate);

    	}
    	catch (RemoteException rex) {
    		throw new NetworkException(rex);
    	}

    }



    //--------------------------------
    // QUERY PROCESS HISTORY USING GROUP
    //--------------------------------
    /**
     * This method collects history values for measures of a process
     * for an organization unit
     *
     * @param aProcessId process identity.
     *
     * @param aOrgUnitId organization unit identity.
     *
     * @param aMeasures array of measures to be calculated.
     *
     * @param aFromDate begin date range.
     *
     * @param aToDate end date range.
     *
     * @param aInterval the range passed to the client agent.
     *
     * @return An array of ProcessInstData.
     *
     * @exception NetworkException if the remote call fails
     */
    public ProcessInstData[] queryProcHistory(ProcessId aProcessId,
    	OrgUnitId aOrgUnitId, Measure[] aMeasures,
    	long aFromDate, long aToDate, int aInterval)
    	throws APIException {
    	if (Logger.categoriesEnabled(512)) {
    		Logger.debug("ClientReportManager : queryProcHistory is called "
    			+ "with parameter(s): "
    			+ "processId \"" + aProcessId + "\", "
    			+ "orgUnitId \"" + aOrgUnitId + "\", "
    			+ "Measure[] with " +
    				((aMeasures != null) ? aMeasures.length : 0) + " element(s) "
    			+ "," + "fromDate \"" + aFromDate + "\", "
    			+ "toDate \"" + aToDate+ "\", "
    			+ "range \"" + aInterval + "\" ",
    			512);
    	}

    	try {
    		if (Logger.categoriesEnabled(512)) {
    			Logger.debug("ClientReportManager : exit queryProcHistory ",
    				512);
    		}

    		// The org unit form passes null in the employee position; the employee overload
    		// mirrors this with the org unit position null. Swapping the two positions would send
    		// the id in the wrong role.
    		return fClientAgent.queryProcHistory(fServer.getContext(),
    				aProcessId, aOrgUnitId, null, aMeasures,
    				aFromDate, aToDate, aInterval);

    	}
    	catch (RemoteException rex) {
    		throw new NetworkException(rex);
    	}
    }



    //--------------------------------
    // QUERY PROCESS HISTORY USING ACTOR
    //--------------------------------
    /**
     * This method collects history values for measures of a process
     * for an employee
     *
     * @param aProcessId process identity.
     *
     * @param aEmployeeId employee identity.
     *
     * @param aMeasures array of measures to be calculated.
     *
     * @param aFromDate begin date range.
     *
     * @param aToDate end date range.
     *
     * @param aInterval the range passed to the client agent.
     *
     * @return An array of ProcessInstData.
     *
     * @exception NetworkException if the remote call fails
     */
    public ProcessInstData[] queryProcHistory(ProcessId aProcessId,
    	EmployeeId aEmployeeId, Measure[] aMeasures,
    	long aFromDate, long aToDate, int aInterval)
    	throws APIException {
    	if (Logger.categoriesEnabled(512)) {
    		Logger.debug("ClientReportManager : queryProcHistory is called "
    			+ "with parameter(s): "
    			+ "processId \"" + aProcessId + "\", "
    			+ "employeeId \"" + aEmployeeId + "\", "
    			+ "Measure[] with " +
    				((aMeasures != null) ? aMeasures.length : 0) + " element(s) "
    			+ "," + "fromDate \"" + aFromDate + "\", "
    			+ "toDate \"" + aToDate+ "\", "
    			+ "range \"" + aInterval + "\" ",
    			512);
    	}

    	try {
    		if (Logger.categoriesEnabled(512)) {
    			Logger.debug("ClientReportManager : exit queryProcHistory ",
    				512);
    		}

    		// The employee form passes null in the org unit position, the reverse of the org unit
    		// overload.
    		return fClientAgent.queryProcHistory(fServer.getContext(),
    				aProcessId, null, aEmployeeId, aMeasures,
    				aFromDate, aToDate, aInterval);

    	}
    	catch (RemoteException rex) {
    		throw new NetworkException(rex);
    	}
    }




    //--------------------------------
    // QUERY PROCESS HISTORY BY ATTRIBUTE USING GROUP
    //--------------------------------
    /**
     * This method collects history values of a process by attribute
     * for an organizational unit
     *
     * @param aProcessId process identity.
     *
     * @param aOrgUnitId organizational unit identity.
     *
     * @param aProcessAttribute process attribute to be calculated.
     *
     * @param aFromDate begin date range.
     *
     * @param aToDate end date range.
     *
     * @param aInterval the range passed to the client agent.
     *
     * @return An array of ProcessInstAttributeData.
     *
     * @exception NetworkException if the remote call fails
     */
    public ProcessInstAttributeData[] queryProcHistoryByAttribute(
    	ProcessId aProcessId, OrgUnitId aOrgUnitId, Field aProcessAttribute,
    	long aFromDate, long aToDate, int aInterval) throws APIException {
    	if (Logger.categoriesEnabled(512)) {
    		Logger.debug("ClientReportManager : queryProcHistory is called "
    			+ "with parameter(s): "
    			+ "processId \"" + aProcessId + "\", "
    			+ "orgUnitId \"" + aOrgUnitId + "\", "
    			+ "attribute \"" + aProcessAttribute + "\", "
    			+ "fromDate \"" + aFromDate + "\", "
    			+ "toDate \"" + aToDate+ "\", "
    			+ "range \"" + aInterval + "\" ",
    			512);
    	}

    	try {
    		if (Logger.categoriesEnabled(512)) {
    			Logger.debug("ClientReportManager : exit queryProcHistory ",
    				512);
    		}

    		// Same pairing as queryProcHistory: the org unit goes second and null sits in the
    		// employee position.
    		return fClientAgent.queryProcHistoryByAttribute(fServer.getContext(),
    				aProcessId, aOrgUnitId, null, aProcessAttribute,
    				aFromDate, aToDate, aInterval);

    	}
    	catch (RemoteException rex) {
    		throw new NetworkException(rex);
    	}
    }



    //--------------------------------
    // QUERY PROCESS HISTORY BY ATTRIBUTE USING ACTOR
    //--------------------------------
    /**
     * This method collects history values of a process by attribute
     * for an employee
     *
     * @param aProcessId process identity.
     *
     * @param aEmployeeId employee identity.
     *
     * @param aProcessAttribute process attribute to be calculated.
     *
     * @param aFromDate begin date range.
     *
     * @param aToDate end date range.
     *
     * @param aInterval the range passed to the client agent.
     *
     * @return An array of ProcessInstAttributeData.
     *
     * @exception NetworkException if the remote call fails
     */
    public ProcessInstAttributeData[] queryProcHistoryByAttribute(
    	ProcessId aProcessId, EmployeeId aEmployeeId, Field aProcessAttribute,
    	long aFromDate, long aToDate, int aInterval) throws APIException {
    	if (Logger.categoriesEnabled(512)) {
    		Logger.debug("ClientReportManager : queryProcHistoryByAttribute is called "
    			+ "with parameter(s): "
    			+ "processId \"" + aProcessId + "\", "
    			+ "employeeId \"" + aEmployeeId + "\", "
    			+ "attribute \"" + aProcessAttribute + "\", "
    			+ "fromDate \"" + aFromDate + "\", "
    			+ "toDate \"" + aToDate+ "\", "
    			+ "range \"" + aInterval + "\" ",
    			512);
    	}

    	try {
    		if (Logger.categoriesEnabled(512)) {
    			Logger.debug("ClientReportManager : exit queryProcHistoryByAttribute ",
    				512);
    		}

    		// The employee goes third with null in the org unit position, mirroring the org unit
    		// overload of queryProcHistoryByAttribute.
    		return fClientAgent.queryProcHistoryByAttribute(fServer.getContext(),
    				aProcessId, null, aEmployeeId, aProcessAttribute,
    				aFromDate, aToDate, aInterval);

    	}
    	catch (RemoteException rex) {
    		throw new NetworkException(rex);
    	}
    }


}
