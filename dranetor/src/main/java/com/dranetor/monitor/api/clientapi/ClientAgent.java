/*
 * Remote EJB interface through which clients reach the monitor server for database setup, service
 * control, users, groups and grants, configuration and system properties, process models and
 * instances, history reports and generic table reads and writes. Clients get an instance from
 * ClientAgentHome.create(). login returns the SecurityContext that most methods take as their
 * first argument, and logout releases it. Every method declares RemoteException for transport
 * failures and APIException for server-side errors. ClientConfigurationManager turns the
 * RemoteException into a NetworkException.
 */
package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.ServiceStatus;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.NamedResource;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.Resource;
import com.dranetor.monitor.api.admin.SecurityContext;
import com.dranetor.monitor.api.admin.User;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ProcessActualValues;
import com.dranetor.monitor.api.report.ProcessInstAttributeData;
import com.dranetor.monitor.api.report.ProcessInstData;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.metamodel.DBMetric;
import com.dranetor.monitor.metamodel.Organization;
import com.dranetor.monitor.metamodel.ProcessTemplate;
import com.dranetor.types.EventSummary;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * 
 * This is the server-side interface of the API.
 *   
 */


public interface ClientAgent extends EJBObject
{
	String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

//Admin

	void createMonitorDatabase(SecurityContext ctx, String user, String password)
		throws APIException, RemoteException;

	/**
	 * Takes the same user and password pair as createMonitorDatabase. isMonitorDBCreated and
	 * isMonitorDBInitialized report those two stages separately.
	 */
	void initializeMonitorDB(SecurityContext ctx, String user, String password)
	throws APIException, RemoteException;

	/**
	 * Needs no SecurityContext, so a client can probe database state before anyone has logged in.
	 */
	boolean isMonitorDBCreated()
	throws APIException, RemoteException;

	boolean isMonitorDBInitialized()
	throws APIException, RemoteException;

	void dropMonitorDatabase(SecurityContext ctx)
		throws APIException, RemoteException;

	EventSummary[] getEventSummaries(SecurityContext ctx, boolean all)
		throws APIException, RemoteException;

	void startMonitorService(SecurityContext ctx, ServiceStatus status)
		throws APIException, RemoteException;

	void stopMonitorService(SecurityContext ctx, ServiceStatus status)
		throws APIException, RemoteException;

	/**
	 * The SecurityContext overload; the overload below reads the same status without one, before
	 * login.
	 */
	ServiceStatus getMonitorServiceStatus(SecurityContext ctx)
		throws APIException, RemoteException;
		
	ServiceStatus getMonitorServiceStatus()
		throws APIException, RemoteException;

	/**
	 * These flag queries and getSecurityMode take no SecurityContext, so a client can read them
	 * before calling login.
	 */
	boolean isMQWFEnabled()
		throws APIException, RemoteException;
	
	boolean isWMQIEnabled()
		throws APIException, RemoteException;
		
	boolean isICSEnabled()
		throws APIException, RemoteException;
		
	int getSecurityMode()
		throws APIException, RemoteException;
		
	/**
	 * Turns a user id, a credential and an int type into the SecurityContext that the admin, query
	 * and update calls below expect.
	 */
	SecurityContext login(String userId, String credential, int type)
		throws APIException, RemoteException;
	void logout(SecurityContext ctx)
		throws APIException, RemoteException;

	/**
	 * The UserId returned here is the handle that deleteUser, getUserGroups and the
	 * group-membership methods take.
	 */
	UserId addUser(SecurityContext ctx, User user)
		throws APIException, RemoteException;
	void deleteUser(SecurityContext ctx, UserId user)
		throws APIException, RemoteException;
	/**
	 * The List returns in this interface are raw, so the element type is not declared and callers
	 * must cast each element.
	 */
	List getUserGroups(SecurityContext ctx, UserId user)
		throws APIException, RemoteException;
	List getGroupUsers(SecurityContext ctx, GroupId group)
		throws APIException, RemoteException;
	List getAllUsers(SecurityContext ctx)
		throws APIException, RemoteException;

	/**
	 * Returns the new group's GroupId. getGroupByName gives the same kind of id for an existing
	 * group name.
	 */
	GroupId addGroup(SecurityContext ctx, Group g)
		throws APIException, RemoteException;
	void updateGroup(SecurityContext ctx, Group g)
		throws APIException, RemoteException;
	void deleteGroup(SecurityContext ctx, GroupId group)
		throws APIException, RemoteException;
	void addUserToGroup(SecurityContext ctx, UserId user, GroupId group)
		throws APIException, RemoteException;
	void deleteUserFromGroup(SecurityContext ctx, UserId user, GroupId group)
		throws APIException, RemoteException;
	GroupId getGroupByName(SecurityContext ctx, String name)
		throws APIException, RemoteException;
	List getAllGroups(SecurityContext ctx)
		throws APIException, RemoteException;

	/**
	 * A public-view grant is identified by the grantee, the resource and the action string.
	 * removePublicViewGrant takes the same three to undo it.
	 */
	void grantPublicView(SecurityContext ctx, PrincipalId grantee, NamedResource resource, String action) 
		throws APIException, RemoteException;
	void removePublicViewGrant(SecurityContext ctx, PrincipalId grantee, NamedResource resource, String action) 
		throws APIException, RemoteException;
	List getPublicViewGrantedUsers(SecurityContext ctx, NamedResource resource, String action)
		throws APIException, RemoteException;
	List getPublicViewGrantedGroups(SecurityContext ctx, NamedResource resource, String action)
		throws APIException, RemoteException;
	/**
	 * Returns nothing, so a refusal can only surface as an exception.
	 * checkPublicViewCreateAuthorization instead answers with a boolean.
	 */
	void checkPublicViewAuthorization(SecurityContext ctx, NamedResource resource, String action)
		throws APIException, RemoteException;
	boolean checkPublicViewCreateAuthorization(SecurityContext ctx)
		throws APIException, RemoteException;

	/**
	 * Reads the list for one principal on one resource. updateAccessControlList writes a whole
	 * list back in a single call.
	 */
	AccessControlList getAccessControlList(SecurityContext ctx, PrincipalId p, Resource resource)
		throws APIException, RemoteException;
	void updateAccessControlList(SecurityContext ctx, AccessControlList accessList)
		throws APIException, RemoteException;
	/**
	 * Like checkPublicViewAuthorization, it has no result, so a denied Permission can only show up
	 * as a thrown exception.
	 */
	void checkAuthorization(SecurityContext ctx, Permission p)
		throws APIException, RemoteException;

	/**
	 * Returns the new entry's key as a String. ClientConfigurationManager uses that key to build
	 * the local Configuration object.
	 */
	String addConfiguration(SecurityContext ctx, String userId, short type, String name, byte[] value)
		throws APIException, RemoteException;
	Properties getSystemProperties(SecurityContext ctx)
		throws APIException, RemoteException;
	void setSystemProperties(SecurityContext ctx, Properties props)
		throws APIException, RemoteException;
	/**
	 * The caller's defaultValue travels with the request, so the default is applied on the server
	 * side of the call.
	 */
	String getSystemProperty(SecurityContext ctx, String propertyName, String defaultValue)
		throws APIException, RemoteException;
		
	void importOrganization(SecurityContext ctx, Organization organization)
		throws APIException, RemoteException;
	void importProcess(SecurityContext ctx, ProcessTemplate processTemplate)
		throws APIException, RemoteException;
	void deleteProcess(SecurityContext ctx, ProcessId process)
		throws APIException, RemoteException;
	/**
	 * getProcessModelMeasures describes the same process model's measures as an array of Field
	 * descriptors.
	 */
	ProcessTemplate getProcessModelTemplate(SecurityContext ctx, ProcessModelId processModel)
		throws APIException, RemoteException;
	Field[] getProcessModelMeasures(SecurityContext ctx, ProcessModelId processModel)
		throws APIException, RemoteException;

	/**
	 * The deleteInstances flag decides whether instances of the listed models are removed along
	 * with the models.
	 */
	void deleteProcessModels(SecurityContext ctx, ProcessId rootProcess, ProcessModelId[] processModelList, boolean deleteInstances)
		throws APIException, RemoteException;
	void updateProcessTemplate(ProcessModelId id, ProcessTemplate proc)
		throws APIException, RemoteException;
	void validateDBMetric(SecurityContext ctx, DBMetric metric, ProcessModelId processModel)
		throws APIException, RemoteException;

	void deleteProcessInstances(SecurityContext ctx, ProcessId process, long age )
		throws APIException, RemoteException;
		
	/**
	 * Overloaded on the id type, so the same int action code is applied either to a whole process
	 * instance or to one activity instance.
	 */
	void doAction(SecurityContext ctx, ProcessInstanceId processInstance, int action)
		throws APIException, RemoteException;
	void doAction(SecurityContext ctx, ActivityInstanceId activityInstance, int action)
		throws APIException, RemoteException;
	void reassign(SecurityContext ctx, ActivityInstanceId activityInstance, EmployeeId from, EmployeeId to)
		throws APIException, RemoteException;

	/**
	 * The interval bounds are long values, as in the history queries below.
	 */
	ProcessActualValues[] queryProcessActualValues(SecurityContext ctx, ProcessId[] processes, long intervalStart, long intervalEnd)
		throws APIException, RemoteException;
	/**
	 * queryProcHistory and queryProcHistoryByAttribute share the same process, org unit, employee,
	 * interval and range filters. One reports an array of Measure values and the other a single
	 * Field attribute.
	 */
	ProcessInstData[] queryProcHistory(SecurityContext ctx, ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Measure[] measures, long intervalStart, long intervalEnd, int range)
		throws APIException, RemoteException;
	ProcessInstAttributeData[] queryProcHistoryByAttribute(SecurityContext ctx, ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Field attribute, long intervalStart, long intervalEnd, int range)
		throws APIException, RemoteException;
		
	/**
	 * insert, update and delete each take a table name, a query object and a Permission sent along
	 * with the request.
	 */
	void insert(SecurityContext ctx, String table, InsertQuery insertQuery, Permission perm)
		throws APIException, RemoteException;
	void update(SecurityContext ctx, String table, UpdateQuery updateQuery, Permission perm)
		throws APIException, RemoteException;
	void delete(SecurityContext ctx, String table, DeleteQuery deleteQuery, Permission perm)
		throws APIException, RemoteException;
	/**
	 * Takes the same table, alias and Query as query, so a caller can get the total before paging.
	 * query then adds a start, count and step window over the rows.
	 */
	int queryCount(SecurityContext ctx, String table, String alias, Query query)
		throws APIException, RemoteException;
	RecordSet query(SecurityContext ctx, String table, String alias, Query query, int start, int count, int step)
		throws APIException, RemoteException;
	/**
	 * Like the service flags, it needs no SecurityContext.
	 */
	String getDBEncoding()
		throws APIException, RemoteException;	
}
