/*
 * Implements the server side of a monitor client API as a stateless session bean: each public call
 * checks a permission where one is asked for, then does its work against the monitor database.
 * Each call builds a fresh DBContext from the DataSource, schema and tablespace that ejbCreate
 * looks up. The work is either done here or handed to AuthorizationManager, RepositoryAgent,
 * WorkflowAgent or ReportAgent. System properties are stored as name/value rows, and a default set
 * loaded from the classpath answers whenever the table cannot be read. Service start/stop state
 * lives only in a static object shared by all instances and is not written to the database.
 * ejbCreate must have run before any database call, since the fields it fills feed getDBContext.
 */
package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.SecurityException;
import com.dranetor.monitor.api.SecurityManager;
import com.dranetor.monitor.api.ServiceStatus;
import com.dranetor.monitor.api.SystemProperties;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.AdminPermission;
import com.dranetor.monitor.api.admin.BasicAnalysisReportPermission;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.MonitorDatabasePermission;
import com.dranetor.monitor.api.admin.MonitorServerPermission;
import com.dranetor.monitor.api.admin.NamedResource;
import com.dranetor.monitor.api.admin.Permission;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.PublicViewPermission;
import com.dranetor.monitor.api.admin.Resource;
import com.dranetor.monitor.api.admin.SecurityContext;
import com.dranetor.monitor.api.admin.SystemPropertiesPermission;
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
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.database.Catalog;
import com.dranetor.monitor.server.database.DBConstants;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.DBDataSource;
import com.dranetor.monitor.server.database.Table;
import com.dranetor.types.EventSummary;
import com.dranetor.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.server.UID;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The server side of the client API: the stateless session bean behind the remote
 * ClientAgent interface (see META-INF/ejb-jar.xml). It reads and writes the monitor
 * database through DBContext; the container supplies the DataSource (resource
 * reference jdbc/MonitorDB) and the env-entries name the schema and tablespace.
 * An SQLException leaves a method as EJBException(SQLException).
 */
public class ClientAgentBean implements SessionBean {

	/**
	 * Database name handed to every DBContext this bean builds, next to the schema and tablespace
	 * read from the environment.
	 */
	private static final String MONITOR_DB = "monitor";

	/**
	 * Columns of the system properties table (the names ConfigurationManager uses).
	 */
	private static final Field propertyName = new Field(Types.STRING, "name");
	/**
	 * The code treats a property's name as its key: setSystemProperties updates the row whose name
	 * matches, or inserts one if none does.
	 */
	private static final Field propertyValue = new Field(Types.STRING, "value");

	/**
	 * Columns of the NEXT_ID and EVENTS tables.
	 */
	private static final Field nextValue = new Field(Types.LONG, "nextValue");
	/**
	 * The query in getEventSummaries reads these four in this order, so it reads back column 0 as
	 * the queue, 1 as the sequence, 2 as the time and 3 as the context key.
	 */
	private static final Field queueId = new Field(Types.INTEGER, "queueId");
	private static final Field eventSeq = new Field(Types.LONG, "eventSeq");
	private static final Field eventTime = new Field(Types.DATE_TIME, "eventTime");
	private static final Field contextId = new Field(Types.KEY, "contextId");

	/**
	 * The status of each monitor service as last asked by startMonitorService and
	 * stopMonitorService. It is shared by all bean instances.
	 */
	private static final ServiceStatus cServiceStatus = new ServiceStatus();

	/**
	 * Set once in ejbCreate and never changed afterwards; getDBContext builds every context from
	 * these three.
	 */
	private DataSource fDataSource;
	private String fSchema;
	private String fTableSpace;

	//------------------
	// LIFE CYCLE
	//------------------

	public void ejbCreate() throws CreateException {
		// The level-4 guard keeps the debug string from being built when that category is off;
		// every trace in this class uses the same pattern.
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: ejbCreate called", 4);
		try {
			// The DataSource and both names come from the component's own environment; a failed
			// lookup of any of them makes creation fail.
			Context env = (Context) new InitialContext().lookup("java:comp/env");
			fDataSource = (DataSource) env.lookup("jdbc/MonitorDB");
			fSchema = (String) env.lookup(DBConstants.MONITOR_SCHEMA);
			fTableSpace = (String) env.lookup(DBConstants.MONITOR_TABLESPACE);
		} catch (NamingException e) {
			// Only the message text of the NamingException travels in the CreateException.
			throw new CreateException(e.toString());
		}
	}

	/**
	 * The bean holds only the three fields set in ejbCreate and opens no connection of its own, so
	 * removal, activation, passivation and the session context need no work.
	 */
	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext ctx) {
	}

	//------------------
	// ADMIN
	//------------------

	/**
	 * Creates the monitor database (tables and triggers) in the configured schema. The
	 * client passes the user and password of its createDatabase call; the container's
	 * DataSource holds the connection credentials, so they are only traced.
	 */
	public void createMonitorDatabase(SecurityContext ctx, String user, String password) {
		// Only the user is written to the trace; the password argument is never logged.
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: createMonitorDatabase called with parameter(s): user \"" + user + "\"", 4);
		try {
			// Table and trigger creation is left entirely to DBContext; a failure reaches the
			// caller as an EJBException that wraps the SQLException.
			getDBContext().createDatabase();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: exit createMonitorDatabase", 4);
	}

	/**
	 * Seeds what the code reads: the NEXT_ID row, the SCHEMA_HEADER version (the
	 * catalog's), the default system properties, the built-in groups and the ADMIN user.
	 */
	public void initializeMonitorDB(SecurityContext ctx, String user, String password) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: initializeMonitorDB called with parameter(s): user \"" + user + "\"", 4);
		try {
			DBContext dbctx = getDBContext();

			// The NEXT_ID row is inserted first with value 0; isMonitorDBInitialized counts rows
			// in this table, so after this insert it reports the database as initialized.
			InsertQuery query = new InsertQuery(new Field[] { nextValue });
			query.setLong(0, 0);
			dbctx.insert(getTable(dbctx, "NextIdTable"), query);

			query = new InsertQuery(new Field[] { new Field(Types.INTEGER, "version") });
			// The stored version is whatever the in-memory catalog reports, so the header matches
			// the schema that createDatabase built.
			query.setInt(0, Catalog.getCatalog().getVersion());
			dbctx.insert(getTable(dbctx, "SchemaHeaderTable"), query);

			// The seeded values include any JVM overrides that getDefaultSystemProperties applies,
			// so a server started with -Dname=value stores that value here.
			Properties defaults = getDefaultSystemProperties();
			Table table = getTable(dbctx, "SysPropertiesTable");
			// One insert per default property; a second run would insert the same names again,
			// since nothing here checks for existing rows.
			for (Enumeration e = defaults.propertyNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				query = new InsertQuery(new Field[] { propertyName, propertyValue });
				query.setString(0, name);
				query.setString(1, defaults.getProperty(name));
				dbctx.insert(table, query);
			}
			// Groups and users are set up by AuthorizationManager through the same context, and it
			// receives the password given to this call.
			new AuthorizationManager(dbctx).initialize(password);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: exit initializeMonitorDB", 4);
	}

	/**
	 * True if the monitor tables can be read.
	 */
	public boolean isMonitorDBCreated() {
		try {
			// Silent mode is used because a missing table is an expected answer here, not an error
			// worth reporting.
			DBContext dbctx = getDBContext(true);
			// The count itself is thrown away: the query finishing without an SQLException is the
			// whole test. Any SQLException, whatever its cause, yields false.
			dbctx.queryCount(getTable(dbctx, "SysPropertiesTable"), new Query(new Field[] { propertyName }));
			return true;
		} catch (SQLException e) {
			if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: isMonitorDBCreated: " + e, 4);
			return false;
		}
	}

	/**
	 * True if the monitor tables exist and hold the NEXT_ID row initializeMonitorDB seeds.
	 */
	public boolean isMonitorDBInitialized() {
		try {
			DBContext dbctx = getDBContext(true);
			// True needs both a readable table and at least one row; an empty or missing table
			// both give false.
			return dbctx.queryCount(getTable(dbctx, "NextIdTable"), new Query(new Field[] { nextValue })) > 0;
		} catch (SQLException e) {
			if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: isMonitorDBInitialized: " + e, 4);
			return false;
		}
	}

	public void dropMonitorDatabase(SecurityContext ctx) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: dropMonitorDatabase called", 4);
		// The permission check runs before any database work, so an unauthorized caller never
		// reaches dropDatabase.
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));
		try {
			getDBContext().dropDatabase();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: exit dropMonitorDatabase", 4);
	}

	/**
	 * Summaries of the events the monitor database holds as not processed.
	 * @param all true for every such event; false for one per workflow (context)
	 */
	public EventSummary[] getEventSummaries(SecurityContext ctx, boolean all) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: getEventSummaries called with parameter(s): all \"" + all + "\"", 4);
		try {
			DBContext dbctx = getDBContext();
			// Rows are sorted by queue and then by sequence, so within each queue the earliest
			// event comes first. That order decides which event stands for a context when all is
			// false.
			Query query = new Query(new Field[] { queueId, eventSeq, eventTime, contextId });
			query.addSortByColumn(queueId, true);
			query.addSortByColumn(eventSeq, true);
			// Start 0, count -1 and step 1 are the same arguments readSystemProperties passes when
			// it reads a whole table.
			RecordSet rs = dbctx.query(getTable(dbctx, "EventsTable"), query, 0, -1, 1);

			// The contexts vector remembers the context keys already reported; contains() makes
			// each check linear, so the loop grows quadratically with the number of distinct
			// contexts.
			Vector summaries = new Vector();
			Vector contexts = new Vector();
			for (int i = 0; i < rs.size(); i++) {
				String context = rs.getKey(i, 3);
				// Events with a null context are never merged. For example, rows (queue 1, seq 5,
				// ctx A), (1, 6, A), (2, 3, null), (2, 4, B) with all false give summaries for seq
				// 5, 3 and 4; with all true, all four rows.
				if (!all && context != null) {
					if (contexts.contains(context))
						continue;
					contexts.addElement(context);
				}
				// The context key is used only for filtering and is not part of the summary
				// returned.
				summaries.addElement(new EventSummary(rs.getInt(i, 0), rs.getLong(i, 1), rs.getDateTime(i, 2)));
			}
			EventSummary[] result = new EventSummary[summaries.size()];
			summaries.copyInto(result);
			return result;
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void startMonitorService(SecurityContext ctx, ServiceStatus status) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: startMonitorService called", 4);
		checkAuthorization(ctx, new MonitorServerPermission(MonitorServerPermission.startStop));
		// Only the services flagged in the request change; see setServiceStatus.
		setServiceStatus(status, true);
	}

	public void stopMonitorService(SecurityContext ctx, ServiceStatus status) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: stopMonitorService called", 4);
		checkAuthorization(ctx, new MonitorServerPermission(MonitorServerPermission.startStop));
		setServiceStatus(status, false);
	}

	/**
	 * Each service flagged in status takes the given state; the others keep theirs.
	 */
	private void setServiceStatus(ServiceStatus status, boolean started) {
		synchronized (cServiceStatus) {
			if (status.getWMQIStatus()) cServiceStatus.setWMQIStatus(started);
			if (status.getMQWFStatus()) cServiceStatus.setMQWFStatus(started);
			if (status.getICSStatus()) cServiceStatus.setICSStatus(started);
			if (status.getProcessorStatus()) cServiceStatus.setProcessorStatus(started);
			if (status.getNotificationStatus()) cServiceStatus.setNotificationStatus(started);
			if (status.getCleanupStatus()) cServiceStatus.setCleanupStatus(started);
			if (status.getQueueControlStatus()) cServiceStatus.setQueueControlStatus(started);
		}
	}

	public ServiceStatus getMonitorServiceStatus(SecurityContext ctx) {
		// No permission is checked for reading the status; the context argument is ignored.
		return getMonitorServiceStatus();
	}

	public ServiceStatus getMonitorServiceStatus() {
		// A new object is filled under the same lock that setServiceStatus uses, so the caller
		// gets a consistent snapshot that later updates to the shared status will not change.
		synchronized (cServiceStatus) {
			ServiceStatus status = new ServiceStatus();
			status.setWMQIStatus(cServiceStatus.getWMQIStatus());
			status.setMQWFStatus(cServiceStatus.getMQWFStatus());
			status.setICSStatus(cServiceStatus.getICSStatus());
			status.setProcessorStatus(cServiceStatus.getProcessorStatus());
			status.setNotificationStatus(cServiceStatus.getNotificationStatus());
			status.setCleanupStatus(cServiceStatus.getCleanupStatus());
			status.setQueueControlStatus(cServiceStatus.getQueueControlStatus());
			return status;
		}
	}

	public boolean isMQWFEnabled() {
		// Boolean.valueOf yields true only for "true", ignoring case; a missing property (null) or
		// any other text yields false.
		return Boolean.valueOf(readSystemProperty(SystemProperties.MQWF_ENABLED)).booleanValue();
	}

	public boolean isWMQIEnabled() {
		return Boolean.valueOf(readSystemProperty(SystemProperties.WMQI_ENABLED)).booleanValue();
	}

	public boolean isICSEnabled() {
		return Boolean.valueOf(readSystemProperty(SystemProperties.ICS_ENABLED)).booleanValue();
	}

	//------------------
	// SECURITY
	//------------------

	public int getSecurityMode() {
		// The mode must be stored as a decimal integer; Integer.parseInt throws
		// NumberFormatException for a missing or non-numeric value, and that exception is not
		// caught here.
		return Integer.parseInt(readSystemProperty(SystemProperties.SECURITY_MODE));
	}

	/**
	 * Opens a session. In the security mode NONE every user id is accepted; in the others
	 * the password is checked (null for an unknown user or a wrong password).
	 */
	public SecurityContext login(String userId, String credential, int type) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: login called with parameter(s): userId \"" + userId + "\" type \"" + type + "\"", 4);
		// The mode is read once per login, through readSystemProperty, so it works even before the
		// monitor database exists.
		int mode = getSecurityMode();
		// The current system properties are passed so AuthorizationManager can use the settings
		// that apply to the chosen mode; a false answer gives the caller null instead of a
		// context.
		if (mode != SecurityManager.NONE && !getAuthorizationManager().login(mode, userId, credential, getSystemProperties(null)))
			return null;
		// A fresh java.rmi UID string serves as the session id, so two logins by one user get
		// different contexts. The credential and type are stored as given.
		return new SecurityContext(userId, credential, new UID().toString(), type);
	}

	public void logout(SecurityContext ctx) {
		// Only a trace is written; no server-side session state exists to release, so a null
		// context is tolerated.
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: logout called for \"" + (ctx == null ? null : ctx.getUserId()) + "\"", 4);
	}

	/**
	 * In the security mode NONE every permission is granted.
	 */
	public void checkAuthorization(SecurityContext ctx, Permission p) throws APIException {
		// The mode is read again on every check, so a change to the stored security mode applies
		// to the next call without a restart.
		if (getSecurityMode() != SecurityManager.NONE)
			getAuthorizationManager().checkAuthorization(ctx.getUserId(), p);
	}

	public UserId addUser(SecurityContext ctx, User user) throws APIException {
		// Every method that changes users, groups, memberships or access lists checks
		// AdminPermission first; the read-only listing methods below check nothing and go straight
		// to AuthorizationManager.
		checkAuthorization(ctx, new AdminPermission());
		return getAuthorizationManager().addUser(user);
	}

	public void deleteUser(SecurityContext ctx, UserId user) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().deleteUser(user);
	}

	public List getUserGroups(SecurityContext ctx, UserId user) {
		return getAuthorizationManager().getUserGroups(user);
	}

	public List getGroupUsers(SecurityContext ctx, GroupId group) {
		return getAuthorizationManager().getGroupUsers(group);
	}

	public List getAllUsers(SecurityContext ctx) {
		return getAuthorizationManager().getAllUsers();
	}

	public GroupId addGroup(SecurityContext ctx, Group g) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		return getAuthorizationManager().addGroup(g);
	}

	public void updateGroup(SecurityContext ctx, Group g) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().updateGroup(g);
	}

	public void deleteGroup(SecurityContext ctx, GroupId group) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().deleteGroup(group);
	}

	public void addUserToGroup(SecurityContext ctx, UserId user, GroupId group) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().addUserToGroup(user, group);
	}

	public void deleteUserFromGroup(SecurityContext ctx, UserId user, GroupId group) throws APIException {
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().deleteUserFromGroup(user, group);
	}

	public GroupId getGroupByName(SecurityContext ctx, String name) throws APIException {
		// Declared to throw APIException, presumably so that an unknown name can be reported as
		// one by AuthorizationManager; no permission is checked here.
		return getAuthorizationManager().getGroupByName(name);
	}

	public List getAllGroups(SecurityContext ctx) {
		return getAuthorizationManager().getAllGroups();
	}

	public void grantPublicView(SecurityContext ctx, PrincipalId grantee, NamedResource resource, String publicViewName) throws APIException {
		// Granting and removing public-view grants need PublicViewPermission rather than
		// AdminPermission.
		checkAuthorization(ctx, new PublicViewPermission());
		getAuthorizationManager().grantPublicView(grantee, resource, publicViewName);
	}

	public void removePublicViewGrant(SecurityContext ctx, PrincipalId grantee, NamedResource resource, String publicViewName) throws APIException {
		checkAuthorization(ctx, new PublicViewPermission());
		getAuthorizationManager().removePublicViewGrant(grantee, resource, publicViewName);
	}

	public List getPublicViewGrantedUsers(SecurityContext ctx, NamedResource resource, String publicViewName) {
		return getAuthorizationManager().getPublicViewGrantedUsers(resource, publicViewName);
	}

	public List getPublicViewGrantedGroups(SecurityContext ctx, NamedResource resource, String publicViewName) {
		return getAuthorizationManager().getPublicViewGrantedGroups(resource, publicViewName);
	}

	public void checkPublicViewAuthorization(SecurityContext ctx, NamedResource resource, String publicViewName) throws APIException {
		// Same rule as checkAuthorization: in mode NONE every public view is open. Otherwise the
		// decision is per user, resource and view name.
		if (getSecurityMode() != SecurityManager.NONE)
			getAuthorizationManager().checkPublicViewAuthorization(ctx.getUserId(), resource, publicViewName);
	}

	/**
	 * True if the user may publish a public view.
	 */
	public boolean checkPublicViewCreateAuthorization(SecurityContext ctx) throws APIException {
		try {
			// The permission check is turned into a boolean: only SecurityException maps to false,
			// and any other APIException still reaches the caller.
			checkAuthorization(ctx, new PublicViewPermission());
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	public AccessControlList getAccessControlList(SecurityContext ctx, PrincipalId p, Resource resource) {
		return getAuthorizationManager().getAccessControlList(p, resource);
	}

	public void updateAccessControlList(SecurityContext ctx, AccessControlList accessList) throws APIException {
		// Replacing an access list needs AdminPermission, while reading one needs no check.
		checkAuthorization(ctx, new AdminPermission());
		getAuthorizationManager().updateAccessControlList(accessList);
	}

	//------------------
	// CONFIGURATION
	//------------------

	/**
	 * Stores a configuration under a new key and returns the key.
	 */
	public String addConfiguration(SecurityContext ctx, String userId, short type, String name, byte[] value) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: addConfiguration called with parameter(s): userId \"" + userId + "\" type \"" + type + "\" name \"" + name + "\"", 4);
		try {
			DBContext dbctx = getDBContext();
			// The key comes from AuthorizationManager.newKey on the same context, so it is drawn
			// from the same key source as the other records that class creates.
			String key = AuthorizationManager.newKey(dbctx);
			// The positions 0 to 4 below must match the order of Configuration.allFields: key,
			// user id, type, name, then the byte array stored as a blob.
			InsertQuery query = new InsertQuery(Configuration.allFields);
			query.setKey(0, key);
			query.setString(1, userId);
			query.setShort(2, type);
			query.setString(3, name);
			query.setBlob(4, value);
			dbctx.insert(getTable(dbctx, "ConfigurationTable"), query);
			if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: exit addConfiguration with key \"" + key + "\"", 4);
			return key;
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public Properties getSystemProperties(SecurityContext ctx) {
		try {
			// Unlike readSystemProperty, this path uses a non-silent context and fails with
			// EJBException if the table cannot be read; it applies no defaults.
			return readSystemProperties(getDBContext());
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * Sets each of the given properties: an existing one is updated, a new one inserted.
	 */
	public void setSystemProperties(SecurityContext ctx, Properties props) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: setSystemProperties called with parameter(s): props \"" + props + "\"", 4);
		// Writing properties needs the update permission; the check comes before the current
		// values are read.
		checkAuthorization(ctx, new SystemPropertiesPermission(SystemPropertiesPermission.update));
		try {
			DBContext dbctx = getDBContext();
			Table table = getTable(dbctx, "SysPropertiesTable");
			// Existing names are read once up front, so a name that occurs twice in props is still
			// classed by the state before this call. Rows whose value is null are left out of that
			// map by readSystemProperties.
			Properties current = readSystemProperties(dbctx);
			for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (current.getProperty(name) != null) {
					// The update query holds the new value at index 0 and the name for the
					// where-clause at index 1.
					UpdateQuery query = new UpdateQuery(new Field[] { propertyValue }, propertyName + " = ?");
					query.setString(0, props.getProperty(name));
					query.setString(1, name);
					dbctx.update(table, query);
				} else {
					InsertQuery query = new InsertQuery(new Field[] { propertyName, propertyValue });
					query.setString(0, name);
					query.setString(1, props.getProperty(name));
					dbctx.insert(table, query);
				}
			}
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public String getSystemProperty(SecurityContext ctx, String name, String defaultValue) {
		// The default applies only when the name is absent from the table; the stored default
		// properties are not consulted here.
		return getSystemProperties(ctx).getProperty(name, defaultValue);
	}

	//------------------
	// REPOSITORY
	//------------------

	public void importOrganization(SecurityContext ctx, Organization organization) throws APIException {
		// Importing an organization or a process needs the import permission; deleting anything
		// needs the cleanup permission.
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.imp));
		try {
			new RepositoryAgent(getDBContext()).importOrganization(organization);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void importProcess(SecurityContext ctx, ProcessTemplate processTemplate) throws APIException {
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.imp));
		// The import goes through updateProcessTemplate with a null id, so both paths end in
		// RepositoryAgent.importProcess.
		updateProcessTemplate(null, processTemplate);
	}

	public void deleteProcess(SecurityContext ctx, ProcessId process) throws APIException {
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));
		try {
			new RepositoryAgent(getDBContext()).deleteProcess(process);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public ProcessTemplate getProcessModelTemplate(SecurityContext ctx, ProcessModelId processModel) throws APIException {
		// Reading a template, reading measures and validating a metric check no permission.
		try {
			return new RepositoryAgent(getDBContext()).getProcessModelTemplate(processModel);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public Field[] getProcessModelMeasures(SecurityContext ctx, ProcessModelId processModel) throws APIException {
		try {
			return new RepositoryAgent(getDBContext()).getProcessModelMeasures(processModel);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void deleteProcessModels(SecurityContext ctx, ProcessId rootProcess, ProcessModelId[] processModelList, boolean deleteInstances) throws APIException {
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));
		try {
			new RepositoryAgent(getDBContext()).deleteProcessModels(rootProcess, processModelList, deleteInstances);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * Stores the template again; the model it replaces is the one of its process and valid-from
	 * time.
	 */
	public void updateProcessTemplate(ProcessModelId id, ProcessTemplate proc) {
		try {
			// The id argument is not used; the template alone decides what
			// RepositoryAgent.importProcess writes.
			new RepositoryAgent(getDBContext()).importProcess(proc);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void validateDBMetric(SecurityContext ctx, DBMetric metric, ProcessModelId processModel) throws APIException {
		try {
			new RepositoryAgent(getDBContext()).validateDBMetric(metric, processModel);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	//------------------
	// WORKFLOW
	//------------------

	public void deleteProcessInstances(SecurityContext ctx, ProcessId process, long age) throws APIException {
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));
		try {
			// The age is passed unchanged; WorkflowAgent decides which instances are old enough.
			new WorkflowAgent(getDBContext()).deleteProcessInstances(process, age);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void doAction(SecurityContext ctx, ProcessInstanceId processInstance, int action) throws APIException {
		try {
			// This overload passes the bean and the context to WorkflowAgent; the activity
			// overload below passes neither.
			new WorkflowAgent(getDBContext()).doAction(this, ctx, processInstance, action);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void doAction(SecurityContext ctx, ActivityInstanceId activityInstance, int action) throws APIException {
		try {
			new WorkflowAgent(getDBContext()).doAction(activityInstance, action);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void reassign(SecurityContext ctx, ActivityInstanceId activityInstance, EmployeeId from, EmployeeId to) throws APIException {
		try {
			// The bean and the context are handed on as in the process-instance doAction.
			new WorkflowAgent(getDBContext()).reassign(this, ctx, activityInstance, from, to);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	//------------------
	// REPORTS
	//------------------

	public ProcessActualValues[] queryProcessActualValues(SecurityContext ctx, ProcessId[] processes, long intervalStart, long intervalEnd) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: queryProcessActualValues called with parameter(s): intervalStart \"" + intervalStart + "\" intervalEnd \"" + intervalEnd + "\"", 4);
		// Reading actual values needs the export permission on the monitor database.
		checkAuthorization(ctx, new MonitorDatabasePermission(MonitorDatabasePermission.export));
		try {
			return new ReportAgent(getDBContext()).queryProcessActualValues(processes, intervalStart, intervalEnd);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * @param range the api.report.DateRange id of the periods (ClientAgent calls it maxResults)
	 */
	public ProcessInstData[] queryProcHistory(SecurityContext ctx, ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Measure[] measures, long intervalStart, long intervalEnd, int range) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: queryProcHistory called with parameter(s): process \"" + process + "\" orgUnit \"" + orgUnit + "\" employee \"" + employee + "\" range \"" + range + "\"", 4);
		// The permission is built from the process name and, if given, the employee and org unit
		// names; process must not be null, while a null employee or org unit becomes a null name.
		checkAuthorization(ctx, new BasicAnalysisReportPermission(process.getName(), employee == null ? null : employee.getName(), orgUnit == null ? null : orgUnit.getName()));
		try {
			return new ReportAgent(getDBContext()).queryProcHistory(process, orgUnit, employee, measures, intervalStart, intervalEnd, range);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * @param attribute the process instance attribute to group by (ClientAgent calls it averageDuration)
	 */
	public ProcessInstAttributeData[] queryProcHistoryByAttribute(SecurityContext ctx, ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Field attribute, long intervalStart, long intervalEnd, int range) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: queryProcHistoryByAttribute called with parameter(s): process \"" + process + "\" attribute \"" + attribute + "\" range \"" + range + "\"", 4);
		// Same permission as queryProcHistory, built the same way from the process, employee and
		// org unit.
		checkAuthorization(ctx, new BasicAnalysisReportPermission(process.getName(), employee == null ? null : employee.getName(), orgUnit == null ? null : orgUnit.getName()));
		try {
			return new ReportAgent(getDBContext()).queryProcHistoryByAttribute(process, orgUnit, employee, attribute, intervalStart, intervalEnd, range);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	//------------------
	// GENERIC DATA
	//------------------

	public void insert(SecurityContext ctx, String tableName, InsertQuery insertQuery, Permission perm) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: insert called with parameter(s): table \"" + tableName + "\"", 4);
		// A null permission skips the check entirely, so the caller decides whether a generic
		// write is guarded.
		if (perm != null)
			checkAuthorization(ctx, perm);
		try {
			DBContext dbctx = getDBContext();
			// The table is looked up by the caller's logical name in the current catalog; what an
			// unknown name returns depends on that catalog.
			dbctx.insert(getTable(dbctx, tableName), insertQuery);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void update(SecurityContext ctx, String tableName, UpdateQuery updateQuery, Permission perm) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: update called with parameter(s): table \"" + tableName + "\"", 4);
		if (perm != null)
			checkAuthorization(ctx, perm);
		try {
			DBContext dbctx = getDBContext();
			dbctx.update(getTable(dbctx, tableName), updateQuery);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void delete(SecurityContext ctx, String tableName, DeleteQuery deleteQuery, Permission perm) throws APIException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: delete called with parameter(s): table \"" + tableName + "\"", 4);
		if (perm != null)
			checkAuthorization(ctx, perm);
		try {
			DBContext dbctx = getDBContext();
			dbctx.delete(getTable(dbctx, tableName), deleteQuery);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public int queryCount(SecurityContext ctx, String viewName, String alias, Query query) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: queryCount called with parameter(s): view \"" + viewName + "\" alias \"" + alias + "\"", 4);
		try {
			// Reads take a view name and alias and go to DBContext directly, without a Table
			// lookup and without any permission check.
			return getDBContext().queryCount(viewName, alias, query);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public RecordSet query(SecurityContext ctx, String viewName, String alias, Query query, int start, int count, int step) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: query called with parameter(s): view \"" + viewName + "\" alias \"" + alias + "\" start \"" + start + "\" count \"" + count + "\"", 4);
		try {
			// Start, count and step are passed through unchanged to DBContext.
			return getDBContext().query(viewName, alias, query, start, count, step);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public String getDBEncoding() {
		try {
			return getDBContext().getDBEncoding();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	//------------------
	// INTERNAL
	//------------------

	private DBContext getDBContext() throws SQLException {
		// The normal context reports SQL failures; only the probe methods ask for silent mode.
		return getDBContext(false);
	}

	/**
	 * @param silentMode true for the probes, whose failing SQL is expected
	 */
	private DBContext getDBContext(boolean silentMode) throws SQLException {
		// A new context and DataSource wrapper is made on every call, so none is shared between
		// requests or between the helper agents of different calls. Fields left null by ejbCreate
		// would be passed on as they are.
		return new DBContext(new DBDataSource(fDataSource), MONITOR_DB, fSchema, fTableSpace, silentMode);
	}

	private AuthorizationManager getAuthorizationManager() {
		try {
			// Each call builds a new AuthorizationManager on a new context, and any SQLException
			// from that setup becomes EJBException.
			return new AuthorizationManager(getDBContext());
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private Table getTable(DBContext dbctx, String tableName) {
		// Logical names such as "SysPropertiesTable" are resolved through the database description
		// held by the context.
		return dbctx.getDatabase().getTable(tableName);
	}

	private Properties readSystemProperties(DBContext dbctx) throws SQLException {
		Properties props = new Properties();
		RecordSet rs = dbctx.query(getTable(dbctx, "SysPropertiesTable"), new Query(new Field[] { propertyName, propertyValue }), 0, -1, 1);
		for (int i = 0; i < rs.size(); i++) {
			// Rows with a null value are skipped, so such a property looks absent both to
			// getProperty and to setSystemProperties.
			if (rs.getString(i, 1) != null)
				props.setProperty(rs.getString(i, 0), rs.getString(i, 1));
		}
		return props;
	}

	/**
	 * A system property the server itself reads. It answers also before the monitor
	 * database exists (the client asks for the flags and the security mode before it
	 * creates it): then the default system properties answer.
	 */
	private String readSystemProperty(String name) {
		Properties defaults = getDefaultSystemProperties();
		try {
			// A silent context is used so a missing table falls back quietly. A stored value wins;
			// a name missing from the table falls back to its default; if the read fails, only the
			// default answers, and a name absent from both gives null.
			return readSystemProperties(getDBContext(true)).getProperty(name, defaults.getProperty(name));
		} catch (SQLException e) {
			if (Logger.categoriesEnabled(4)) Logger.debug(" ClientAgentBean: system property " + name + " from the defaults: " + e, 4);
			return defaults.getProperty(name);
		}
	}

	/**
	 * The default system properties: SystemProperties.properties beside this class, each
	 * overridden by a Java system property of the same name given to the server.
	 */
	static Properties getDefaultSystemProperties() {
		Properties props = new Properties();
		try {
			// The resource is resolved relative to this class's package, and an IOException while
			// loading becomes EJBException.
			InputStream in = ClientAgentBean.class.getResourceAsStream("SystemProperties.properties");
			try {
				props.load(in);
			} finally {
				// The stream is closed in finally, so it is released even when load fails.
				in.close();
			}
		} catch (IOException e) {
			throw new EJBException(e);
		}
		// Only names already in the resource file can be overridden. For example, a file line x=1
		// and a JVM started with -Dx=2 give 2, while a JVM property y not in the file is ignored.
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			props.setProperty(name, System.getProperty(name, props.getProperty(name)));
		}
		return props;
	}
}
