package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.Action;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.NamedResource;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.ProcessPermission;
import com.dranetor.monitor.api.admin.Resource;
import com.dranetor.monitor.api.admin.User;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.api.admin.WorkListPermission;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This class is used to manage security at the server and the underlying repository level.
 */
class ClientSecurityManager extends com.dranetor.monitor.api.SecurityManager {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private ClientMonitorServer fServer;
	private ClientAgent fClientAgent;
	
	/**
	 * No superclass constructor is called explicitly, so the implicit no-argument one runs. The
	 * agent is read once from the server and reused.
	 */
	ClientSecurityManager(ClientMonitorServer server) throws APIException {
		fServer = server;
		fClientAgent = fServer.getClientAgent();		
	}	

	/**
	 * Retrieves the current security mode at the server
	 * @return Returns the security mode at the server
	 */
	public int getSecurityMode() throws APIException {
		// Debug category 64 covers every method of this class. The check avoids building the
		// message when it is off.
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : getSecurityMode is called with no parameter(s)", 64);
		}
		try {
			// The exit message is logged before the remote call, so it appears even when the call
			// fails.
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getSecurityMode", 64);
			}
			return fClientAgent.getSecurityMode();
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * Adds a new user
	 * @param user The new user to be added
	 * @return Returns the id of the new user
	 */
	public UserId addUser(User user) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : addUser is called with parameter(s): user \"" + user + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit addUser", 64);
			}
			// The user exists on the server once this returns. If a later ACL step throws, the
			// user stays created with only part of the default grants, and no id is returned.
			UserId uid = fClientAgent.addUser(fServer.getContext(),user);
			//by default grant the resume, suspend and terminate process permissions
			//and the transfer work list permission
			AccessControlList acl = getAccessControlList(uid, ProcessPermission.RESOURCE);
			// Entry i is assumed to belong to action i of the resource. The loop walks actions and
			// sets grants by the same index.
			for(int i = 0 ;i < acl.getResource().getActionsCount();i++){
				Action action = acl.getResource().getAction(i);
				// Actions are matched by id, not by object identity. Any other actions keep
				// whatever grant the fetched list already had.
				if(ProcessPermission.resume.getId() == action.getId() || ProcessPermission.suspend.getId() == action.getId() || ProcessPermission.terminate.getId() ==  action.getId()){
					acl.getEntryAtIndex(i).setGrant(true);
				}
			}
			// The process grants are saved in their own round trip before the work list ACL is
			// fetched. A failure after this point leaves the process grants in place.
			updateAccessControlList(acl);
			// acl is reused for the second resource; only transfer is granted there.
			acl = getAccessControlList(uid, WorkListPermission.RESOURCE);
			for(int i = 0 ;i < acl.getResource().getActionsCount();i++){
				Action action = acl.getResource().getAction(i);
				if(WorkListPermission.transfer.getId() == action.getId()){
					acl.getEntryAtIndex(i).setGrant(true);
				}
			}
			updateAccessControlList(acl);			
			return uid;
		} catch (RemoteException e) {
			throw new NetworkException(e);			
		}
	}

	/**
	 * Deletes a specified user
	 * @param userId The id of the user to be deleted
	 */
	public void deleteUser(UserId userId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : deleteUser is called with parameter(s): userId \"" + userId + "\" ", 64);
		}
		try {
			// Here the exit message is logged only after the remote call succeeds.
			fClientAgent.deleteUser(fServer.getContext(),userId);
		} catch (RemoteException e) {
			throw new NetworkException(e);											
		}
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : exit deleteUser", 64);
		}
	}

	/**
	 * Retrieves all users belonging to a specified group
	 * @param groupId The id of the group for which the users are to be retrieved
	 * @return Returns a list of users belonging to the specified group
	 */
	public java.util.List getGroupUsers(GroupId groupId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : getGroupUsers is called with parameter(s): groupId \"" + groupId + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getGroupUsers", 64);
			}
			return fClientAgent.getGroupUsers(fServer.getContext(),groupId);
		} catch (RemoteException e) {
			throw new NetworkException(e);						
		}
	}

	/**
	 * Retrieves the list of all users
	 * @return Returns a list of all users
	 */
	public java.util.List getAllUsers() throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : getAllUsers is called with no parameter(s): ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getAllUsers", 64);
			}
			return fClientAgent.getAllUsers(fServer.getContext());
		} catch (RemoteException e) {
			throw new NetworkException(e);							
		}
	}

	/**
	 * Adds a new group
	 * @param group The new group to be added
	 * @return Returns the new group's id
	 */
	public GroupId addGroup(Group group) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : addGroup is called with parameter(s): group \"" + group + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit addGroup", 64);
			}
			// Same default grants as addUser, applied to the new group. A failure in the ACL steps
			// leaves the group created without its id returned.
			GroupId gid = fClientAgent.addGroup(fServer.getContext(),group);
			//by default grant the resume, suspend and terminate process permissions
			//and the transfer work list permission
			AccessControlList acl = getAccessControlList(gid, ProcessPermission.RESOURCE);
			// Entries and actions are again paired by index i.
			for(int i = 0 ;i < acl.getResource().getActionsCount();i++){
				Action action = acl.getResource().getAction(i);
				if(ProcessPermission.resume.getId() == action.getId() || ProcessPermission.suspend.getId() == action.getId() || ProcessPermission.terminate.getId() ==  action.getId()){
					acl.getEntryAtIndex(i).setGrant(true);
				}
			}
			// The process ACL is saved before the work list ACL is fetched, so the two updates are
			// separate and not atomic.
			updateAccessControlList(acl);
			acl = getAccessControlList(gid, WorkListPermission.RESOURCE);
			for(int i = 0 ;i < acl.getResource().getActionsCount();i++){
				Action action = acl.getResource().getAction(i);
				if(WorkListPermission.transfer.getId() == action.getId()){
					acl.getEntryAtIndex(i).setGrant(true);
				}
			}
			updateAccessControlList(acl);
			return gid;
		} catch (RemoteException e) {
			throw new NetworkException(e);									
		}
	}

	/**
	 * Updates the definition of an existing group
	 * @param group The updated definition of the group
	 */
	public void updateGroup(Group group) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : updateGroup is called with parameter(s): group \"" + group + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit updateGroup", 64);
			}
			fClientAgent.updateGroup(fServer.getContext(),group);
		} catch (RemoteException e) {
			throw new NetworkException(e);				
		}
	}

	/**
	 * Deletes an existing group
	 * @param groupId The id of the group to be deleted
	 */
	public void deleteGroup(GroupId groupId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : deleteGroup is called with parameter(s): groupId \"" + groupId + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit deleteGroup", 64);
			}
			fClientAgent.deleteGroup(fServer.getContext(),groupId);
		} catch (RemoteException e) {
			throw new NetworkException(e);				
		}
	}

	/**
	 * Adds a specified user to a specified group
	 * @param userId The id of the user
	 * @param groupId The id of the group
	 */
	public void addUserToGroup(UserId userId, GroupId groupId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug(
				"ClientSecurityManager : addUserToGroup is called with parameter(s): userId \"" + userId + "\" " + "groupId \"" + groupId + "\" ",
				64);
		}
		try {
			fClientAgent.addUserToGroup(fServer.getContext(),userId,groupId);
		} catch (RemoteException e) {
			throw new NetworkException(e);										
		}
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : exit addUserToGroup", 64);
		}
	}

	/**
	 * Removes a specified user from a specified group
	 * @param userId The id of the user
	 * @param groupId The id of the group
	 */
	public void deleteUserFromGroup(UserId userId, GroupId groupId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug(
				"ClientSecurityManager : deleteUserFromGroup is called with parameter(s): userId \""
					+ userId
					+ "\" "
					+ "groupId \""
					+ groupId
					+ "\" ",
				64);
		}
		try {
			fClientAgent.deleteUserFromGroup(fServer.getContext(),userId,groupId);
		} catch (RemoteException e) {
			throw new NetworkException(e);												
		}
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : exit deleteUserFromGroup", 64);
		}
	}

	/**
	 * Retrieves all the groups belonging to a specified user
	 * @param userId The id of the user
	 * @return Returns a list of the groups to which this user belongs
	 */
	public java.util.List getUserGroups(UserId userId) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : getUserGroups is called with parameter(s): userId \"" + userId + "\" ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getUserGroups", 64);
			}
			return fClientAgent.getUserGroups(fServer.getContext(),userId);
		} catch (RemoteException e) {
			throw new NetworkException(e);												
		}
	}
	
	/**
	 * No logging; the name is passed to the agent unchecked.
	 */
	public GroupId getGroupByName(String name) throws APIException {
		try {
			return fClientAgent.getGroupByName(fServer.getContext(),name);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}
	}
	
	
	/**
	 * Retrieves the list of all groups
	 * @return Returns a list of all groups
	 */
	public java.util.List getAllGroups() throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : getAllGroups is called with no parameter(s): ", 64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getAllGroups", 64);
			}
			return fClientAgent.getAllGroups(fServer.getContext());
		} catch (RemoteException e) {
			throw new NetworkException(e);													
		}
	}
	
	//Granting and revoking of view access to a particular view for users and groups
	 
	
	public void grantPublicView(PrincipalId principalId, NamedResource resource, String viewName) throws APIException {
		try {
			fClientAgent.grantPublicView(fServer.getContext(),principalId,resource,viewName);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}		
	}
	
	/**
	 * Like grantPublicView, this forwards all three values unchecked and logs nothing.
	 */
	public void removePublicViewGrant(PrincipalId principalId, NamedResource resource, String viewName) throws APIException {
		try {
			fClientAgent.removePublicViewGrant(fServer.getContext(),principalId,resource,viewName);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}		
	}

	public List getPublicViewGrantedUsers(NamedResource resource, String viewName) throws APIException {
		try {
			return fClientAgent.getPublicViewGrantedUsers(fServer.getContext(),resource,viewName);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}				
	}
		
	public List getPublicViewGrantedGroups(NamedResource resource, String viewName) throws APIException {

		try {
			return fClientAgent.getPublicViewGrantedGroups(fServer.getContext(),resource,viewName);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}				
		
	}
		
	/**
	 * Nothing is returned, so a caller learns of a refusal only through an exception.
	 */
	public void checkPublicViewAuthorization(NamedResource resource, String viewName) throws APIException{

		try {
			fClientAgent.checkPublicViewAuthorization(fServer.getContext(),resource,viewName);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}				
	}
	/**
	 * Unlike checkPublicViewAuthorization, this returns the result as a boolean and takes no
	 * resource or view name.
	 */
	public boolean checkPublicViewCreateAuthorization() throws APIException {
		try {
			return fClientAgent.checkPublicViewCreateAuthorization(fServer.getContext());
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}				
	}	

	
	
	/**
	 * Retrieves the access control list specified by a principal and a resource
	 * @param principalId The id of the principal for which the ACL is to be retrieved
	 * @param resource The resource for which the ACL is to be retrieved
	 * @return Returns the access control list specified by the principal and the resource
	 */
	public AccessControlList getAccessControlList(PrincipalId principalId, Resource resource) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug(
				"ClientSecurityManager : getAccessControlList is called with parameter(s): principalId \""
					+ principalId
					+ "\" "
					+ "resource \""
					+ resource
					+ "\" ",
				64);
		}
		try {
			if (Logger.categoriesEnabled(64)) {
				Logger.debug("ClientSecurityManager : exit getAccessControlList", 64);
			}
			// addUser and addGroup also call this, so each of those adds two fetch log lines.
			return fClientAgent.getAccessControlList(fServer.getContext(),principalId,resource);
		} catch (RemoteException e) {
			throw new NetworkException(e);															
		}
	}

	/**
	 * Updates an existing access control list.
	 * @param acl The modified access control list
	 */
	public void updateAccessControlList(AccessControlList acl) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug(
				"ClientSecurityManager : updateAccessControlList is called with parameter(s): acl \"" + acl + "\" ",
				64);
		}
		try {
			// addUser and addGroup send two updates each through here, one per resource.
			fClientAgent.updateAccessControlList(fServer.getContext(),acl);
		} catch (RemoteException e) {
			throw new NetworkException(e);																
		}
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : exit updateAccessControlList", 64);
		}
	}

	/**
	 * Checks whether a caller is authorized to deal with specific permission on
	 * a particular resource
	 * @param permission The permission to be checked for
	 */	
	public void checkAuthorization(Permission permission) throws APIException {
		if (Logger.categoriesEnabled(64)) {
			Logger.debug(
				"ClientSecurityManager : checkAuthorization is called with parameter(s): permission \"" + permission + "\" ",
				64);
		}
		try {
			// Returns nothing; only a thrown exception tells the caller that the permission is not
			// held.
			fClientAgent.checkAuthorization(fServer.getContext(),permission);
		} catch (RemoteException e) {
			throw new NetworkException(e);																	
		}
		if (Logger.categoriesEnabled(64)) {
			Logger.debug("ClientSecurityManager : exit checkAuthorization", 64);
		}
	}

}
