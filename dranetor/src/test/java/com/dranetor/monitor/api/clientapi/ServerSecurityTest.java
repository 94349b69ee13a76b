/*
 * Runs the client security API end to end against a newly created monitor database. One class-wide
 * administrator connection creates the database and switches the security mode, and its
 * SecurityManager then adds and removes the users, groups and grants each test needs. Each test
 * opens further ClientMonitorServer connections as those users through the login helper and checks
 * what they may and may not do. Each test deletes its principals in finally blocks, because
 * usersAndGroups expects ADMIN to be the only user left. The LDAP and MQ tests change the
 * system-wide mode and, in finally, set it back to 2, which localLogin confirms is LOCAL.
 */
package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.SecurityException;
import com.dranetor.monitor.api.SecurityManager;
import com.dranetor.monitor.api.ServiceStatus;
import com.dranetor.monitor.api.admin.AccessControlList;
import com.dranetor.monitor.api.admin.Group;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.MonitorServerPermission;
import com.dranetor.monitor.api.admin.ProcessPermission;
import com.dranetor.monitor.api.admin.User;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.api.admin.WorkListPermission;
import com.dranetor.monitor.api.admin.WorkflowDBPublicViewPermission;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log-in in the security modes LOCAL, LDAP and MQ, users and groups, access control and public
 * views through ClientMonitorServer and the server: the
 * administrator creates the monitor database (its ADMIN user takes the database password) and
 * switches the security mode through the system properties.
 */
public class ServerSecurityTest {

	/**
	 * Shared by every test and by setSystemProperties. It first logs in as db2admin to create the
	 * database, then is replaced by an ADMIN connection that lives until dropDatabase.
	 */
	private static ClientMonitorServer admin;
	/**
	 * The SecurityManager of the ADMIN connection. Tests use it to set up grants and then compare
	 * that with what the other users' own connections are allowed.
	 */
	private static SecurityManager security;

	@BeforeClass
	public static void createDatabase() throws Exception {
		admin = new ClientMonitorServer();
		// The first log-in uses the database account, because no monitor database and so no ADMIN
		// user exists yet.
		assertTrue(admin.login("db2admin", "secret"));
		admin.getAdminManager().createDatabase("db2admin", "secret");
		// The value 2 is what localLogin reads back as SecurityManager.LOCAL. It is set while
		// still on the db2admin connection.
		setSystemProperties(new String[] { "monitor.security.mode", "2" });
		// Reopening the connection makes the next log-in run as ADMIN, with the database password
		// that was given to createDatabase.
		admin.close();
		admin = new ClientMonitorServer();
		assertTrue(admin.login("admin", "secret"));
		security = admin.getSecurityManager();
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		// Runs through the ADMIN connection before it closes; publicViews shows that the same call
		// from an ordinary user is refused.
		admin.getAdminManager().dropDatabase();
		admin.close();
	}

	/**
	 * Reads the array as alternating names and values, so {"a","1","b","2"} sets a=1 and b=2, and
	 * it needs an even length. The whole batch goes out in one call through the admin connection.
	 */
	private static void setSystemProperties(String[] nameValues) throws Exception {
		Properties props = new Properties();
		for (int i = 0; i < nameValues.length; i += 2)
			props.setProperty(nameValues[i], nameValues[i + 1]);
		admin.getConfigurationManager().setSystemProperties(props);
	}

	/** Logs in with a new ClientMonitorServer; null if refused. */
	private static ClientMonitorServer login(String user, String password) throws Exception {
		// A new connection for each call, so every user's session is separate from the shared
		// admin one.
		ClientMonitorServer server = new ClientMonitorServer();
		if (server.login(user, password))
			return server;
		// A refused log-in must leave no context behind, and the connection is closed before null
		// is returned.
		assertNull(server.getContext());
		server.close();
		return null;
	}

	/** Mode LOCAL: the password is checked; a wrong one or an unknown user fails the log-in. */
	@Test
	public void localLogin() throws Exception {
		// Mode 2 was set in the class setup, so LOCAL here proves that value's meaning.
		assertEquals(SecurityManager.LOCAL, security.getSecurityMode());
		// Succeeds with "Admin" although the stored name is ADMIN, so user names match without
		// regard to case. If it failed, the null result would throw on logout.
		ClientMonitorServer server = login("Admin", "secret");
		server.logout();
		server.close();
		assertNull(login("ADMIN", "wrong"));
		// A null password is refused the same way as a wrong one.
		assertNull(login("ADMIN", null));
		assertNull(login("nobody", "secret"));
	}

	/** Users and groups, with the default grants the client gives new ones. */
	@Test
	public void usersAndGroups() throws Exception {
		UserId bob = security.addUser(new User("bob", "pw"));
		// Names are stored upper-cased, so "bob" comes back as BOB.
		assertEquals("BOB", bob.getName());
		// Exactly ADMIN and BOB means every earlier test must have deleted the users it added.
		assertEquals(Arrays.asList("ADMIN", "BOB"), names(security.getAllUsers()));
		login("bob", "pw").close();
		AccessControlList acl = security.getAccessControlList(bob, ProcessPermission.RESOURCE);
		// A new user gets four process entries. Each one except view is granted, so the loop
		// expects false only where the action id equals view's.
		assertEquals(4, acl.getAccessControlEntriesCount());
		for (int i = 0; i < 4; i++)
			assertEquals(acl.getEntryAtIndex(i).getAction().getId() != ProcessPermission.view.getId(), acl.getEntryAtIndex(i).hasGrant());

		GroupId clerks = security.addGroup(new Group("clerks"));
		// A new group gets its first work-list entry granted.
		assertTrue(security.getAccessControlList(clerks, WorkListPermission.RESOURCE).getEntryAtIndex(0).hasGrant());
		// Renaming keeps the key, so the id looked up by the new name equals the original one.
		security.updateGroup(new Group(clerks.getKey(), "tellers"));
		assertEquals(clerks, security.getGroupByName("tellers"));
		// Group names keep their case, unlike user names. The other three groups are already
		// present in the newly created database.
		assertEquals(Arrays.asList("Administrators", "Guests", "powerUsers", "tellers"), names(security.getAllGroups()));
		security.addUserToGroup(bob, clerks);
		assertEquals(Arrays.asList("tellers"), names(security.getUserGroups(bob)));
		assertEquals(Arrays.asList("BOB"), names(security.getGroupUsers(clerks)));
		security.deleteUserFromGroup(bob, clerks);
		assertEquals(0, security.getGroupUsers(clerks).size());

		security.addUserToGroup(bob, clerks);
		// Deleting a group that still has a member also removes the membership, as the empty list
		// below shows.
		security.deleteGroup(clerks);
		assertEquals(0, security.getUserGroups(bob).size());
		try {
			security.getGroupByName("tellers");
			fail();
		} catch (ElementNotFoundException e) {
			// The missing group is reported by message id, not by text.
			assertEquals("group_ExMsg", e.getLocalizedMessageId());
		}
		security.deleteUser(bob);
		assertEquals(Arrays.asList("ADMIN"), names(security.getAllUsers()));
		// Once deleted, bob can no longer log in.
		assertNull(login("bob", "pw"));
	}

	/**
	 * Access control lists and authorization; a deny (of the user or a group) wins over a
	 * grant; the server's own methods check their permission.
	 */
	@Test
	public void accessControl() throws Exception {
		UserId carol = security.addUser(new User("carol", "pw"));
		GroupId operators = security.addGroup(new Group("operators"));
		ClientMonitorServer server = login("carol", "pw");
		try {
			// Passes with only the defaults a new user gets: suspend is not the view action, so it
			// is granted.
			server.getSecurityManager().checkAuthorization(new ProcessPermission(ProcessPermission.suspend, "Loan"));
			// only Administrators change users, groups, memberships and access control lists
			SecurityManager carols = server.getSecurityManager();
			try {
				carols.addUser(new User("mallory", "pw"));
				fail();
			} catch (SecurityException e) {
			}
			try {
				// Joining Administrators would give carol every permission, so she is refused like
				// any other membership change.
				carols.addUserToGroup(carol, security.getGroupByName(SecurityManager.ADMINISTRATORS_GROUP_NAME));
				fail();
			} catch (SecurityException e) {
			}
			// Even granting herself an entry on her own list is refused when she saves it.
			AccessControlList own = carols.getAccessControlList(carol, MonitorServerPermission.RESOURCE);
			own.getEntryAtIndex(0).setGrant(true);
			try {
				carols.updateAccessControlList(own);
				fail();
			} catch (SecurityException e) {
			}
			ServiceStatus status = new ServiceStatus();
			status.setCleanupStatus(true);
			try {
				// Starting the service needs the monitor-server permission carol lacks, and the
				// refusal carries the authorization message id.
				server.getAdminManager().startMonitorService(status);
				fail();
			} catch (SecurityException e) {
				assertEquals("authorization_ExMsg", e.getLocalizedMessageId());
			}

			// Granting the entry to a group and then adding carol to it is enough for the same
			// start call to succeed.
			AccessControlList acl = security.getAccessControlList(operators, MonitorServerPermission.RESOURCE);
			acl.getEntryAtIndex(0).setGrant(true);
			// The constraint text is stored and read back unchanged; the test does not show it
			// restricting the grant.
			acl.getEntryAtIndex(0).setGrantConstraint("night");
			security.updateAccessControlList(acl);
			security.addUserToGroup(carol, operators);
			server.getAdminManager().startMonitorService(status);
			assertEquals("night", security.getAccessControlList(operators, MonitorServerPermission.RESOURCE).getEntryAtIndex(0).getGrantConstraint());

			// A deny on carol herself now wins over the grant she inherits from operators.
			acl = security.getAccessControlList(carol, MonitorServerPermission.RESOURCE);
			acl.getEntryAtIndex(0).setDeny(true);
			security.updateAccessControlList(acl);
			try {
				server.getSecurityManager().checkAuthorization(new MonitorServerPermission(MonitorServerPermission.startStop));
				fail();
			} catch (SecurityException e) {
				// The message names the user in upper case, like every stored user name.
				assertTrue(e.getMessage(), e.getMessage().startsWith("User CAROL is denied"));
			}
			try {
				// She may not switch the security mode either.
				server.getConfigurationManager().setSystemProperty("monitor.security.mode", "0");
				fail();
			} catch (SecurityException e) {
			}
		} finally {
			// Closed before the principals are deleted. This cleanup runs even after a failed
			// assertion, so later tests still see only ADMIN.
			server.close();
			security.deleteUser(carol);
			security.deleteGroup(operators);
		}
		// an administrator holds every permission
		security.checkAuthorization(new MonitorServerPermission(MonitorServerPermission.startStop));
	}

	/** Public-view grants to users and groups. */
	@Test
	public void publicViews() throws Exception {
		UserId dave = security.addUser(new User("dave", "pw"));
		GroupId viewers = security.addGroup(new Group("viewers"));
		ClientMonitorServer server = login("dave", "pw");
		try {
			SecurityManager daves = server.getSecurityManager();
			// dave gets the view "late" directly, while "open" goes only to the group viewers.
			security.grantPublicView(dave, WorkflowDBPublicViewPermission.RESOURCE, "late");
			security.grantPublicView(viewers, WorkflowDBPublicViewPermission.RESOURCE, "open");
			assertEquals(Arrays.asList("DAVE"), names(security.getPublicViewGrantedUsers(WorkflowDBPublicViewPermission.RESOURCE, "late")));
			assertEquals(Arrays.asList("viewers"), names(security.getPublicViewGrantedGroups(WorkflowDBPublicViewPermission.RESOURCE, "open")));
			// "late" passes through his own grant, but "open" fails because he is not yet in
			// viewers.
			daves.checkPublicViewAuthorization(WorkflowDBPublicViewPermission.RESOURCE, "late");
			try {
				daves.checkPublicViewAuthorization(WorkflowDBPublicViewPermission.RESOURCE, "open");
				fail();
			} catch (SecurityException e) {
			}
			security.addUserToGroup(dave, viewers);
			// Membership alone gives him the group's grant.
			daves.checkPublicViewAuthorization(WorkflowDBPublicViewPermission.RESOURCE, "open");
			security.removePublicViewGrant(dave, WorkflowDBPublicViewPermission.RESOURCE, "late");
			try {
				// Removing his own grant takes "late" away again.
				daves.checkPublicViewAuthorization(WorkflowDBPublicViewPermission.RESOURCE, "late");
				fail();
			} catch (SecurityException e) {
			}
			// An ordinary user lacks the create permission checked here, while ADMIN passes the
			// same check further on.
			assertFalse(daves.checkPublicViewCreateAuthorization());
			// without that permission dave grants no view, and he may not drop the database
			try {
				daves.grantPublicView(dave, WorkflowDBPublicViewPermission.RESOURCE, "open");
				fail();
			} catch (SecurityException e) {
			}
			try {
				server.getAdminManager().dropDatabase();
				fail();
			} catch (SecurityException e) {
			}
			assertTrue(security.checkPublicViewCreateAuthorization());
		} finally {
			server.close();
			security.deleteUser(dave);
			security.deleteGroup(viewers);
		}
		// Deleting the group also removed its public-view grants.
		assertEquals(0, security.getPublicViewGrantedGroups(WorkflowDBPublicViewPermission.RESOURCE, "open").size());
	}

	/** Mode LDAP: the user's entry is found by its naming attribute, then bound as. */
	@Test
	public void ldapLogin() throws Exception {
		// An in-memory directory with one reader account and one user entry, erin. Port 0 lets the
		// listener pick a free port, which getListenPort reports.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=monitor", "reader");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: uid=erin,dc=example,dc=com", "objectClass: account", "objectClass: simpleSecurityObject", "uid: erin", "userPassword: ldappw");
		directory.startListening();
		try {
			// Mode 3, confirmed as LDAP just below. The remaining properties give the directory
			// URL, the reader's DN and password, uid as the naming attribute, and the search root.
			setSystemProperties(new String[] { "monitor.security.mode", "3", "monitor.security.ldap.url", "ldap://127.0.0.1:" + directory.getListenPort(),
				"monitor.security.ldap.dn", "cn=monitor", "monitor.security.ldap.password", "reader", "monitor.security.ldap.naming.attr", "uid",
				"monitor.security.ldap.root", "dc=example,dc=com" });
			assertEquals(SecurityManager.LDAP, security.getSecurityMode());
			// without a DN attribute the entry's name is bound as
			login("erin", "ldappw").close();
			// Sets the DN attribute property to entryDN, and the same log-in must still succeed.
			setSystemProperties(new String[] { "monitor.security.ldap.dn.attr.id", "entryDN" });
			login("erin", "ldappw").close();
			assertNull(login("erin", "wrong"));
			// An empty password must be refused, because an LDAP simple bind with an empty
			// password counts as an unauthenticated bind.
			assertNull(login("erin", ""));
			// A name with no entry under the root is refused.
			assertNull(login("frank", "ldappw"));
		} finally {
			// Sets mode 2 (LOCAL) again before the directory stops, even if an assertion failed,
			// so later tests log in locally.
			setSystemProperties(new String[] { "monitor.security.mode", "2" });
			directory.shutDown(true);
		}
	}

	/** Mode MQ: the MQ Workflow engine checks the user. */
	@Test
	public void mqLogin() throws Exception {
		// A temporary users file holding one line, grace=mqpw. Its path goes into the
		// com.ibm.mqwf.users property of this JVM.
		File users = File.createTempFile("mqwf", ".properties");
		FileWriter writer = new FileWriter(users);
		writer.write("grace=mqpw\n");
		writer.close();
		System.setProperty("com.ibm.mqwf.users", users.getPath());
		try {
			// Mode 1 is the value this MQ test switches to.
			setSystemProperties(new String[] { "monitor.security.mode", "1" });
			login("grace", "mqpw").close();
			assertNull(login("grace", "wrong"));
		} finally {
			setSystemProperties(new String[] { "monitor.security.mode", "2" });
			// The property and file are removed only after mode 2 is back, so no log-in in MQ mode
			// can run without them.
			System.clearProperty("com.ibm.mqwf.users");
			users.delete();
		}
	}

	/**
	 * Maps ElementId principals to their names in list order. Every element must be an ElementId,
	 * or the cast throws.
	 */
	private static List names(List principals) {
		String[] names = new String[principals.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((com.dranetor.monitor.api.ElementId) principals.get(i)).getName();
		return Arrays.asList(names);
	}
}
