package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.metamodel.DBMetric;
import com.dranetor.monitor.metamodel.Organization;
import com.dranetor.monitor.metamodel.ProcessTemplate;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;

/**
 * Client-side repository manager. Each method forwards to the ClientAgent, passing the server's
 * context where the agent takes one, and rethrows a RemoteException as a NetworkException so
 * callers see only APIException types.
 */
class ClientRepositoryManager extends RepositoryManager {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private ClientMonitorServer 	fServer;
	private ClientAgent				fClientAgent;
	
	/**
	 * The superclass gets the server too. The agent is read once here, so every later call goes
	 * through this same agent.
	 */
	ClientRepositoryManager(ClientMonitorServer server) throws APIException {
		super(server);
		fServer = server;
		fClientAgent = server.getClientAgent();
	}	
	
	/**
		 * Imports an organization.
		 * @param organization  Organization to be imported.
		 */
	public void importOrganization(Organization organization) throws APIException {
		// The category check keeps the debug string from being built when category 2048 is off.
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug(
				"ClientRepositoryManager : importOrganization is called with parameter(s): org \"" + organization + "\" ",
				2048);
		}
		try {
			// This check sits inside the try, but IllegalArgumentException is not a
			// RemoteException, so it escapes unwrapped. It runs after the entry log, so a null
			// organization is still logged.
			if(organization==null) throw new IllegalArgumentException("Organization is null.");
			fClientAgent.importOrganization(fServer.getContext(),organization);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit importOrganization ", 2048);
		}
	}

	/**
	 * Imports a process template.
	 * @param processTemplate The process template to be imported.
	 */
	public void importProcess(ProcessTemplate processTemplate) throws APIException {
		try {
			// Unlike importOrganization, a null template is rejected before the entry log, so
			// nothing is logged for it.
			if(processTemplate==null) throw new IllegalArgumentException("process is null.");
			if (Logger.categoriesEnabled(2048)) {
				Logger.debug(
					"ClientRepositoryManager : importProcess is called with parameter(s): process \"" + processTemplate + "\" ",
					2048);
			}
			fClientAgent.importProcess(fServer.getContext(),processTemplate);
			if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit importProcess ", 2048);
			}
		
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * Deletes all information related to a process template.
	 * @param processId The id of the process to be deleted.
	 */
	public void deleteProcess(ProcessId processId) throws APIException {
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug(
				"ClientRepositoryManager : deleteProcess is called with parameter(s): processId \"" + processId + "\" ",
				2048);
		}
		try {
			// processId is not checked here; a null id goes to the agent as is.
			fClientAgent.deleteProcess(fServer.getContext(),processId);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit deleteProcess ", 2048);
		}
	}

	/**
	 * Retrieves the process template associated with the given process model id.
	 * @param processModelId The id of the process model which identifies the process template to be retrieved.
	 * @return Returns the process template corresponding to the process model id.
	 */
	public ProcessTemplate getProcessModelTemplate(ProcessModelId processModelId) throws APIException {
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug(
				"ClientRepositoryManager : getProcessModelTemplate is called with parameter(s): processModelId \"" + processModelId + "\" ",
				2048);
		}
		try {
			// The exit message is written before the remote call, so it appears even when the call
			// fails.
			if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit getProcessModelTemplate ", 2048);
			}
			return fClientAgent.getProcessModelTemplate(fServer.getContext(),processModelId);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * Retrieves the measures associated with a process model.
	 * @param processModelId The id of the process model
	 * @return Returns an array of Field objects representing the measures associated with the process model.
	 */
	public Field[] getProcessModelMeasures(ProcessModelId processModelId) throws APIException {
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug(
				"ClientRepositoryManager : getProcessModelMeasures is called with parameter(s): processModelId \"" + processModelId + "\" ",
				2048);
		}
		try {
			// As in getProcessModelTemplate, the exit message is logged before the call runs.
			if (Logger.categoriesEnabled(2048)) {
				Logger.debug("ClientRepositoryManager : exit getProcessModelTemplate ", 2048);
			}
			return fClientAgent.getProcessModelMeasures(fServer.getContext(),processModelId);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * Deletes the process models corresponding to processModelIds.
	 * @param processId the id of the process template from which process models are being deleted.
	 * @param processModelIds An array of process model ids to be deleted.
	 * @param deleteInstances A boolean value specifying whether the corresponding process instances should be deleted.
	 */
	public void deleteProcessModels(ProcessId processId, ProcessModelId[] processModelIds, boolean deleteInstances)
		throws APIException {
		if (Logger.categoriesEnabled(2048)) {
			// processModelIds.length is read only when category 2048 is on. A null array then
			// throws NullPointerException here, before any remote call.
			Logger.debug(
				"ClientRepositoryManager : deleteProcessModels is called with parameter(s): processModelIds[] with"
					+ processModelIds.length
					+ "\" "
					+ "deleteInstances \""
					+ deleteInstances
					+ "\"",
				2048);
		}
		try {
			fClientAgent.deleteProcessModels(fServer.getContext(),processId,processModelIds,deleteInstances);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit deleteProcessModels ", 2048);
		}
		
	}

	/**
	 * Validates a DB Metric definition.
	 * @param dbMetric the DB Metric definition.
	 * @param processModelId the process model id of the process for which this metric is to be defined.
	 */
	public void validateDBMetric(DBMetric dbMetric, ProcessModelId processModelId) throws APIException {
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug(
				"ClientRepositoryManager : validateDBMetric is called with parameter(s): dbMetric \""
					+ (dbMetric == null ? null : dbMetric.getName())
					+ "\", "
					+ "processModelId \""
					+ processModelId
					+ "\" ",
				2048);
		}
		try {
			// Both arguments are checked before any remote call, the metric first, so a call with
			// both null reports the metric.
			if (dbMetric == null)
				throw new IllegalArgumentException("DB Metric is null.");
			if (processModelId == null)
				throw new IllegalArgumentException("Process Model Id is null.");
			fClientAgent.validateDBMetric(fServer.getContext(),dbMetric,processModelId);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
		if (Logger.categoriesEnabled(2048)) {
			Logger.debug("ClientRepositoryManager : exit validateDBMetric", 2048);
		}
	}

	/**
	 * The agent call takes no context and nothing is logged.
	 */
	public String getDBEncoding() throws APIException {
		try {
			return fClientAgent.getDBEncoding();
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}}
