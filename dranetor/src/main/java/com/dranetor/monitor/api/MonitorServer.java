package com.dranetor.monitor.api;

import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.util.Logger;

/**
 * Interface to the monitoring server.
 */
public abstract class MonitorServer implements MetaModel {
	
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

	/*
     * Methods provided by the Administration Manager. All of these methods 
     * throw APIException whenever an error occurs.
     */

    /**
     *
     * Attempt to login to this session.
     * @param userName The user name.
     * @param password The password.
     * @exception APIException if the authentication failed because of either an unknown user name
     *  or an invalid password, an exception will be throw
     * @return  returns true if the authenticatrion was performed 
     *          successfully 
     */
    public abstract boolean login(String userName, String password) 
                                    throws APIException;
    
    /**
     *
     * Attempt to logout from this session.
     * @exception APIException if the session couln't be terminated
     */
    public abstract void logout() throws APIException;

    /**
     * @return The administration manager for this session.
     */
    public abstract AdminManager getAdminManager() throws APIException;

    public abstract SecurityManager getSecurityManager() throws APIException;
    
    public abstract ConfigurationManager getConfigurationManager() throws APIException;

	/*
	 * Methods provided by a repository Manager. 
	 */

    /**
     * @return A repository management interface.
     */
    public abstract RepositoryManager getRepositoryManager() throws APIException;

	public abstract WorkflowManager getWorkflowManager() throws APIException;
	public abstract ReportManager getReportManager() throws APIException;

    
    /**
     * Terminate this session.
     * @exception APIException if an error occurred
     */
    public abstract void close() throws APIException;

    
    /*
     * Database access methods
     */

    /**
     * Insert a row into the specified table.
     */
    protected void insert(String tableName, InsertQuery query) throws APIException {
    	// The category check comes first so the debug string is only built when category 32 is
    	// enabled. All logging in this class uses category 32.
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: insert called with parameter(s) tableName = \""+tableName+"\", query = \""+query+"\".",true,32);
    		
		// This passes a null permission, which the three-argument overload is documented to
		// accept.
		insert(tableName, query, null);
		
    	if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: insert returned.",true,32);
	}

    /**
     * Insert a row into the specified table. User permission may be null.
     */
    protected abstract void insert(String tableName, InsertQuery query, Permission perm) throws APIException;

    /**
     * Update rows in the specified table.
     */
    protected void update(String tableName, UpdateQuery query) throws APIException {
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: update called with parameter(s) tableName = \""+tableName+"\", query = \""+query+"\".",true,32);
    		
		update(tableName, query, null);
		
    	if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: update returned.",true,32);
    }

    /**
     * Update rows in the specified table. User permission may be null.
     */
    protected abstract void update(String tableName, UpdateQuery query, Permission perm) throws APIException;

    /**
     * Delete rows from the specified table.
     */
    protected void delete(String tableName, DeleteQuery query) throws APIException {
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: delete called with parameter(s) tableName = \""+tableName+"\", query = \""+query+"\".",true,32);
    		
		delete(tableName, query, null);
		
    	if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: delete returned.",true,32);
	}

    /**
     * Delete rows from the specified table. User permission may be null.
     */
    protected abstract void delete(String tableName, DeleteQuery query, Permission perm) throws APIException;

    /**
     * Count the results of the specified query on the specified view.
     */
    protected int queryCount(String viewName, Query query) throws APIException {
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: queryCount called with parameter(s) view = \""+viewName+"\", query = \""+query+"\".",true,32);

		// A null second argument is documented as allowed.
		int count = queryCount(viewName, null, query);
		
    	if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: queryCount returned "+count+".",true,32);
    	return count;
	}

    /**
     * Count the results of the specified query on the specified view. The second argument may be null.
     */
    protected abstract int queryCount(String viewName, String parameter, Query query)
															throws APIException;

    /**
     * Query the views in this database.
     */
    protected RecordSet query(String viewName, Query query, int from, int howmany,
										int step) throws APIException {
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: query called with parameter(s) view = \""+viewName+"\", query = \""+query+"\", start = "+from+", count = "+howmany+", step = "+step+".",true,32);

		RecordSet rs = query(viewName, null, query, from, howmany, step);
		
    	// rs.size() is called here, so the six-argument query must not return null.
    	if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: query returned with "+rs.size()+"elements.",true,32);
    	return rs;
	}

    /**
     * Query the views in this database. The second argument may be null.
     */
    protected abstract RecordSet query(String viewName, String parameter, Query query, int from, int howmany,
										int step) throws APIException;

    /**
     * @return Prepared query for IN( list ) statement
     */
    public static String prepareInStatment(String prefix, int length) {
    	if (Logger.categoriesEnabled(32)) 
    		Logger.debug("MonitorServer: prepareInStatment called with parameter(s) sql = \""+prefix+"\", length = \""+length+"\".",true,32);
		
    	// Zero or a negative length would produce an empty "IN ( )" list, so it is rejected before
    	// building.
    	if (length <= 0) {
    		throw new IllegalArgumentException("length is not valid");
    	}
    	
    	// The prefix is copied verbatim. A null prefix makes the StringBuffer constructor throw
    	// NullPointerException.
    	StringBuffer sb = new StringBuffer(prefix);
		sb.append(" IN (");
		// For example, ("ID", 3) gives "ID IN ( ?  ,  ?  ,  ?  ) ". The caller must bind exactly
		// length parameters after any placeholders already in the prefix.
		for (int i = 0; i < length; i++) {
			if(i != 0) sb.append(" , ");
			sb.append(" ? ");
		}
		sb.append(" ) ");
			
		String s= sb.toString();
		if (Logger.categoriesEnabled(32)) Logger.debug("MonitorServer: prepareInStatment returned \""+s+"\".",true,32);
		return s;
	}
    
}
