/*
 * Carries out state changes on workflow elements. Each action method reads the monitor's stored
 * row, turns its state code into the engine's state name, and calls a static Engine operation.
 * Only after that call returns does it write the new state code back to the monitor's table. An
 * Engine.StateException is rethrown as APIException before any write, so a refused action leaves
 * the row as it was. Deleting instances removes dependent rows before the instance row, and the
 * age-based variant finds the custom variables table through RepositoryAgent before handing off to
 * the query-based variant.
 */
package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.WorkflowManager;
import com.dranetor.monitor.api.admin.ProcessPermission;
import com.dranetor.monitor.api.admin.SecurityContext;
import com.dranetor.monitor.api.admin.WorkListPermission;
import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.monitor.api.workflow.WorkItem;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.Table;
import com.dranetor.monitor.server.localapi.workflow.ProcessDataEx;
import com.dranetor.util.Logger;
import com.ibm.mqwf.Engine;

import java.sql.SQLException;

/**
 * The workflow jobs of the ClientAgent bean: process-instance and activity-instance actions
 * and work item transfers, asked of the MQ Workflow engine and then written to the monitor's
 * own rows, and the deletion of process instances with their rows.
 */
class WorkflowAgent {

	/**
	 * The owner column of a custom variables table.
	 */
	private static final Field ownerId = new Field(Types.KEY, "ownerId");

	/**
	 * The states the engine knows, by its names and by the monitor's codes of a process instance
	 * and of an activity instance.
	 */
	private static final String[] ENGINE_STATES = { Engine.READY, Engine.RUNNING, Engine.SUSPENDED, Engine.FINISHED, Engine.TERMINATED };
	/**
	 * Both arrays line up by position with ENGINE_STATES: code i maps to ENGINE_STATES[i]. All
	 * three arrays must keep the same order and length, because engineState depends on it.
	 */
	private static final int[] PI_STATES = { ProcessInstance.READY, ProcessInstance.RUNNING, ProcessInstance.SUSPENDED, ProcessInstance.COMPLETED, ProcessInstance.TERMINATED };
	private static final int[] AI_STATES = { ActivityInstance.READY, ActivityInstance.RUNNING, ActivityInstance.SUSPENDED, ActivityInstance.COMPLETED, ActivityInstance.TERMINATED };

	/**
	 * Shared database context that every query, update and delete here goes through;
	 * deleteProcessInstances(ProcessId, long) also passes it to a new RepositoryAgent.
	 */
	private DBContext fDBContext;

	WorkflowAgent(DBContext dbctx) {
		fDBContext = dbctx;
	}

	/**
	 * Suspends, resumes or terminates the process instance (WorkflowManager's codes). The engine
	 * is handed the state the monitor holds, for an instance it has not met yet.
	 */
	void doAction(ClientAgentBean bean, SecurityContext ctx, ProcessInstanceId processInstance, int action) throws APIException, SQLException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" WorkflowAgent: doAction " + action + " on \"" + processInstance.getName() + "\"", 4);
		Query query = new Query(new Field[] { ProcessInstance.wfKey, ProcessInstance.processName, ProcessInstance.state }, ProcessInstance.key + " = ?");
		query.setKey(0, processInstance.getKey());
		// Read through the process instance view, which supplies processName for the permission
		// check alongside wfKey and state; the 0, 1 range asks for at most one row.
		RecordSet rs = fDBContext.query(MetaModel.ProcessInstanceView, null, query, 0, 1, 1);
		if (rs.size() == 0)
			throw new ElementNotFoundException(processInstance);
		String wfKey = rs.getString(0, 0);
		String processName = rs.getString(0, 1);
		// Example: a stored ProcessInstance.SUSPENDED becomes Engine.SUSPENDED, while a code not
		// in PI_STATES is passed on as its decimal string.
		String firstState = engineState(rs.getInt(0, 2), PI_STATES);

		int state;
		// Every case checks the permission for the process name before calling the engine, so if
		// checkAuthorization throws, neither the engine nor the row is touched.
		try {
			switch (action) {
				case WorkflowManager.SUSPEND :
				case WorkflowManager.SUSPEND_DEEP :
					bean.checkAuthorization(ctx, new ProcessPermission(ProcessPermission.suspend, processName));
					// The deep flag is true only for SUSPEND_DEEP, which lets SUSPEND and
					// SUSPEND_DEEP share this case; resume works the same way below.
					Engine.suspend(wfKey, firstState, action == WorkflowManager.SUSPEND_DEEP);
					state = ProcessInstance.SUSPENDED;
					break;
				case WorkflowManager.RESUME :
				case WorkflowManager.RESUME_DEEP :
					bean.checkAuthorization(ctx, new ProcessPermission(ProcessPermission.resume, processName));
					Engine.resume(wfKey, firstState, action == WorkflowManager.RESUME_DEEP);
					state = ProcessInstance.RUNNING;
					break;
				case WorkflowManager.TERMINATE :
					bean.checkAuthorization(ctx, new ProcessPermission(ProcessPermission.terminate, processName));
					Engine.terminate(wfKey, firstState);
					state = ProcessInstance.TERMINATED;
					break;
				default :
					// An unknown action code throws before any engine call or row update.
					throw new IllegalArgumentException("Invalid action: " + action);
			}
		} catch (Engine.StateException e) {
			// The engine's message becomes the APIException message, and setState below is
			// skipped.
			throw new APIException(e.getMessage(), null);
		}
		// The new code comes from the action alone and is not read back from the engine.
		setState(MetaModel.ProcessInstanceTable, ProcessInstance.key, processInstance.getKey(), ProcessInstance.state, state);
	}

	/**
	 * Force-finishes or force-restarts the activity instance (WorkflowManager's codes). The engine
	 * is handed the state the monitor holds, for an instance it has not met yet.
	 */
	void doAction(ActivityInstanceId activityInstance, int action) throws APIException, SQLException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" WorkflowAgent: doAction " + action + " on \"" + activityInstance.getName() + "\"", 4);
		Query query = new Query(new Field[] { ActivityInstance.wfKey, ActivityInstance.state }, ActivityInstance.key + " = ?");
		query.setKey(0, activityInstance.getKey());
		RecordSet rs = fDBContext.query(getTable(MetaModel.ActivityInstanceTable), query, 0, 1, 1);
		if (rs.size() == 0)
			throw new ElementNotFoundException(activityInstance);
		String firstState = engineState(rs.getInt(0, 1), AI_STATES);

		int state;
		try {
			switch (action) {
				case WorkflowManager.FORCE_FINISH :
					// Column 0 is the instance's engine key (wfKey) and column 1 its stored state.
					Engine.forceFinish(rs.getString(0, 0), firstState);
					state = ActivityInstance.COMPLETED;
					break;
				case WorkflowManager.FORCE_RESTART :
					Engine.forceRestart(rs.getString(0, 0), firstState);
					// A force-restart records READY, while a force-finish records COMPLETED.
					state = ActivityInstance.READY;
					break;
				default :
					throw new IllegalArgumentException("Invalid action: " + action);
			}
		} catch (Engine.StateException e) {
			throw new APIException(e.getMessage(), null);
		}
		setState(MetaModel.ActivityInstanceTable, ActivityInstance.key, activityInstance.getKey(), ActivityInstance.state, state);
	}

	/**
	 * Transfers the work items of the activity instance that the from employee holds to the
	 * to employee.
	 */
	void reassign(ClientAgentBean bean, SecurityContext ctx, ActivityInstanceId activityInstance, EmployeeId from, EmployeeId to) throws APIException, SQLException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" WorkflowAgent: reassign \"" + activityInstance.getName() + "\"", 4);
		// Both user ids are looked up before the permission check, so an unknown from or to
		// employee fails first with ElementNotFoundException.
		String fromUser = getUserId(from);
		String toUser = getUserId(to);
		// The permission covers only the from user's work list.
		bean.checkAuthorization(ctx, new WorkListPermission(fromUser));

		Query query = new Query(new Field[] { WorkItem.wfKey }, WorkItem.aiKey + " = ? AND " + WorkItem.employeeKey + " = ?");
		query.setKey(0, activityInstance.getKey());
		query.setKey(1, from.getKey());
		Table table = getTable(MetaModel.WorkitemTable);
		RecordSet rs = fDBContext.query(table, query, 0, -1, 1);
		// Having no work items for this instance and employee is reported as the activity instance
		// not being found.
		if (rs.size() == 0)
			throw new ElementNotFoundException(activityInstance);
		// Each item is first transferred in the engine and then updated in the monitor. A
		// StateException on a later item stops the loop, but items already handled stay moved and
		// updated.
		for (int i = 0; i < rs.size(); i++) {
			try {
				Engine.transfer(rs.getString(i, 0), fromUser, toUser);
			} catch (Engine.StateException e) {
				throw new APIException(e.getMessage(), null);
			}
			// The condition matches on the work item's engine key. Parameter 0 is the new employee
			// key, and parameter 1 is the wfKey, set as a string.
			UpdateQuery update = new UpdateQuery(new Field[] { WorkItem.employeeKey }, WorkItem.wfKey + " = ?");
			update.setKey(0, to.getKey());
			update.setString(1, rs.getString(i, 0));
			fDBContext.update(table, update);
		}
	}

	/**
	 * Deletes the process's instances completed before now minus age.
	 */
	void deleteProcessInstances(ProcessId process, long age) throws SQLException, ElementNotFoundException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" WorkflowAgent: deleteProcessInstances of \"" + process.getName() + "\" older than " + age, 4);
		RepositoryAgent repository = new RepositoryAgent(fDBContext);
		String varsTable = repository.getVariablesTableName(process.getKey());
		if (varsTable == null)
			throw new ElementNotFoundException(process);
		Query query = new Query(new Field[] { ProcessInstance.key }, ProcessInstance.processKey + " = ? AND " + ProcessInstance.completionTime + " < ?");
		query.setKey(0, process.getKey());
		// Example: a current time of 10000 and an age of 3000 select instances completed before
		// 7000. A NULL completionTime never satisfies < in SQL, so such rows are kept.
		query.setDateTime(1, fDBContext.getCurrentTime() - age);
		deleteProcessInstances(query, repository.getVariablesTable(varsTable));
	}

	/**
	 * Deletes the process instances the query selects (by their keys) with their work items,
	 * activity instances, process data and custom variables rows.
	 */
	void deleteProcessInstances(Query query, Table variables) throws SQLException {
		// The query's first field must be the instance key, because getKey(i, 0) reads it from
		// column 0.
		RecordSet rs = fDBContext.query(getTable(MetaModel.ProcessInstanceTable), query, 0, -1, 1);
		for (int i = 0; i < rs.size(); i++) {
			String key = rs.getKey(i, 0);
			Query aiQuery = new Query(new Field[] { ActivityInstance.key }, ActivityInstance.processInstanceKey + " = ?");
			aiQuery.setKey(0, key);
			RecordSet ais = fDBContext.query(getTable(MetaModel.ActivityInstanceTable), aiQuery, 0, -1, 1);
			// Work items go per activity instance before the activity instances themselves; the
			// process instance row is deleted last, after all its dependents.
			for (int j = 0; j < ais.size(); j++)
				delete(getTable(MetaModel.WorkitemTable), WorkItem.aiKey, ais.getKey(j, 0));
			delete(getTable(MetaModel.ActivityInstanceTable), ActivityInstance.processInstanceKey, key);
			delete(getTable(MetaModel.ProcessDataTable), ProcessDataEx.processInstanceKey, key);
			// The custom variables row is matched on ownerId in whichever table the caller passed.
			delete(variables, ownerId, key);
			delete(getTable(MetaModel.ProcessInstanceTable), ProcessInstance.key, key);
		}
	}

	/**
	 * Maps an employee key to its employeeId, which reassign hands to the engine as the user id.
	 */
	private String getUserId(EmployeeId employee) throws SQLException, ElementNotFoundException {
		Query query = new Query(new Field[] { Employee.employeeId }, Employee.key + " = ?");
		query.setKey(0, employee.getKey());
		RecordSet rs = fDBContext.query(getTable(MetaModel.EmployeeTable), query, 0, 1, 1);
		if (rs.size() == 0)
			throw new ElementNotFoundException(employee);
		return rs.getString(0, 0);
	}

	/**
	 * The engine's name of a state in the monitor's codes; a state the engine doesn't know keeps
	 * its code, from which the engine allows no action.
	 */
	private static String engineState(int state, int[] codes) {
		// Linear search in which position i of codes selects ENGINE_STATES[i]. Example: with
		// AI_STATES, ActivityInstance.COMPLETED at index 3 yields Engine.FINISHED.
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == state)
				return ENGINE_STATES[i];
		}
		return String.valueOf(state);
	}

	/**
	 * Updates one int state column on the row whose key matches. Parameter 0 is the new value and
	 * parameter 1 the key, in the order of SET and then WHERE.
	 */
	private void setState(String tableName, Field key, String keyValue, Field state, int value) throws SQLException {
		UpdateQuery update = new UpdateQuery(new Field[] { state }, key + " = ?");
		update.setInt(0, value);
		update.setKey(1, keyValue);
		fDBContext.update(getTable(tableName), update);
	}

	private Table getTable(String tableName) {
		return fDBContext.getDatabase().getTable(tableName);
	}

	/**
	 * Deletes every row where the field equals the key; the field's string form names the column
	 * in the condition.
	 */
	private void delete(Table table, Field field, String key) throws SQLException {
		DeleteQuery query = new DeleteQuery(field + " = ?");
		query.setKey(0, key);
		fDBContext.delete(table, query);
	}
}
