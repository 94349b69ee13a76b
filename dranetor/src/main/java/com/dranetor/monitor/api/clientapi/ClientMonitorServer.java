package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.AdminManager;
import com.dranetor.monitor.api.ConfigurationManager;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.MonitorServer;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.ReportManager;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.WorkflowManager;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.SecurityContext;
import com.dranetor.util.EJBLookup;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

/**
 * This class is the EJB version of the MonitorServer class.
 * <p> Use the getXXXManager() methods to obtain an instance
 * of the various manager classes.
 */
public class ClientMonitorServer extends MonitorServer {
    /**
     * Carried as a public constant on each class in this package; nothing in this class reads it.
     */
    public static final String COPYRIGHT ="Licensed Material - Property of "
	+ "Example Vendor 5724-E46 (c) Copyright "
	+ "Example Vendor Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+ "disclosure restricted by GSA ADP Schedule "
	+ "Contract with Example Vendor Inc.";

    /**
     * Each manager is created on first request and then reused, so every caller of one server
     * shares the same manager instances.
     */
    private AdminManager fAdminManager;
    private com.dranetor.monitor.api.SecurityManager fSecurityManager;
    private ConfigurationManager fConfigurationManager;
    private RepositoryManager fRepositoryManager;
    private WorkflowManager fWorkflowManager;
    private ReportManager fReportManager;

    /**
     * Stays null until getClientAgent creates a bean. close() sets it back to null, so the next
     * remote call creates a fresh bean.
     */
    private ClientAgent fClientAgent;

    /**
     * Set only by login, including to null when login fails. It is passed unchanged to every
     * client agent call, so calls made before a successful login carry a null context.
     */
    private SecurityContext fContext;
	
	/**
	 * Caches the ClientAgentHome class for lookups. It is filled on first use by getClientAgent
	 * through classForName.
	 */
	static Class clientAgentHomeClass;

    //------------------
    // LOGIN TO SESSION
    //------------------
    /**
     * This method is used to authenticate a user's identity using
     * a user ID and password.
     *
     * @param aUserId the user ID. The length must be non-zero.
     *
     * @param aPassword the user's password.
     *
     * @return true if login was successful; false if login failed
     *
     * @exception IllegalArgumentException if aUserId is null or an
     * empty String.
     *
     * @exception NetworkException if the remote call fails
     */
    public boolean login(String aUserId, String aPassword)
	throws APIException {
		// Category 8 is the debug category used throughout this class. The password is written as
		// a fixed mask so its value never reaches the log.
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(
				" ClientMonitorServer: login is called "
					+ "with parameter(s): "
					+ "userId \""
					+ aUserId
					+ "\" ,"
					+ "password \""
					+ "******"
					+ "\"",
				8);
		}

		// Checked before getClientAgent, so a bad user ID fails without looking up or creating the
		// client agent bean.
		if (null == aUserId || aUserId.length() == 0)
			throw new IllegalArgumentException("userId can't be null or empty");

		try {
			// Replaces any earlier context, even with null, so a failed login also drops a
			// previous successful one.
			fContext = getClientAgent().login(aUserId, aPassword, 0);
			if (Logger.categoriesEnabled(8)) {
				Logger.debug(" ClientMonitorServer: exit login");
			}
			// Success is judged only by whether the agent returned a context.
			if (fContext != null)
				return true;
			else
				return false;		
		}
		catch (RemoteException rex) {
			// RemoteException is wrapped so callers see only APIException subtypes from the remote
			// layer.
			throw new NetworkException(rex);
		}
    }

    //-----------------------
    // LOGOUT OF SESSION
    //-----------------------
    /**
     * This method logs the current security context out of the
     * client agent.
     *
     * @exception NetworkException if the remote call fails
     */
    public void logout() throws APIException {
		
		
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: logout is called "
				+ "with no parameter(s)",
				8);
		}

		try {
			// Passes whatever context is held, null if login never succeeded. If no agent exists
			// yet, one is created just for this call.
			getClientAgent().logout(fContext);

		}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit logout.",
				8);
		}

    }

    //-----------------
    // GET ADMIN MANAGER
    //----------------
    /**
     * Method that returns a singular instance of AdminManager object associated
     * with this MonitorServer, creating it on first use.
     *
     * @return AdminManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public AdminManager getAdminManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: getAdminManager is called "
				+ "with no parameter(s)",
				8);
		}

		// Built once per server. Later calls return the same object even after close() or a new
		// login.
		if (null == fAdminManager) {
			fAdminManager = new ClientAdminManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit getAdminManager.",
				8);
		}

		return fAdminManager;
    }


    //-----------------
    // GET SECURITY MANAGER
    //----------------
    /**
     * Method that returns a singular instance of SecurityManager object associated
     * with this MonitorServer, creating it on first use.
     *
     * @return SecurityManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public com.dranetor.monitor.api.SecurityManager getSecurityManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: getSecurityManager is called "
				+ "with no parameter(s)",
				8);
		}

		if (null == fSecurityManager) {
			fSecurityManager = new ClientSecurityManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit getSecurityManager.",
				8);
		}

		return fSecurityManager;
    }




    //-----------------
    // GET CONFIGURATION MANAGER
    //----------------
    /**
     * Method that returns a singular instance of ConfigurationManager object associated
     * with this MonitorServer, creating it on first use.
     *
     * @return ConfigurationManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public ConfigurationManager getConfigurationManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: "
				+ "getConfigurationManager is "
				+ "called with no parameter(s)",
				8);
		}

		if (null == fConfigurationManager) {
			fConfigurationManager = new ClientConfigurationManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit "
				+ "getConfigurationManager.",
				8);
		}
		return fConfigurationManager;
    }

    //-----------------
    // GET REPOSITORY MANAGER
    //----------------
    /**
     * Method that returns a singular instance of RepositoryManager object
     * associated with this MonitorServer, creating it on first use.
     *
     * @return RepositoryManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public RepositoryManager getRepositoryManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: "
				+ "getRepositoryManager is called "
				+ "with no parameter(s)",
				8);
		}

		if (null == fRepositoryManager) {
			fRepositoryManager = new ClientRepositoryManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit "
				+ "getRepositoryManager.",
				8);
		}
		return fRepositoryManager;
    }

    //-----------------
    // GET WORKFLOW MANAGER
    //----------------
    /**
     * Method that returns a singular instance of WorkflowManager object associated
     * with this MonitorServer, creating it on first use.
     *
     * @return WorkflowManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public WorkflowManager getWorkflowManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: "
				+ "getWorkflowManager is "
				+ "called with no parameter(s)",
				8);
		}

		if (null == fWorkflowManager) {
			fWorkflowManager = new ClientWorkflowManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit "
				+ "getWorkflowManager.",
				8);
		}

		return fWorkflowManager;
    }

    //-----------------
    // GET REPORT MANAGER
    //----------------
    /**
     * Method that returns a singular instance of ReportManager object associated
     * with this MonitorServer, creating it on first use.
     *
     * @return ReportManager for this MonitorServer.
     *
     * @exception NetworkException if the remote call fails
     */
    public ReportManager getReportManager()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: "
				+ "getReportManager is "
				+ "called with no parameter(s)",
				8);
		}

		// The ClientReportManager constructor calls getClientAgent, so this first call can look up
		// and create the agent bean and fail with NetworkException. The manager keeps that agent
		// reference; a later close() here does not update it.
		if (null == fReportManager) {
			fReportManager = new ClientReportManager(this);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit "
				+ "getReportManager.",
				8);
		}

		return fReportManager;
    }






    //-----------------
    // CLOSE
    //----------------
    /**
     * <B><I>Advanced</I></B>
     * This call removes the client agent bean used by this Monitor server.
     * A later call that needs the client agent creates a new one.
     *
     * @exception NetworkException if the remote call fails
     */
    public void close()
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: close is called "
				+ "with no parameter(s)",
				8);
		}

		try {
			// Skipped when no agent exists, so calling close() twice or before any remote call
			// does nothing.
			if (fClientAgent != null) {
				((EJBObject) fClientAgent).remove();
				// Cleared only after remove() succeeds. If remove() throws, the reference is kept
				// and a later close() tries again.
				fClientAgent = null;
			}
    	}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}
		catch (RemoveException rex) {
			throw new NetworkException(rex);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit close.",
				8);
		}

    }


    //==========================================//
    // Methods below are for utility classes    //
    //==========================================//

    //-----------------
    // UPDATE
    //----------------
    /**
     * Updates data in the Monitor Server through the client agent.
     *
     * @param aTableId name of the table to update.
     *
     * @param aQuery the update query.
     *
     * @param aPerm the permission to apply.
     */
    protected void update(String aTableId, UpdateQuery aQuery, Permission aPerm)
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: update is called "
				+ "with parameter(s): "
				+ "tableName \"" + aTableId + "\" "
				+ "query \"" + aQuery + "\" "
				+ "permission \"" + aPerm + "\" ",
				8);
		}

		try {
			 // The security context from login travels with every data operation. The agent
			 // receives it as the first argument.
			 getClientAgent().update(fContext, aTableId, aQuery, aPerm);
    	}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit update.",
				8);
		}

    }


    //-----------------
    // INSERT
    //----------------
    /**
     * Inserts data in the Monitor Server through the client agent.
     *
     * @param aTableId name of the table to insert into.
     *
     * @param aQuery the insert query.
     *
     * @param aPerm the permission to apply.
     */
    protected void insert(String aTableId, InsertQuery aQuery, Permission aPerm)
	throws APIException {
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: insert is called "
				+ "with parameter(s): "
				+ "tableName \"" + aTableId + "\" "
				+ "query \"" + aQuery + "\" "
				+ "permission \"" + aPerm + "\" ",
				8);
		}

		try {
			getClientAgent().insert(fContext, aTableId, aQuery, aPerm);
		}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit insert.",
				8);
		}
	}


    //-----------------
    // DELETE
    //----------------
    /**
     * Deletes data from the Monitor Server through the client agent.
     *
     * @param aTableId The table name to delete from.
     *
     * @param aQuery the delete query.
     *
     * @param aPerm the permission to apply.
     */
    protected void delete(String aTableId, DeleteQuery aQuery, Permission aPerm)
	throws APIException {
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: delete is called "
				+ "with parameter(s): "
				+ "tableName \"" + aTableId + "\" "
				+ "query \"" + aQuery + "\" "
				+ "permission \"" + aPerm + "\" ",
				8);
		}

		try {
			getClientAgent().delete(fContext, aTableId, aQuery, aPerm);
		}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: exit delete.",
				8);
		}
	}


    //-----------------
    // QUERY COUNT
    //----------------
    /**
     * Queries the Monitor server for the number of matching records.
     *
     * @param aTableId the view to query.
     *
     * @param aViewId the view instance to query.
     *
     * @param aQuery the query.
     *
     * @return A count of records returned.
     *
     */
    protected int queryCount(String aTableId, String aViewId, Query aQuery)
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: queryCount is called "
				+ "with parameter(s): "
				+ "view \"" + aTableId + "\" "
				+ "viewInstance \"" + aViewId + "\" "
				+ "query \"" + aQuery + "\" ",
				8);
		}

		try {
			// The exit message is logged before the remote call, so it appears even when that call
			// then fails with NetworkException.
			if (Logger.categoriesEnabled(8)) {
				Logger.debug(" ClientMonitorServer: exit queryCount.",
					8);
			}

			return getClientAgent().queryCount(fContext, aTableId, aViewId, aQuery);

    	}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}
    }


    //-----------------
    // QUERY
    //----------------
    /**
     * Queries the Monitor server for data in the server.
     *
     * @param aTableId the view to query.
     *
     * @param aViewId the view instance to query.
     *
     * @param aQuery the query.
     *
     * @param aStartIndex Starting index of the record to return.
     *
     * @param aNumberRecords Number of records to return
     *
     * @param aStep the step passed to the client agent
     *
     * @return The RecordSet returned.
     *
     */
    protected RecordSet query(String aTableId, String aViewId, Query aQuery,
		int aStartIndex, int aNumberRecords, int aStep)
	throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: query is called "
				+ "with parameter(s): "
				+ "view \"" + aTableId + "\" "
				+ "viewInstance \"" + aViewId + "\" "
				+ "query \"" + aQuery + "\" "
				+ "start \"" + aStartIndex + "\" "
				+ "count \"" + aNumberRecords + "\" "
				+ "step \"" + aStep + "\" ",
				8);
		}
		try {
			// As in queryCount, this exit message is logged before the remote call runs.
			if (Logger.categoriesEnabled(8)) {
				Logger.debug(" ClientMonitorServer: exit query.",
					8);
			}

			return getClientAgent().query(fContext, aTableId, aViewId, aQuery,
					aStartIndex, aNumberRecords, aStep);
    	}
		catch (RemoteException rex) {
			throw new NetworkException(rex);
		}
    }


    //-----------------
    // GET CLIENT AGENT
    //----------------
    /**
     * Get client agent, looking it up and creating it on first use.
     *
     * @return ClientAgent.
     *
     * @exception NetworkException if the lookup or creation fails
     */
    ClientAgent getClientAgent()
		throws APIException {

		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: getClientAgent is "
				+ "called with no parameter(s)",
				8);
		}

		// A failed lookup or create leaves the field null, so the next call tries again from the
		// start.
		if (null == fClientAgent) {
			try {
				ClientAgentHome agentHome = (ClientAgentHome)
					EJBLookup.lookup(
						"ClientAgent",
						clientAgentHomeClass == null ? (clientAgentHomeClass = classForName("com.dranetor.monitor.api.clientapi.ClientAgentHome")) : clientAgentHomeClass
					);
					
				// Both failure kinds from the home interface become NetworkException, so callers
				// handle one exception type for lookup and create.
				fClientAgent = agentHome.create();
			}
			catch (CreateException cex) {
				throw new NetworkException(cex);
			}
			catch (RemoteException rex) {
				throw new NetworkException(rex);
			}

		}
    	if (Logger.categoriesEnabled(8)) {
    		Logger.debug(" ClientMonitorServer: exit getClientAgent",
    			8);
    	}

		return fClientAgent;
    }


    //-----------------
    // GET CONTEXT
    //----------------
    /**
     * Get the security context of the current login.
     *
     * @return SecurityContext, or null if not logged in.
     *
     */
    public SecurityContext getContext() {
		// Nothing happens between entry and exit, so both messages are logged together under one
		// check.
		if (Logger.categoriesEnabled(8)) {
			Logger.debug(" ClientMonitorServer: getContext is "
				+ "called with no parameter(s)",
				8);
			Logger.debug(" ClientMonitorServer: exit getContext",
				8);
		}

		return fContext;
    }

	
	/**
	* Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	*/
	static Class classForName(String name) {
		try {
			// ClassNotFoundException is checked, but NoClassDefFoundError is an Error. A missing
			// home class therefore surfaces unchecked from getClientAgent rather than as
			// NetworkException.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
