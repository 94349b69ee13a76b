package com.dranetor.monitor.api;

import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.Notification;
import com.dranetor.monitor.api.workflow.NotificationId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.monitor.api.workflow.WorkItem;
import com.dranetor.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**This class is the primary interface for all access related to the workflow.
*/
public abstract class WorkflowManager {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	* Constant that specifies the suspend operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int SUSPEND = 1;

	/**
	* Constant that specifies the deep suspend operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int SUSPEND_DEEP = 2;

	/**
	* Constant that specifies the resume operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int RESUME = 3;

	/**
	* Constant that specifies the deep resume operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int RESUME_DEEP = 4;

	/**
	* Constant that specifies the terminate operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int TERMINATE = 5;

	/**
	* Constant that specifies the forcefinish operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int FORCE_FINISH = 1;

	/**
	* Constant that specifies the forcerestart operation, when passed in the flags parameter of <code>doAction</code>.
	*/
	public static final int FORCE_RESTART = 2;

	/** Value of <code>Status</code> for unread notifications. */
	public static final int STATUS_UNREAD = 0;

	/** Value of <code>Status</code> for read notifications. */
	public static final int STATUS_READ = 1;

	/**
	 * Every query, count, update and delete in this class goes through this server. It is assigned
	 * only in the constructor.
	 */
	private MonitorServer fServer;

	/**
	* Constructs a WorkflowManager object. The associated server
	* <code>s</code> is used for retrieving contents.
	*
	* @param s  the associated server
	*/
	protected WorkflowManager(MonitorServer s) {
		// The server is stored without a null check. A null server fails on the first query.
		this.fServer = s;
	}


    /***************************************************************************/
    /*                             ProcessInstance                             */
    /***************************************************************************/

    ///// ProcessInstance - Operations on all ProcessInstances in the repository

	private static final Field[] ProcessInstanceIdFields =
		new Field[] {ProcessInstance.key,
				     ProcessInstance.name};

    /**
     * Retrieve the <code>ProcessInstance</code> with the given <code>
     * processInstanceId</code>.
     *
     * @param processInstanceId
     *            a process instance Id
     * @return a process instance
     * @throws APIException 
     */
    public ProcessInstance getProcessInstance(ProcessInstanceId processInstanceId) throws APIException {

		// The guard keeps the message string from being built unless category 1024 is enabled. The
		// same pattern repeats around every debug call.
		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getProcessInstance called with parameter(s) processInstanceId = \"" +
						 processInstanceId.getName() +
						 "\".", true, 1024);
		}

		// The single placeholder is bound by setKey at index 0, which is the first parameter.
		Query query = new Query(ProcessInstance.allFields,
								ProcessInstance.key + " = ?");

		query.setKey(0, processInstanceId.getKey());

		RecordSet rs = queryProcessInstances(query);

		// An empty result throws instead of returning null, so callers never receive a missing
		// process instance.
		if (rs.size() == 0) {
			throw new ElementNotFoundException(processInstanceId);
		}

		// Only row 0 is read. Any further rows matching the same key are ignored.
		ProcessInstance process =
			new ProcessInstance(rs, 0);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getProcessInstance returned ProcessInstance = \"" +
						 processInstanceId.getName() +
						 "\".", true, 1024);
		}

		return process;
    }

	/**
	* Deletes the process instances of process <code>processId</code> that
	* are older than <code>age</code>.
	*
	* @param processId  id of process to delete instances for
	* @param age  process instances older than this age will be deleted
	* @throws APIException 
	*/
	public abstract void deleteProcessInstances(ProcessId processId, long age) throws APIException;

	/**
	* Checks if the <code>ProcessInstanceId</code> exists.
	* Throws an exception if the check fails.
	*
	* @param processInstanceId  proccess instance identifier to check for
	* @throws APIException 
	*/
	public void checkProcessInstance(ProcessInstanceId processInstanceId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: checkProcessInstance called with parameter(s) processInstanceId " +
						 "= \"" +
						 processInstanceId.getName() +
						 "\".", true, 1024);
		}

		// An existence check needs only key and name, so the narrow field list is used instead of
		// all fields.
		Query query = new Query(ProcessInstanceIdFields,
								ProcessInstance.key + " = ?");

		query.setKey(0, processInstanceId.getKey());

		RecordSet rs = queryProcessInstances(query);

		if (rs.size() == 0) {
			throw new ElementNotFoundException(processInstanceId);
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: checkProcessInstance returned",
				         true, 1024);
		}
	}


	/**
	 * Returns a list of all <code>ProcessInstanceId</code>s for the given
	 * process.
	 *
	 * @param processId  id of process to get process instances of
	 * @return a list of process instance identifiers
	 * @throws APIException 
	 */
	public List getProcessInstances(ProcessId processId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getProcessInstances called with parameter(s) processId = \"" +
						 processId.getName() +
						 "\".", true, 1024);
		}

		// The process is checked first so that an unknown process throws instead of quietly
		// returning an empty list.
		fServer.getRepositoryManager().checkProcess(processId);

		Query query = new Query(ProcessInstanceIdFields,
								ProcessInstance.processKey + " = ?");

		query.setKey(0, processId.getKey());
		// Results come back ordered by instance name.
		query.addSortByColumn(ProcessInstance.name, true);

		RecordSet rs = queryProcessInstances(query);

		// The list is presized to the row count, and one id is added per row.
		List result = new ArrayList(rs.size());

        for (int i = 0; i < rs.size(); i++) {
			// Column 0 is the key and column 1 the name, in the order of ProcessInstanceIdFields.
			// Reordering that array breaks this mapping.
			result.add(new ProcessInstanceId(rs.getKey(i, 0), rs.getString(i, 1)));
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getProcessInstances returned with " + result.size() +
						 "elements.", true, 1024);
		}

		return result;
	}


	/**
	* Counts process instances that match the given <code>query</code>.
	*
	* @param query  the query
	* @return a process instance count
	* @throws APIException 
	*/
	public int queryProcessInstancesCount(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstancesCount called with parameter(s) query = \"" +
						 query +
						 "\".", true, 1024);
		}

		// Counts use the same view as queryProcessInstances, so a count matches the rows a full
		// query returns.
		int count = fServer.queryCount("monitor.ProcessInstanceView", query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstancesCount returned count = " + count +
						 ".", true, 1024);
		}

		return count;
	}


	/**
	 * Retrieves all fields of process instances that match the given <code>query</code>.
	 *
	 * @param query   the query
	 * @return all fields of all matching process instances
	 * @throws APIException 
	 */
	public RecordSet queryProcessInstances(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) query = \"" +
						 query +
						 "\".", true, 1024);
		}

		// Start 0 and count -1 fetch every matching row. The step is always 1 from the shorter
		// overloads.
		RecordSet recordSet = queryProcessInstances(query, 0, -1, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

	/**
	 * Retrieves the selected fields of process instances that match the given <code>query</code>.
	 *
	 * @param query   the query
	 * @param start   the start row to retrieve
	 * @param count   the number of records to retrieve. -1 for all
	 * @return all fields of all matching process instances
	 * @throws APIException 
	 */
	public RecordSet queryProcessInstances(Query query, int start, int count) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) query = \"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ".", true, 1024);
		}

		RecordSet recordSet = queryProcessInstances(query, start, count, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

	/**
	 * Every unscoped process instance overload ends here, and this is the only one that calls the
	 * server. Shorter overloads pass step 1.
	 */
	public RecordSet queryProcessInstances(Query query, int start, int count, int step) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) query = \"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ", step = " +
						 step +
						 ".", true, 1024);
		}

		RecordSet recordSet = fServer.query("monitor.ProcessInstanceView", query, start, count, step);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

	/**
	 * Counts process instances for the given <code>processId</code> that match the
	 * given <code>query</code>.
	 *
	 * @param processId  id of process to get instances for
	 * @param query      query to match process instances against
	 * @return a process instance count
	 * @throws APIException 
	 */

	public int queryProcessInstancesCount(ProcessId processId, Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstancesCount called with parameter(s) processId = " +
						 "\"" +
						 processId.getName() +
						 "\", query = \"" +
						 query +
						 "\".", true, 1024);
		}

		fServer.getRepositoryManager().checkProcess(processId);

		// The process key scopes the count to that process, on the same view the scoped queries
		// read.
		int count =
			fServer.queryCount("monitor.ProcessInstanceView", processId.getKey(), query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstancesCount returned count = " +
						 count +
						 ".", true, 1024);
		}

		return count;
	}


	/**
	 * Retrieves all fields of process instances for the given <code>processId</code> that
	 * match the given <code>query</code>.
	 *
	 * @param processId process id to get process instances for
	 * @param query     a query
	 * @return all fields of all matching process instance
	 * @throws APIException 
	 */
	public RecordSet queryProcessInstances(ProcessId processId, Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) processId = " +
						 "\"" +
						 processId.getName() +
						 "\", query = \"" +
						 query +
						 "\".", true, 1024);
		}

		fServer.getRepositoryManager().checkProcess(processId);

		RecordSet recordSet = queryProcessInstances(processId, query, 0, -1, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}


	/**
	 * Retrieves the selected fields of process instances for the given <code>processId</code> that
	 * match the given <code>query</code>.
	 *
	 * @param processId  id of process to get process instances for
	 * @param query      a query
	 * @param start      start record
	 * @param count      number of records to retrieve [-1 = all]
	 * @return the selected fields of all matching process instances
	 * @throws APIException 
	 */
	public RecordSet queryProcessInstances(ProcessId processId, Query query, int start, int count)
	    throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) processId = " +
						 "\"" +
						 processId.getName() +
						 "\", query = \"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ".", true, 1024);
		}

		fServer.getRepositoryManager().checkProcess(processId);

		RecordSet recordSet = queryProcessInstances(processId, query, start, count, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}


	/**
	 * Every process-scoped instance overload ends here. The process key is passed to the server
	 * separately from the query.
	 */
	public RecordSet queryProcessInstances(ProcessId processId, Query query, int start, int count, int step)
	    throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances called with parameter(s) processId = " +
						 "\"" +
						 processId.getName() +
						 "\", query = \"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ", step = " +
						 step +
						 ".", true, 1024);
		}

		fServer.getRepositoryManager().checkProcess(processId);

		RecordSet recordSet = fServer.query("monitor.ProcessInstanceView", processId.getKey(), query, start, count, step);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryProcessInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

    /**
     * Issue a control action against the given <code>ProcessInstance</code>.
     *
     * @param processInstanceId
     * @param flag  One of the following: WorkflowManager.SUSPEND, WorkflowManager.SUSPEND_DEEP, WorkflowManager.RESUME, WorkflowManager.RESUME_DEEP, WorkflowManager.TERMINATE.
	 * @throws APIException 
     */
    public abstract void doAction(ProcessInstanceId processInstanceId, int flag) throws APIException;


    /***************************************************************************/
    /*                             ActivityInstance                            */
    /***************************************************************************/

    ///// ActivityInstance - Operations on the repository managed activity instances

	private static final Field[] ActivityInstanceIdFields =
			new Field[] {ActivityInstance.key,
						 ActivityInstance.name};


	/**
	* Checks if the ActivityInstanceId exists.
	*
	* Throws an exception if the check fails.
	*
	* @param activityInstanceId  activity instance identifier to check for
	* @throws APIException 
	*/
	public void checkActivityInstance(ActivityInstanceId activityInstanceId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: checkActivityInstance called with parameter(s) activityInstanceId = " +
						 "\"" +
						 activityInstanceId.getName() +
						 "\".", true, 1024);
		}

		// Only key and name are fetched because this method only tests whether a row exists.
		Query query = new Query(ActivityInstanceIdFields,
								ActivityInstance.key + " = ?");

		query.setKey(0, activityInstanceId.getKey());

		RecordSet rs = queryActivityInstances(query);

		if (rs.size() == 0) {
			throw new ElementNotFoundException(activityInstanceId);
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: checkActivityInstance returned",
				         true, 1024);
		}
	}

    /**
     * Retrieve the <code>ActivityInstance</code> with the given <code>
     * activityInstanceId</code>.
     *
     * @param activityInstanceId
     *            an activity instance Id
     * @return the activity instance object
	 * @throws APIException 
     */
    public ActivityInstance getActivityInstance(ActivityInstanceId activityInstanceId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstance called with parameter(s) activityInstanceId = " +
						 "\"" +
						 activityInstanceId.getName() +
						 "\".", true, 1024);
		}

		Query query = new Query(ActivityInstance.allFields,
								ActivityInstance.key + " = ?");

		query.setKey(0, activityInstanceId.getKey());

		RecordSet rs = queryActivityInstances(query);

		// A missing activity instance throws ElementNotFoundException. The method never returns
		// null.
		if (rs.size() == 0) {
			throw new ElementNotFoundException(activityInstanceId);
		}

		// Only the first row is turned into the returned object.
		ActivityInstance activityInstance = new ActivityInstance(rs, 0);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstance returned ActivityInstance = " +
						 "\"" + activityInstanceId.getName() + "\".",
						 true, 1024);
		}

		return activityInstance;
    }


	/**
	 * Get list of all <code>ActivityInstanceId</code>s for the given
	 * <code>ProcessInstanceId</code>.
	 *
	 * @param processInstanceId
	 *            process instance id to get list of activity instances of
	 * @return a list of activity instance identifiers
	 * @throws APIException 
	 */
	public List getActivityInstances(ProcessInstanceId processInstanceId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstances called with parameter(s) processInstanceId = " +
						 "\"" +
						 processInstanceId.getName() +
						 "\".", true, 1024);
		}

		// The process instance is checked first, so an unknown id throws ElementNotFoundException
		// rather than yielding an empty list.
		checkProcessInstance(processInstanceId);

		Query query = new Query(ActivityInstanceIdFields,
								ActivityInstance.processInstanceKey + " = ?");

		query.setKey(0, processInstanceId.getKey());
		// The activity instance ids are ordered by name.
		query.addSortByColumn(ActivityInstance.name, true);

		RecordSet rs = queryActivityInstances(query);

		List result = new ArrayList(rs.size());

		for (int i = 0; i < rs.size(); i++) {
			// Column 0 is the key and column 1 the name, following the order of
			// ActivityInstanceIdFields.
			result.add(new ActivityInstanceId(rs.getKey(i, 0), rs.getString(i, 1)));
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstances returned with " +
						 result.size() +
						 "elements.", true, 1024);
		}

		return result;
	}

	/**
	 * Counts activity instances that match the given <code>query</code>.
	 *
	 * @param query the query
	 * @return      an activity instance count
	 * @throws APIException 
	 */
	public int queryActivityInstancesCount(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstancesCount called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// The count reads monitor.ActivityInstanceView, the same view the activity queries read.
		int count = fServer.queryCount("monitor.ActivityInstanceView", query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstancesCount returned count = " +
						 count +
						 ".", true, 1024);
		}

		return count;
	}


	/**
	 * Retrieves the list fields of all activity instances that match the
	 * given <code>query</code>.
	 *
	 * @param query a query
	 * @return      Table containing values of the desired fields for the matching elements
	 * @throws APIException 
	 */
	public RecordSet queryActivityInstances(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstances called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// Start 0 with count -1 returns all matching activity instances.
		RecordSet recordSet = queryActivityInstances(query, 0, -1, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}



	/**
	 * Retrieves the list fields of the activity instances that match the
	 * given <code>query</code>.
	 *
	 * @param query a query
	 * @param start start record
	 * @param count number of records to retrieve [-1 = all]
	 * @return      Table containing values of the desired fields for the matching elements
	 * @throws APIException 
	 */
	public RecordSet queryActivityInstances(Query query, int start, int count) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstances called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ".", true, 1024);
		}

		RecordSet recordSet = queryActivityInstances(query, start, count, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}


	/**
	 * Every activity instance overload ends here, and this is the only one that calls the server.
	 */
	public RecordSet queryActivityInstances(Query query, int start, int count, int step)
	    throws APIException
	{
		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityIn called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ", step = " +
						 step +
						 ".", true, 1024);
		}

		RecordSet recordSet = fServer.query("monitor.ActivityInstanceView", query, start, count, step);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryActivityInstances returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

    /**
     * Get a list of the employees with work items on the given <code>
     * ActivityInstanceId</code> whose state is not 1.
     *
     * @param activityInstanceId
     *            the activity instance Id
     * @return a list the employees
	 * @throws APIException 
     */
    public List getActivityInstanceEmployees(ActivityInstanceId activityInstanceId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstanceEmployees called with parameter(s) activityInstanceId = " +
						 "\"" +
						 activityInstanceId.getName() +
						 "\".", true, 1024);
		}

		// The activity instance is checked first, so an unknown id throws rather than returning no
		// employees.
		checkActivityInstance(activityInstanceId);

		Field[] recordFields = new Field[] {WorkItem.employeeKey,
											WorkItem.employeeName};

		// Only the activity instance key is a bound parameter. The state test is a literal in the
		// condition text, so index 0 in setKey below is the activity instance key.
		String condition =
			WorkItem.aiKey + " = ?" +
			" AND " +
			WorkItem.state + " <> " + 1;

		Query query = new Query(recordFields,
								condition);

		query.setKey(0, activityInstanceId.getKey());
		// The employees are ordered by employee name.
		query.addSortByColumn(WorkItem.employeeName, true);

		RecordSet rs = queryWorkitems(query);

		List result = new ArrayList(rs.size());
        for (int i = 0; i < rs.size(); i++) {
			// Column 0 is the employee key and column 1 the employee name, as listed in
			// recordFields above.
			result.add(new EmployeeId(rs.getKey(i, 0), rs.getString(i, 1)));
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getActivityInstanceEmployees returned with " +
						 result.size() +
						 "elements.", true, 1024);
		}

		return result;
    }

    /**
     * Issue a control action against the given <code>ActivityInstance</code>.
     *
     * @param activityInstanceId
     * @param flag  One of the following: WorkflowManager.FORCE_FINISH or WorkflowManager.FORCE_RESTART.
	 * @throws APIException 
     */
    public abstract void doAction(ActivityInstanceId activityInstanceId, int flag) throws APIException;


    /***************************************************************************/
    /*                                Workitem                                 */
    /***************************************************************************/

    ///// Workitem

    /**
     * Reassign the work of the given activity instance from the employee
     * <code>from</code> to the employee <code>to</code>.
     *
     * @param activityInstanceId
     * @param from
     * @param to
	 * @throws APIException 
     */
    public abstract void reassign(ActivityInstanceId activityInstanceId,
							      EmployeeId from,
							      EmployeeId to) throws APIException;

    ///// Workitem - Operations on all Workitems in the repository

	public int queryWorkitemsCount(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitemsCount called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// The count reads monitor.WorkitemView, the same view queryWorkitems reads.
		int count =
			fServer.queryCount("monitor.WorkitemView", query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitemsCount returned count = " +
						 count +
						 ".", true, 1024);
		}

		return count;
	}


	/**
	 * Retrieves all fields of the WorkItems that match the given <code>query</code>.
	 *
	 * @param query a query
	 * @return      all fields
	 * @throws APIException 
	 */
	public RecordSet queryWorkitems(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// Start 0 with count -1 returns all matching work items.
		RecordSet recordSet = queryWorkitems(query, 0, -1, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}


	/**
	 * Retrieves the list fields of all workitems that match the given <code>query</code>.
	 *
	 * @param query a query
	 * @param start Start index.  0=first row.
	 * @param count Number of results to return, typically the desired page size.  -1 for all
	 * @return      all fields
	 * @throws APIException 
	 */
	public RecordSet queryWorkitems(Query query, int start, int count) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ".", true, 1024);
		}

		RecordSet recordSet = queryWorkitems(query, start, count, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

	/**
	 * Every work item overload ends here, and this is the only one that reads
	 * monitor.WorkitemView.
	 */
	public RecordSet queryWorkitems(Query query, int start, int count, int step)
	    throws APIException
	{
		RecordSet recordSet;

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ", step = " +
						 step +
						 ".", true, 1024);
		}

        recordSet = fServer.query("monitor.WorkitemView",query, start, count, step);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryWorkitems returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}


	/***************************************************************************/
    /*                             Notification                                */
    /***************************************************************************/

    ///// Notification

	private static final Field[] NotificationIdFields =
		new Field[] {Notification.key,
				     Notification.subject};

    /**
     * Retrieve the <code>Notification</code> associated with the given <code>
     * notificationId</code>.
     *
     * @param notificationId
     * @return Notification
	 * @throws APIException 
     */
    public Notification getNotification(NotificationId notificationId) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getNotification called with parameter(s) notificationId = " +
						 "\"" +
						 notificationId.getName() +
						 "\".", true, 1024);
		}

		Query query = new Query(Notification.allFields,
								Notification.key + " = ?");

		query.setKey(0, notificationId.getKey());

		RecordSet rs = queryNotifications(query);

		// A missing notification throws ElementNotFoundException rather than returning null.
		if (rs.size() == 0) {
			throw new ElementNotFoundException(notificationId);
		}

		Notification notification =
			new Notification(rs, 0);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getNotification returned Notification = " +
						 "\"" +
						 notification.getSubject() +
						 "\".", true, 1024);
		}

		return notification;
    }

    /**
     * Update the notifications represented by <code>notificationIds</code> to
     * have the status provided by the <code>status</code>.
     *
     * @param notificationIds the id's of the notifications to update
     * @param status          the new status
	 * @throws APIException 
     */
    public void updateNotificationsStatus(NotificationId notificationIds[], int status) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: updateNotificationsStatus called with parameter(s) notificationIds, " +
						 "status = \"" +
						 status +
						 "\".", true, 1024);
		}

		// A null or empty array returns before any IN statement is prepared, so an empty set
		// issues no update and never reaches the server.
		if ((notificationIds == null) ||
			(notificationIds.length == 0)) {
			// No work.
			return;
		}

        // The IN list gets one placeholder per id, and the SET value comes before it. For 3 ids
        // the status binds at 0 and the keys at 1, 2 and 3. The placeholder count and the number
        // of setKey calls must stay equal.
        UpdateQuery query = new UpdateQuery(new Field[] {Notification.status},
                                            MonitorServer.prepareInStatment(Notification.key + "", notificationIds.length));

        // parameter 0 is the status, the keys of the IN list follow
        query.setInt(0, status);
		for (int i = 0; i < notificationIds.length; i++) {
            // Keys are shifted by one to make room for the status at index 0. Starting at 0 here
            // would overwrite the status and leave the last key unbound.
            query.setKey(i+1,notificationIds[i].getKey());
		}

		// Writes go to the notification table, not to the view used for reads.
		fServer.update("monitor.NotificationTable", query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: updateNotificationsStatus returned",
				         true, 1024);
		}
	}

    /**
     * Update all the notification from status<code>fromStatus</code> to
     * <code>toStatus</code>.
     *
     * @param fromStatus
     *            the current status
     * @param toStatus
     *            the new status
	 * @throws APIException 
     */
    public void changeNotificationsStatus(int fromStatus, int toStatus) throws APIException {

		throw new IllegalStateException("Not Implemented");
    }

    /**
     * Delete the notifications in the array <code>notificationIds</code>.
     *
     * @param notificationIds an array of notification ids
	 * @throws APIException 
     */
    public void deleteNotifications(NotificationId[] notificationIds) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			// The count is computed null-safe because the log runs before the null check below.
			Logger.debug("WorkflowManager: deleteNotifications called with parameter(s) notificationIds of " +
						 "\"" +
						 (notificationIds == null ? 0 : notificationIds.length) +
						 "\" elements.", true, 1024);
		}

		// Same early return as the status update: a null or empty array sends no delete.
		if ((notificationIds == null) ||
			(notificationIds.length == 0)) {
			return;
		}

		DeleteQuery query =
			new DeleteQuery(MonitorServer.prepareInStatment(Notification.key + "",
			                                                notificationIds.length));

		for (int i = 0; i < notificationIds.length; i++) {
            // A DeleteQuery has no SET value, so the keys start at index 0, unlike the update
            // above. For 3 ids they bind at 0, 1 and 2.
            query.setKey(i, notificationIds[i].getKey());
		}

		// The delete targets the notification table, as the status update does.
		fServer.delete("monitor.NotificationTable", query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: deleteNotifications returned",
				         true, 1024);
		}
	}


	/**
	 * Returns a list of all <code>NotificationId</code>s.
	 *
	 * @return a list of notification identifiers
	 * @throws APIException 
	 */
	public List getNotifications() throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getNotifications called.", true, 1024);
		}

		// This query has no condition, so it selects every notification.
		Query query = new Query(NotificationIdFields);

		// The notification ids are ordered by subject.
		query.addSortByColumn(Notification.subject, true);

		RecordSet rs = queryNotifications(query);

		List result = new ArrayList(rs.size());
        for (int i = 0; i < rs.size(); i++) {
			// Column 0 is the key and column 1 the subject, from NotificationIdFields. The subject
			// serves as the id's name.
			result.add(new NotificationId(rs.getKey(i, 0), rs.getString(i, 1)));
		}

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: getNotifications returned  with " +
						 result.size() +
						 "elements.", true, 1024);
		}

		return result;
	}

	/**
	 * Counts Notifications that match the given <code>query</code>.
	 *
	 * @param query    the query
	 * @return         a notification count
	 * @throws APIException 
	 */
	public int queryNotificationsCount(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotificationsCount called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// Reads use monitor.NotificationView, while status updates and deletes write
		// monitor.NotificationTable.
		int count = fServer.queryCount("monitor.NotificationView",query);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotificationsCount returned count = " +
						 count +
						 ".", true, 1024);
		}

		return count;
	}


	/**
	 * Retrieves all fields of the notifications matching the given <code>query</code>.
	 *
	 * @param query  Query
	 * @return       RecordSet
	 * @throws APIException 
	 */
	public RecordSet queryNotifications(Query query) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotifications called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\".", true, 1024);
		}

		// Start 0 with count -1 returns all matching notifications.
		RecordSet recordSet = queryNotifications(query, 0, -1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotifications returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

	/**
	 * Retrieves all fields of notifications matching the given <code>query</code>.
	 *
	 * @param query  Query
	 * @param start  Start index.  0=first row.
	 * @param count  Number of results to return, typically the desired page size.  -1 for all
	 * @return       RecordSet
	 * @throws APIException 
	 */
	public RecordSet queryNotifications(Query query, int start, int count) throws APIException {

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotifications called with parameter(s) query = " +
						 "\"" +
						 query +
						 "\", start = " +
						 start +
						 ", count = " +
						 count +
						 ".", true, 1024);
		}

		// Notifications have no overload taking a step, so the step is always 1 here.
		RecordSet recordSet = fServer.query("monitor.NotificationView", query, start, count, 1);

		if (Logger.categoriesEnabled(1024)) {
			Logger.debug("WorkflowManager: queryNotifications returned with " +
						 recordSet.size() +
						 "elements.", true, 1024);
		}

		return recordSet;
	}

}
