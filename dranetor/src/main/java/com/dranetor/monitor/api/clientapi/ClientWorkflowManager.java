/*
 * Client-side workflow manager that passes process and activity work to a remote client agent and
 * restricts notification work to the current user. Deleting process instances, running actions and
 * reassigning activities each send the server's context and the caller's arguments to the client
 * agent, and turn a RemoteException into a NetworkException. The two notification queries add a
 * user-id condition taken from the server context, then let the superclass run the query. Changing
 * notification status builds an update query and runs it through the server. When debug category
 * 1024 is enabled, each public method logs its entry and exit.
 */
package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.WorkflowManager;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.Notification;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;

/**
 * Provides an interface for obtaining information related to workflow entities,
 * such as processes, activities, people, assigned work items, statuses, etc.
 */
class ClientWorkflowManager extends WorkflowManager
{
    

/******************************************************************************
 *                           FIELDS
 *****************************************************************************/

	/**
	 *   Indicates copyright restrictions.
	 */
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-E46" +
		" (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
		" by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The Server
	 */
	private ClientMonitorServer fServer;
	
	/**
	 * The Client Agent.
	 */
	private ClientAgent fClientAgent;


/******************************************************************************
 *                           CONSTRUCTORS
 *****************************************************************************/
  
	/**
	 * Creates a WorkflowManager object.
	 * 
	 * @param server	The MonitorServer object which created this object.
	 * @throws APIException
	 */
	ClientWorkflowManager(ClientMonitorServer server) 
		throws APIException 
	{
		// The superclass receives the same server, and this class keeps its own typed reference so
		// it can reach the client agent and the context.
		super(server);

		fServer = server;
		// The agent is fetched once here and reused by every remote call, so the server must
		// already hold its client agent when this constructor runs.
		fClientAgent = server.getClientAgent();
	}

    
/******************************************************************************
 *                      PUBLIC METHODS
 *****************************************************************************/

    public void deleteProcessInstances(ProcessId processId, long period) 
		throws APIException 
	{
		if (Logger.categoriesEnabled(1024)) 
		{
		    Logger.debug(
		        "ClientWorkflowManager : deleteProcessInstances is called with "
		        + "parameter(s): "
		        + "processId " + "\"" + processId + "\"" + ", "
		        + "period " + "\"" + period + "\"" + " "
		        , 1024);
		}

		// A negative period returns after logging exit and makes no remote call; zero and positive
		// periods are passed on unchanged.
		if (period < 0) {
			if (Logger.categoriesEnabled(1024)) {
			    Logger.debug(
			        "ClientWorkflowManager : exit deleteProcessInstances", 
			        1024);
			}

			return;
		}

        try 
        {
        	// Each remote call carries the server's current context, which is the same object the
        	// notification methods read the user id from.
        	fClientAgent.deleteProcessInstances(fServer.getContext(), processId, period);
        }
		catch (RemoteException e)
        {
			// Callers see only API exceptions; the RemoteException travels inside the
			// NetworkException.
			throw new NetworkException(e);
        }
		
		if (Logger.categoriesEnabled(1024)) {
		    Logger.debug(
		        "ClientWorkflowManager : exit deleteProcessInstances", 
		        1024);
		}
    }

    /**
     * The action code is passed to the agent as given; this class does not check it.
     */
    public void doAction(ProcessInstanceId processInstanceId, int action) 
    	throws APIException 
    {
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : doAction is called with "
				+ "parameter(s): "
				+ "processInstanceId " + "\"" + processInstanceId +
				"\"" + ", "
				+ "action " + "\"" + action + "\"" + " "
				, 1024);
		}

		try
		{
			// When the remote call fails, the exception is thrown before the exit log line, so a
			// failed call leaves only the entry line.
			fClientAgent.doAction(fServer.getContext(), processInstanceId, action);
		}
		catch (RemoteException e)
        {
			throw new NetworkException(e);
        }
				
		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit doAction", 
				1024);
		}
    }

    /**
     * Same flow as the process-instance overload, but for a single activity instance.
     */
    public void doAction(ActivityInstanceId activityInstanceId, int action) 
    	throws APIException 
    {
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : doAction is called with "
				+ "parameter(s): "
				+ "activityInstanceId " + "\""
				+ activityInstanceId + "\"" + ", "
				+ "action " + "\"" + action + "\"" + " "
				, 1024);
		}

		try
		{
            fClientAgent.doAction(fServer.getContext(), activityInstanceId, action);
		}
		catch (RemoteException e)
        {
			throw new NetworkException(e);
        }
				
		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit doAction", 
				1024);
		}
    }

    /**
     * Both employee ids go to the agent unchanged, and a null id is logged as null.
     */
    public void reassign(ActivityInstanceId activityInstanceId, 
    	EmployeeId fromEmployee, EmployeeId toEmployee) 
    	throws APIException 
    {
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : reassign is called with "
				+ "parameter(s): "
				+ "activityInstanceId " + "\"" + activityInstanceId
				+ "\"" + ", "
				+ "fromEmployee " + "\"" + fromEmployee + "\"" + ", "
				+ "toEmployee " + "\"" + toEmployee + "\"" + " "
				, 1024);
		}
            
		try
		{ 
            // Any check that fromEmployee holds the work item is left to the agent.
            fClientAgent.reassign(fServer.getContext(), activityInstanceId, fromEmployee, toEmployee);
		}
		catch (RemoteException e)
        {
			throw new NetworkException(e);
        }
            
		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit reassign",
				1024);
		}
    }

    /**
     * Add query conditions of current user to input query
     * get work item notifications that are associated to current employee id.
     * 
     * @param query The query to get notifications.
     * @return
     * @throws APIException
     */
    public int queryNotificationsCount(Query query)
		throws APIException	
	{
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : queryNotificationsCount is called with "
				+ "parameter(s): "
				+ "query " + "\""
				+ query + "\"" + ", "
				, 1024);

		}
            
		// The result of append is used from here on, so the condition added for the current user
		// always reaches the superclass call.
		query = query.append(Notification.userId + "= ?");
		// The user id is bound at the index returned by getParametersCount, the next zero-based
		// slot used by the other query builders here. For example, a query that already holds two
		// bound values gets the user id at index 2.
		query.setString(query.getParametersCount(), fServer.getContext().getUserId());

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit queryNotificationsCount",
				1024);
		}
        
		// The exit line is logged before the superclass runs the query, so a failure in the count
		// appears in the log after the exit line.
		return super.queryNotificationsCount(query);
    }

	/**
	 * Get work item notifications that are associated to current employee Id.
	 * 
	 * @param query The query to get notifications.
	 */
	public RecordSet queryNotifications(Query query, int start, int count) 
		throws APIException
	{
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : queryNotifications is called with "
				+ "parameter(s): "
				+ "query " + "\""
				+ query + "\"" + ", "
				+ "start " + "\"" + start + "\"" + ", "
				+ "count " + "\"" + count + "\"" + " "
				, 1024);
		}
            
		// Same current-user restriction as the count method, so a count and a later page of
		// results cover the same notifications.
		query = query.append(Notification.userId + "= ?");
		query.setString(query.getParametersCount(), fServer.getContext().getUserId());

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit queryNotifications",
				1024);
		}
        
		// The start and count paging values pass through untouched.
		return super.queryNotifications(query, start, count);
	}

	/**
	 * Change status of notifications for online use.
	 * 
	 * @param fromStatus
	 * @param	toStatus
	 * @throws	APIException
	 */
	public void changeNotificationsStatus(int fromStatus, int toStatus) throws APIException
	{
		if (Logger.categoriesEnabled(1024)) 
		{
			Logger.debug(
				"ClientWorkflowManager : changeNotificationsStatus is called with "
				+ "parameter(s): "
				+ "fromStatus " + "\"" + fromStatus + "\"" + ", "
				+ "toStatus " + "\"" + toStatus + "\"" + " "
				, 1024);
		}
            
		// Notifications of the current user whose status equals fromStatus get toStatus.
		UpdateQuery	query = new UpdateQuery(
			new Field[]{Notification.status},
			Notification.userId + " = ? AND " +
				Notification.status + " = ?"
		);

		// Index 0 is the SET value, then the WHERE values follow in placeholder order: 1 is the
		// user id and 2 is the old status.
		query.setInt(0, toStatus);
		query.setString(1, fServer.getContext().getUserId());
		query.setInt(2, fromStatus);
		
		// The update goes through the server with a null third argument rather than through the
		// client agent, so no RemoteException is caught here.
		fServer.update("monitor.NotificationTable", query, null);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("ClientWorkflowManager : exit changeNotificationsStatus",
				1024);
		}
	}
}
