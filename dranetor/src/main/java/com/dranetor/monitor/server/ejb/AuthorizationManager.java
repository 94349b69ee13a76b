package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.AbstractQuery;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.SecurityException;
import com.dranetor.monitor.api.SecurityManager;
import com.dranetor.monitor.api.SystemProperties;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.admin.AccessControlEntry;
import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.Action;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.NamedResource;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.Resource;
import com.dranetor.monitor.api.admin.User;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.DBUtil;
import com.dranetor.monitor.server.database.IDGenerator;
import com.dranetor.util.Logger;
import com.ibm.mqwf.Logon;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * The server's security (the monitor.security.* system properties): the log-in check of the
 * security modes LOCAL, LDAP and MQ, and the users, groups, memberships, access control lists and
 * public-view grants kept in the monitor database's security tables. A user is known to the
 * access control lists by name (the SecurityContext's user id), whichever mode checked the log-in.
 * The members of the built-in Administrators group hold every permission.
 * An SQLException leaves a method as EJBException(SQLException).
 */
class AuthorizationManager {

	private static final Field key = new Field(Types.KEY, "key");
	private static final Field name = new Field(Types.STRING, "name");
	private static final Field password = new Field(Types.STRING, "password");
	private static final Field userKey = new Field(Types.KEY, "userKey");
	private static final Field groupKey = new Field(Types.KEY, "groupKey");
	private static final Field principalKey = new Field(Types.KEY, "principalKey");
	private static final Field resourceId = new Field(Types.INTEGER, "resourceId");
	private static final Field actionId = new Field(Types.INTEGER, "actionId");
	private static final Field isGrant = new Field(Types.BOOLEAN, "isGrant");
	private static final Field grantConstraint = new Field(Types.STRING, "grantConstraint");
	private static final Field isDeny = new Field(Types.BOOLEAN, "isDeny");
	private static final Field denyConstraint = new Field(Types.STRING, "denyConstraint");
	private static final Field viewName = new Field(Types.STRING, "viewName");

	/**
	 * The tables (database.xml); the columns of an access control list's entry: its flags and
	 * constraints, and the columns that select it.
	 */
	private static final String userTable = "SecUserTable";
	private static final String groupTable = "SecGroupTable";
	private static final String memberTable = "SecMemberTable";
	private static final String aclTable = "SecAclTable";
	private static final String viewTable = "SecPublicViewTable";
	private static final Field[] aclFields = { isGrant, grantConstraint, isDeny, denyConstraint };
	private static final Field[] aclKey = { principalKey, resourceId, actionId };

	private DBContext fDBContext;

	AuthorizationManager(DBContext dbctx) {
		fDBContext = dbctx;
	}

	/**
	 * Seeds the built-in groups and the ADMIN user, a member of Administrators, whose password is
	 * the one the monitor database was created with.
	 */
	void initialize(String adminPassword) {
		addGroup(new Group(SecurityManager.POWER_USERS_GROUP_NAME));
		addGroup(new Group(SecurityManager.GUESTS_GROUP_NAME));
		addUserToGroup(addUser(new User(SecurityManager.ADMIN_USER_NAME, adminPassword)), addGroup(new Group(SecurityManager.ADMINISTRATORS_GROUP_NAME)));
	}

	//------------------
	// LOG-IN
	//------------------

	/**
	 * Checks a user's password in the given security mode (LOCAL, LDAP or MQ).
	 * @param props the system properties (the LDAP directory's settings)
	 * @return false for an unknown user or a wrong password
	 */
	boolean login(int mode, String userId, String credential, Properties props) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" AuthorizationManager: login of \"" + userId + "\" in security mode " + mode, 4);
		switch (mode) {
			case SecurityManager.LOCAL :
				RecordSet rs = query(userTable, new Field[] { password }, new Field[] { name }, new Object[] { userId.toUpperCase() });
				return rs.size() == 1 && credential != null && DBUtil.toString(credential).equals(rs.getString(0, 0));
			case SecurityManager.LDAP :
				return ldapLogin(userId, credential, props);
			case SecurityManager.MQ :
				try {
					return Logon.logon(userId, credential);
				} catch (IOException e) {
					throw new EJBException(e);
				}
			default :
				throw new IllegalArgumentException("Unknown security mode: " + mode);
		}
	}

	/**
	 * Finds the user's entry under the root (its naming attribute equal to the user id), binding
	 * as the configured DN, then binds as the entry with the user's password. The entry's DN is
	 * the value of the DN attribute, else the entry's name in the directory.
	 */
	private boolean ldapLogin(String userId, String credential, Properties props) {
		// a simple bind without a password is an anonymous bind, which a directory accepts
		if (credential == null || credential.length() == 0)
			return false;
		String dnAttribute = props.getProperty(SystemProperties.MONITOR_SEC_LDAP_DN_ATTR_ID);
		String userDN = null;
		try {
			DirContext ctx = createLDAPContext(props, props.getProperty(SystemProperties.MONITOR_SEC_LDAP_DN), props.getProperty(SystemProperties.MONITOR_SEC_LDAP_PASSWORD));
			try {
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
				constraints.setReturningAttributes(new String[] { dnAttribute });
				// the user id is passed as a filter argument so that it gets escaped
				NamingEnumeration result = ctx.search(props.getProperty(SystemProperties.MONITOR_SEC_LDAP_ROOT),
					"(" + props.getProperty(SystemProperties.MONITOR_SEC_LDAP_NAMING_ATTR) + "={0})", new Object[] { userId }, constraints);
				if (result.hasMore()) {
					SearchResult entry = (SearchResult) result.next();
					Attribute attr = dnAttribute == null ? null : entry.getAttributes().get(dnAttribute);
					userDN = attr != null ? attr.get().toString() : entry.getNameInNamespace();
				}
			} finally {
				ctx.close();
			}
		} catch (NamingException e) {
			throw new EJBException(e);
		}
		if (userDN == null)
			return false;
		try {
			createLDAPContext(props, userDN, credential).close();
			return true;
		} catch (javax.naming.AuthenticationException e) {
			if (Logger.categoriesEnabled(4)) Logger.debug(" AuthorizationManager: LDAP bind of \"" + userDN + "\" refused: " + e, 4);
			return false;
		} catch (NamingException e) {
			throw new EJBException(e);
		}
	}

	private DirContext createLDAPContext(Properties props, String principal, String credentials) throws NamingException {
		Hashtable env = new Hashtable(11);
		env.put(Context.INITIAL_CONTEXT_FACTORY, SecurityManager.MONITOR_SEC_LDAP_INITIAL_CONT);
		env.put(Context.PROVIDER_URL, props.getProperty(SystemProperties.MONITOR_SEC_LDAP_URL));
		env.put(Context.SECURITY_AUTHENTICATION, SecurityManager.MONITOR_SEC_LDAP_AUTH_MECH);
		if (principal != null && principal.trim().length() != 0)
			env.put(Context.SECURITY_PRINCIPAL, principal);
		if (credentials != null && credentials.length() != 0)
			env.put(Context.SECURITY_CREDENTIALS, credentials);
		return new InitialDirContext(env);
	}

	//------------------
	// AUTHORIZATION
	//------------------

	/**
	 * The user holds the permission if a member of Administrators, or if the user or one of the
	 * user's groups is granted its action and none of them is denied it. The entries' constraints
	 * are kept for the client; they do not take part here.
	 * @throws SecurityException if the user does not hold the permission
	 */
	void checkAuthorization(String userName, Permission permission) throws SecurityException {
		Resource resource = permission.getResource();
		String permissionName = (resource == null ? "" : resource.getName()) + "." + permission.getActionId();
		if (Logger.categoriesEnabled(4)) Logger.debug(" AuthorizationManager: checkAuthorization of \"" + userName + "\" for " + permissionName, 4);
		Vector principals = getPrincipalKeys(userName);
		if (principals.contains(getKey(groupTable, SecurityManager.ADMINISTRATORS_GROUP_NAME)))
			return;
		boolean granted = false;
		for (int i = 0; resource != null && i < principals.size(); i++) {
			RecordSet rs = query(aclTable, aclFields, aclKey, new Object[] { principals.elementAt(i), new Integer(resource.getId()), new Integer(permission.getActionId()) });
			if (rs.size() == 1 && rs.getBoolean(0, 2))
				throw new SecurityException("User " + userName + " is denied the permission " + permissionName + ".", "authorization_ExMsg");
			granted |= rs.size() == 1 && rs.getBoolean(0, 0);
		}
		if (!granted)
			throw new SecurityException("User " + userName + " is not granted the permission " + permissionName + ".", "authorization_ExMsg");
	}

	/**
	 * One entry per action of the resource, in the resource's action order; an action without a
	 * stored entry has neither grant nor deny.
	 */
	AccessControlList getAccessControlList(PrincipalId principal, Resource resource) {
		AccessControlEntry[] entries = new AccessControlEntry[resource.getActionsCount()];
		for (int i = 0; i < entries.length; i++) {
			Action action = resource.getAction(i);
			RecordSet rs = query(aclTable, aclFields, aclKey, new Object[] { principal.getKey(), new Integer(resource.getId()), new Integer(action.getId()) });
			if (rs.size() == 1)
				entries[i] = new AccessControlEntry(action, rs.getBoolean(0, 0), rs.getString(0, 1), rs.getBoolean(0, 2), rs.getString(0, 3));
			else
				entries[i] = new AccessControlEntry(action);
		}
		return new AccessControlList(principal, resource, entries);
	}

	void updateAccessControlList(AccessControlList acl) {
		for (int i = 0; i < acl.getAccessControlEntriesCount(); i++) {
			AccessControlEntry entry = acl.getEntryAtIndex(i);
			Object[] aclKeyValues = { acl.getPrincipalId().getKey(), new Integer(acl.getResource().getId()), new Integer(entry.getAction().getId()) };
			delete(aclTable, aclKey, aclKeyValues);
			insert(aclTable, new Field[] { principalKey, resourceId, actionId, isGrant, grantConstraint, isDeny, denyConstraint }, new Object[] { aclKeyValues[0], aclKeyValues[1],
				aclKeyValues[2], Boolean.valueOf(entry.hasGrant()), entry.getGrantConstraint(), Boolean.valueOf(entry.hasDeny()), entry.getDenyConstraint() });
		}
	}

	//------------------
	// PUBLIC VIEWS
	//------------------

	void grantPublicView(PrincipalId grantee, NamedResource resource, String publicViewName) {
		removePublicViewGrant(grantee, resource, publicViewName);
		insert(viewTable, new Field[] { principalKey, resourceId, viewName }, new Object[] { grantee.getKey(), new Integer(resource.getId()), publicViewName });
	}

	void removePublicViewGrant(PrincipalId grantee, NamedResource resource, String publicViewName) {
		delete(viewTable, new Field[] { principalKey, resourceId, viewName }, new Object[] { grantee.getKey(), new Integer(resource.getId()), publicViewName });
	}

	/**
	 * @return the UserIds of the users granted the view
	 */
	List getPublicViewGrantedUsers(NamedResource resource, String publicViewName) {
		return getPrincipals(userTable, getPublicViewGrantees(resource, publicViewName));
	}

	/**
	 * @return the GroupIds of the groups granted the view
	 */
	List getPublicViewGrantedGroups(NamedResource resource, String publicViewName) {
		return getPrincipals(groupTable, getPublicViewGrantees(resource, publicViewName));
	}

	/**
	 * @throws SecurityException if neither the user nor one of the user's groups is granted the
	 *  view and the user is not a member of Administrators
	 */
	void checkPublicViewAuthorization(String userName, NamedResource resource, String publicViewName) throws SecurityException {
		Vector principals = getPrincipalKeys(userName);
		if (principals.contains(getKey(groupTable, SecurityManager.ADMINISTRATORS_GROUP_NAME)))
			return;
		Vector grantees = getPublicViewGrantees(resource, publicViewName);
		for (int i = 0; i < principals.size(); i++) {
			if (grantees.contains(principals.elementAt(i)))
				return;
		}
		throw new SecurityException("User " + userName + " is not granted the public view " + publicViewName + ".", "authorization_ExMsg");
	}

	private Vector getPublicViewGrantees(NamedResource resource, String publicViewName) {
		return getKeys(query(viewTable, new Field[] { principalKey }, new Field[] { resourceId, viewName }, new Object[] { new Integer(resource.getId()), publicViewName }));
	}

	//------------------
	// USERS AND GROUPS
	//------------------

	/**
	 * The password is kept as its digest.
	 */
	UserId addUser(User user) {
		String id = newKey(fDBContext);
		insert(userTable, new Field[] { key, name, password }, new Object[] { id, user.getName(), user.getPassword() == null ? null : DBUtil.toString(user.getPassword()) });
		return new UserId(id, user.getName());
	}

	/**
	 * Deletes the user with the user's memberships, access control lists and public-view grants.
	 */
	void deleteUser(UserId user) {
		delete(userTable, new Field[] { key }, new Object[] { user.getKey() });
		delete(memberTable, new Field[] { userKey }, new Object[] { user.getKey() });
		deletePrincipal(user);
	}

	GroupId addGroup(Group group) {
		String id = newKey(fDBContext);
		insert(groupTable, new Field[] { key, name }, new Object[] { id, group.getName() });
		return new GroupId(id, group.getName());
	}

	/**
	 * Renames the group.
	 */
	void updateGroup(Group group) {
		update(groupTable, new Field[] { name }, new Field[] { key }, new Object[] { group.getName(), group.getId().getKey() });
	}

	/**
	 * Deletes the group with its memberships, access control lists and public-view grants.
	 */
	void deleteGroup(GroupId group) {
		delete(groupTable, new Field[] { key }, new Object[] { group.getKey() });
		delete(memberTable, new Field[] { groupKey }, new Object[] { group.getKey() });
		deletePrincipal(group);
	}

	void addUserToGroup(UserId user, GroupId group) {
		insert(memberTable, new Field[] { userKey, groupKey }, new Object[] { user.getKey(), group.getKey() });
	}

	void deleteUserFromGroup(UserId user, GroupId group) {
		delete(memberTable, new Field[] { userKey, groupKey }, new Object[] { user.getKey(), group.getKey() });
	}

	/**
	 * @throws ElementNotFoundException if no group has the name
	 */
	GroupId getGroupByName(String groupName) throws APIException {
		String id = getKey(groupTable, groupName);
		if (id == null)
			throw new ElementNotFoundException(new GroupId(null, groupName));
		return new GroupId(id, groupName);
	}

	/**
	 * @return the UserIds of the group's members
	 */
	List getGroupUsers(GroupId group) {
		return getPrincipals(userTable, getKeys(query(memberTable, new Field[] { userKey }, new Field[] { groupKey }, new Object[] { group.getKey() })));
	}

	/**
	 * @return the GroupIds of the user's groups
	 */
	List getUserGroups(UserId user) {
		return getPrincipals(groupTable, getKeys(query(memberTable, new Field[] { groupKey }, new Field[] { userKey }, new Object[] { user.getKey() })));
	}

	/**
	 * @return the UserIds of all users, by name
	 */
	List getAllUsers() {
		return getPrincipals(userTable, null);
	}

	/**
	 * @return the GroupIds of all groups, by name
	 */
	List getAllGroups() {
		return getPrincipals(groupTable, null);
	}

	/**
	 * @param table userTable for UserIds, groupTable for GroupIds
	 * @param keys the keys of the users or groups, null for all
	 * @return the users or groups, by name
	 */
	private List getPrincipals(String table, Vector keys) {
		RecordSet rs = query(table, new Field[] { key, name }, null, null);
		Vector principals = new Vector();
		for (int i = 0; i < rs.size(); i++) {
			if (keys == null || keys.contains(rs.getKey(i, 0)))
				principals.addElement(table.equals(userTable) ? (PrincipalId) new UserId(rs.getKey(i, 0), rs.getString(i, 1)) : new GroupId(rs.getKey(i, 0), rs.getString(i, 1)));
		}
		return principals;
	}

	//------------------
	// INTERNAL
	//------------------

	/**
	 * The keys of the user (none for a name not in the monitor database) and of the user's groups.
	 */
	private Vector getPrincipalKeys(String userName) {
		Vector principals = new Vector();
		String id = getKey(userTable, userName);
		if (id != null) {
			principals.addElement(id);
			principals.addAll(getKeys(query(memberTable, new Field[] { groupKey }, new Field[] { userKey }, new Object[] { id })));
		}
		return principals;
	}

	/**
	 * The key of the user or group of the name, null if none.
	 */
	private String getKey(String table, String principalName) {
		RecordSet rs = query(table, new Field[] { key }, new Field[] { name }, new Object[] { principalName });
		return rs.size() == 1 ? rs.getKey(0, 0) : null;
	}

	/**
	 * The keys in the first column.
	 */
	private static Vector getKeys(RecordSet rs) {
		Vector keys = new Vector();
		for (int i = 0; i < rs.size(); i++)
			keys.addElement(rs.getKey(i, 0));
		return keys;
	}

	private void deletePrincipal(PrincipalId principal) {
		delete(aclTable, new Field[] { principalKey }, new Object[] { principal.getKey() });
		delete(viewTable, new Field[] { principalKey }, new Object[] { principal.getKey() });
	}

	/**
	 * A new unique key (IDGenerator's, on the NEXT_ID table).
	 */
	static String newKey(DBContext dbctx) {
		try {
			Connection connection = dbctx.getConnection();
			try {
				return DBUtil.toString(IDGenerator.getUniqueId(connection));
			} finally {
				connection.close();
			}
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * @param where the columns that must equal the values; null for all rows, by name
	 * @param values the values of the where columns
	 */
	private RecordSet query(String table, Field[] columns, Field[] where, Object[] values) {
		Query query = new Query(columns, condition(where));
		try {
			setParameters(query, where, values);
			if (where == null)
				query.addSortByColumn(name, true);
			return fDBContext.query(fDBContext.getDatabase().getTable(table), query, 0, -1, 1);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private void insert(String table, Field[] columns, Object[] values) {
		InsertQuery insert = new InsertQuery(columns);
		try {
			setParameters(insert, columns, values);
			fDBContext.insert(fDBContext.getDatabase().getTable(table), insert);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * @param values the values of the columns, then of the where columns
	 */
	private void update(String table, Field[] columns, Field[] where, Object[] values) {
		UpdateQuery update = new UpdateQuery(columns, condition(where));
		Field[] fields = new Field[columns.length + where.length];
		System.arraycopy(columns, 0, fields, 0, columns.length);
		System.arraycopy(where, 0, fields, columns.length, where.length);
		try {
			setParameters(update, fields, values);
			fDBContext.update(fDBContext.getDatabase().getTable(table), update);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private void delete(String table, Field[] where, Object[] values) {
		DeleteQuery delete = new DeleteQuery(condition(where));
		try {
			setParameters(delete, where, values);
			fDBContext.delete(fDBContext.getDatabase().getTable(table), delete);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * "~a~ = ? AND ~b~ = ?" for the columns a and b; null for none.
	 */
	private static String condition(Field[] where) {
		String condition = null;
		for (int i = 0; where != null && i < where.length; i++)
			condition = (condition == null ? "" : condition + " AND ") + where[i] + " = ?";
		return condition;
	}

	/**
	 * Sets each value as the type of its column.
	 */
	private static void setParameters(AbstractQuery query, Field[] columns, Object[] values) throws SQLException {
		for (int i = 0; columns != null && i < columns.length; i++)
			query.setValue(columns[i].getType(), i, values[i]);
	}
}
