package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.AdminManager;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.ServiceStatus;
import com.dranetor.types.EventSummary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log-in, settings, databases, events and services through ClientMonitorServer, the container (booted by the first look-up) and the
 * ClientAgent and MQWFConnector beans on the DB2 stand-in.
 */
public class ServerAdminTest {

	private static ClientMonitorServer server;
	private static AdminManager admin;

	@BeforeClass
	public static void login() throws Exception {
		server = new ClientMonitorServer();
		assertTrue(server.login("db2admin", "secret"));
		admin = server.getAdminManager();
	}

	@AfterClass
	public static void close() throws Exception {
		System.clearProperty("monitor.mqwf.enabled");
		server.close();
	}

	/** Log in, log out, close; an empty user id is refused. */
	@Test
	public void loginLogoutClose() throws Exception {
		ClientMonitorServer other = new ClientMonitorServer();
		assertTrue(other.login("guest", ""));
		assertEquals("GUEST", other.getContext().getUserId());
		assertNotNull(other.getContext().getSessionId());
		other.logout();
		other.close();
		// after close the next call takes a new bean
		assertTrue(other.login("guest", ""));
		other.close();
		try {
			other.login("", "");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("userId can't be null or empty", e.getMessage());
		}
	}

	/** Security mode, product flags, database encoding. */
	@Test
	public void modeFlagsEncoding() throws Exception {
		assertEquals(com.dranetor.monitor.api.SecurityManager.NONE, server.getSecurityManager().getSecurityMode());
		assertFalse(admin.isMQWFEnabled());
		assertFalse(admin.isWMQIEnabled());
		assertFalse(admin.isICSEnabled());
		admin.createDatabase("db2admin", "secret");
		try {
			assertNotNull(server.getRepositoryManager().getDBEncoding());
		} finally {
			admin.dropDatabase();
		}
	}

	/**
	 * The monitor and event queue databases; the event queue's capture. A user
	 * other than the configured schema's creates them: both go in the configured schemas.
	 */
	@Test
	public void databasesAndEventQueue() throws Exception {
		ClientMonitorServer mon = new ClientMonitorServer();
		assertTrue(mon.login("mon", "secret"));
		AdminManager admin = mon.getAdminManager();
		assertFalse(admin.isDatabaseCreated());
		try {
			admin.isEventQueueStarted();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("MQWF is not enabled.", e.getMessage());
		}

		System.setProperty("monitor.mqwf.enabled", "true");
		admin.createDatabase("mon", "secret");
		try {
			assertTrue(admin.isMQWFEnabled());
			assertTrue(admin.isDatabaseCreated());
			assertTrue(admin.isEventQueueStarted());
			admin.stopEventQueue();
			assertFalse(admin.isEventQueueStarted());
			assertEquals(0, auditTrailEvent(1));
			admin.startEventQueue();
			assertTrue(admin.isEventQueueStarted());
			assertEquals(1, auditTrailEvent(2));
		} finally {
			admin.dropDatabase();
			System.clearProperty("monitor.mqwf.enabled");
		}
		assertFalse(admin.isDatabaseCreated());
		mon.close();
		// without its tables the server's SQLException reaches the caller as a database error
		try {
			server.getConfigurationManager().getSystemProperties();
			fail();
		} catch (NetworkException e) {
			assertEquals(NetworkException.DATABASE, e.getType());
		}
	}

	/** The events the monitor holds as not processed, all or one per workflow. */
	@Test
	public void eventSummaries() throws Exception {
		admin.createDatabase("db2admin", "secret");
		try {
			String[] contexts = { "AAAAAAAAAAAAAAAAAAAAAQ==", "AAAAAAAAAAAAAAAAAAAAAQ==", "AAAAAAAAAAAAAAAAAAAAAg==" };
			for (int i = 0; i < contexts.length; i++) {
				InsertQuery query = new InsertQuery(new Field[] { new Field((byte) 14, "eventId"), new Field((byte) 5, "queueId"),
					new Field((byte) 6, "eventSeq"), new Field((byte) 14, "contextId") });
				query.setKey(0, contexts[i]);
				query.setInt(1, 1);
				query.setLong(2, i);
				query.setKey(3, contexts[i]);
				server.insert("monitor.EventsTable", query, null);
			}
			EventSummary[] all = admin.getEventSummaries(true);
			assertEquals(3, all.length);
			assertEquals("queue 1, event 0 (" + new Date(0) + ")", all[0].toString());
			assertEquals(2, admin.getEventSummaries(false).length);
		} finally {
			admin.dropDatabase();
		}
	}

	/**
	 * MQ Workflow writes an event into the audit trail (the database of jndi.properties); returns
	 * the sequence number the capture gave it, 0 if none.
	 */
	private static long auditTrailEvent(int event) throws Exception {
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		Connection connection = DriverManager.getConnection("jdbc:db2:MONITOR", "db2admin", "");
		try {
			PreparedStatement stmt = connection.prepareStatement("INSERT INTO DB2ADMIN.HS_AUDIT_TRAIL (EVENT) VALUES (?)");
			stmt.setInt(1, event);
			stmt.execute();
			stmt = connection.prepareStatement("SELECT EVENT_SEQ FROM DB2ADMIN.HS_AUDIT_TRAIL WHERE EVENT = ?");
			stmt.setInt(1, event);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			connection.close();
		}
	}

	/** The server keeps the status of the services it was asked to start or stop. */
	@Test
	public void monitorServices() throws Exception {
		ServiceStatus status = new ServiceStatus();
		status.setProcessorStatus(true);
		status.setCleanupStatus(true);
		admin.startMonitorService(status);
		status = new ServiceStatus();
		status.setCleanupStatus(true);
		admin.stopMonitorService(status);
		status = admin.getMonitorServiceStatus();
		assertTrue(status.getProcessorStatus());
		assertFalse(status.getCleanupStatus());
		assertFalse(status.getNotificationStatus());
	}
}
