package com.dranetor.monitor.api;

import com.dranetor.types.EventSummary;

/**
 * Administarion interface
 *
 */

public abstract class AdminManager {

	/**
	 * @ibmapi
	 */
	public static final String COPYRIGHT =  "Licensed Material - Property of IBM " + //$NON-NLS-1$
	        "5724-E46 " + // The program's IBM number $NON-NLS-1$
	        "(c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Creates the database.
	 * @param dbName the name of the database
	 * @param location the location of the database
	 */
	public abstract void createDatabase(String dbName,
										String location) throws APIException;

	/**
	 * Drops the database.
	 */
	public abstract void dropDatabase() throws APIException;

	/**
	 * This method determines whether or not the database has been created and populated.
	 */
	public abstract boolean isDatabaseCreated() throws APIException;

	/**
	 * Starts the scaning of the eventqueue.
	 */
	public abstract void startEventQueue() throws APIException;

	/**
	 * Stops the scaning of the event queue
	 */
	public abstract void stopEventQueue() throws APIException;

	/**
	 * Returns true if the event queue has been started
	 */
	public abstract boolean isEventQueueStarted() throws APIException;

	/**
	 * Returns a list of event processing exceptions. This list
	 * is a subset of non processed events. 
	 * @param all	When true returns all the exceptions. When false get
	 *				all the events that contains only one  exception per workflow.
	 */
	public abstract EventSummary[] getEventSummaries(boolean all) throws APIException;


	/**
	 * Starts the monitor service, either immediately or at the date and time
	 * given by the argument. The ServiceStatus Calendar objects
	 * represent the absolute date/time to start/stop the service,
	 * or null if the user only intends to start/stop the service immediately.
	 */
	public abstract void startMonitorService(ServiceStatus startStatus) throws APIException;

	/**
	 * This service will be capable of both stopping
	 * the service immediately (with no switches set) or scheduling the service to 
	 * start/stop at some date and time in the future. The argument
	 * passed to this method will contain all of the necessary information
	 * regarding when the service is to be started/stopped: the ServiceStatus
	 * <code>Calendar</code> objects contained within the object
	 * will represent the absolute date/time to start/stop the service,
	 * or <code>null</code> if the user only intends to start/stop the service immediately.
	 */
	public abstract void stopMonitorService(ServiceStatus stopStatus) throws APIException;

	/**
	 * This service will return a populated ServiceStatus object to the caller,
	 * representing the status for the current set of start and stop <code>Calendar</code>
	 * values currently associated with the monitor services.
	 */
	public abstract ServiceStatus getMonitorServiceStatus() throws APIException;

	/**
	 * Returns true if MQWF version is set
	 */
	public abstract boolean isMQWFEnabled() throws APIException;
	/**
	 * Returns true if WMQI version is set
	 */
	public abstract boolean isWMQIEnabled() throws APIException;
	/**
	 * Returns true if ICS version is set
	 */
	public abstract boolean isICSEnabled() throws APIException;

}
