package com.dranetor.monitor.api;

import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.BasicAnalysisReportPermission;
import com.dranetor.monitor.api.admin.BusinessDBPublicViewPermission;
import com.dranetor.monitor.api.admin.ControlAnalysisReportPermission;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.MonitorDatabasePermission;
import com.dranetor.monitor.api.admin.MonitorServerPermission;
import com.dranetor.monitor.api.admin.NamedResource;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.ProcessDetailsPermission;
import com.dranetor.monitor.api.admin.ProcessPermission;
import com.dranetor.monitor.api.admin.PublicViewPermission;
import com.dranetor.monitor.api.admin.QuartileAnalysisReportPermission;
import com.dranetor.monitor.api.admin.Resource;
import com.dranetor.monitor.api.admin.SystemPropertiesPermission;
import com.dranetor.monitor.api.admin.TrendAnalysisReportPermission;
import com.dranetor.monitor.api.admin.User;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.api.admin.WorkListPermission;
import com.dranetor.monitor.api.admin.WorkflowDBPublicViewPermission;

import java.util.List;

/**
 * The SecurityManager interface allows administrators to secure resources and/or enforce business rules relative to business processes monitored by MQ Workflow Monitor. Each of the resources defined are explained in the corresponding declarations within the com.dranetor.monitor.api.admin package.

 * MQ Workflow Monitor provides the following security modes: 
 * <UL>
 *   <LI> none - no security is applied.</LI>
 *   <LI> MQWFServer - all client authorizations are delegated to MQ Workflow user repository.</LI>
 *   <LI> local - authorization is base on MQ Workflow Monitor user repository.</LI>
 *   <LI> ldap - authorization is based on an LDAP directory.</LI>
 * </UL>
 * These modes allow an administrator to choose the level of security and permission 
 * needed to access MQ Workflow resources for any client.
 */

public abstract class SecurityManager
{

    public static final String 
        COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Fixed names for the built-in groups and the administrator user. The strings mix case styles,
     * so copy them exactly rather than retyping them.
     */
    public static final String
        POWER_USERS_GROUP_NAME                  = "powerUsers",
        ADMINISTRATORS_GROUP_NAME               = "Administrators",
        GUESTS_GROUP_NAME                       = "Guests",
        ADMIN_USER_NAME                         = "ADMIN";

    /**
     * "simple" is the JNDI authentication mechanism for a plain bind with DN and password. The
     * factory name is the JDK class that creates LDAP contexts for JNDI.
     */
    public static final String
        MONITOR_SEC_LDAP_AUTH_MECH              = "simple",
        MONITOR_SEC_LDAP_INITIAL_CONT           = "com.sun.jndi.ldap.LdapCtxFactory";


	/**
	 * Authorization mode
	 */
	public final static int NONE  = 0;
	/**
	 * getSecurityMode returns one of these four values. The mode is compared as a number, so the
	 * values must stay distinct and unchanged.
	 */
	public final static int MQ    = 1;
	public final static int LOCAL = 2; 	//built in 
	public final static int LDAP  = 3; 	// external

   /**
   * A static array containing the authorizable resources.
   */
    public static final Resource[] Resources = new Resource[]{
         MonitorDatabasePermission.RESOURCE, 
         MonitorServerPermission.RESOURCE, 
         SystemPropertiesPermission.RESOURCE, 
         BasicAnalysisReportPermission.RESOURCE, 
         QuartileAnalysisReportPermission.RESOURCE, 
         TrendAnalysisReportPermission.RESOURCE, 
         ControlAnalysisReportPermission.RESOURCE, 
         ProcessPermission.RESOURCE, 
         ProcessDetailsPermission.RESOURCE, 
         WorkListPermission.RESOURCE, 
         WorkflowDBPublicViewPermission.RESOURCE, 
         BusinessDBPublicViewPermission.RESOURCE, 
         PublicViewPermission.RESOURCE
         };

   /** 
   * Retrieves the security mode: NONE, MQ, LOCAL or LDAP.
   */
   public abstract int getSecurityMode() throws APIException;
   
   //----------------------------------------------------------------------------------------
   // user management
   //----------------------------------------------------------------------------------------
   public abstract UserId addUser(User user) throws APIException;
   public abstract void deleteUser(UserId user) throws APIException;
   /**
    * The Lists returned by these user and group queries are untyped, so callers cast each element
    * themselves.
    */
   public abstract List getGroupUsers(GroupId group) throws APIException;
   public abstract List getAllUsers() throws APIException;

   //----------------------------------------------------------------------------------------
   // group management
   //----------------------------------------------------------------------------------------
   public abstract GroupId addGroup(Group group) throws APIException;
   /**
    * Takes the whole Group rather than a GroupId, unlike deleteGroup.
    */
   public abstract void updateGroup(Group group) throws APIException;
   public abstract void deleteGroup(GroupId group) throws APIException;
   public abstract void addUserToGroup(UserId user,GroupId group) throws APIException;
   public abstract void deleteUserFromGroup(UserId user,GroupId group) throws APIException;
   public abstract List getUserGroups(UserId user) throws APIException;
   /**
    * Looks a group up by name and returns only its id.
    */
   public abstract GroupId getGroupByName(String name)  throws APIException;
   public abstract List getAllGroups() throws APIException;

   //----------------------------------------------------------------------------------------
   //public views
   //----------------------------------------------------------------------------------------
   /**
    * Grants access to a principal for using a particular MQ Workflow resource.
    * 
    * @param principal the Id of the principal (user or group).
    * @param resource the definition of the particular resource to be granted.
    * @param publicViewName the name of the public view to be granted.
    */
   public abstract void grantPublicView(final PrincipalId principal, final NamedResource resource, final String publicViewName) throws APIException;
   public abstract void removePublicViewGrant(final PrincipalId principal, final NamedResource resource, final String publicViewName) throws APIException;
   public abstract List getPublicViewGrantedUsers(final NamedResource resource, final String publicViewName) throws APIException;
   public abstract List getPublicViewGrantedGroups(final NamedResource resource, final String publicViewName) throws APIException;
   /**
    * A failed check is signalled by throwing, while checkPublicViewCreateAuthorization returns
    * false. Callers must handle the two styles differently.
    */
   public abstract void checkPublicViewAuthorization(final NamedResource resource, final String publicViewName) throws APIException;
   /**
    * Returns a boolean but can still throw APIException, so both outcomes need handling.
    */
   public abstract boolean checkPublicViewCreateAuthorization() throws APIException;

    /**
    * Retrieves the access control list associated with the specified resource.
    *
    * @param principal the principal Id to find the access control list for.
    * @param resource the definition of the resource to find the access control list for.
    * 
    * @return the access control list, or null if none is associated with the specified
    *  resource.
    */
    public abstract AccessControlList getAccessControlList(final PrincipalId principal, final Resource resource) throws APIException;

   /**
    * Updates the permissions associated with the specified resource and principal.
    * 
    * @param acl the access control list.
    */
   public abstract void updateAccessControlList(final AccessControlList acl) throws APIException;


   //----------------------------------------------------------------------------------------
   //check authorization
   //----------------------------------------------------------------------------------------
    /**
    * Global check for all permissions, verifies if the current MQ Workflow Monitor Server session provides the requested permission.
    *
    * @param permission the definition of permission to verify.
    */
    public abstract void checkAuthorization(final Permission permission) throws APIException;

}
