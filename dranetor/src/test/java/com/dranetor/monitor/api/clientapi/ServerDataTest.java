/*
 * Runs the monitor's generic data path end to end. One logged-in ClientMonitorServer and one
 * database serve the whole class. Tests write rows with the generic insert and read them back
 * through the configuration, repository and workflow managers, and one test checks how a
 * server-side exception reaches the caller. The static server and the database are shared, and
 * JUnit fixes no method order, so each test's counts hold only because the tests touch different
 * keys or tables: process instances and notifications exist only in workflowAndNotifications, and
 * the org unit only in repository.
 */
package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.ConfigurationManager;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.WorkflowManager;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.Notification;
import com.dranetor.monitor.api.workflow.NotificationId;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.WorkItem;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generic insert, update, delete, query and count through
 * ClientMonitorServer and the ClientAgent bean on the DB2 stand-in.
 */
public class ServerDataTest {

	/**
	 * Shared by all tests; set up by createDatabase before the first test and closed by
	 * dropDatabase after the last.
	 */
	private static ClientMonitorServer server;

	/**
	 * Fixed row keys. One key may serve several tables, as KEY1 does for an org unit, a process
	 * and a notification. Within a table each test uses its own keys, so rows of different tests
	 * never collide.
	 */
	private static final String KEY1 = "AAAAAAAAAAAAAAAAAAAAAQ==";
	private static final String KEY2 = "AAAAAAAAAAAAAAAAAAAAAg==";
	private static final String KEY3 = "AAAAAAAAAAAAAAAAAAAAAw==";
	private static final String KEY4 = "AAAAAAAAAAAAAAAAAAAABA==";

	@BeforeClass
	public static void createDatabase() throws Exception {
		server = new ClientMonitorServer();
		// The login must succeed before any manager is fetched. The database is created only once
		// here, so every test sees the rows the others left.
		assertTrue(server.login("db2admin", "secret"));
		server.getAdminManager().createDatabase("db2admin", "secret");
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		// Drops the database while the session is still logged in, then logs out and closes.
		server.getAdminManager().dropDatabase();
		server.logout();
		server.close();
	}

	/** Configurations, own and public. */
	@Test
	public void configurations() throws Exception {
		ConfigurationManager configs = server.getConfigurationManager();
		Configuration c = configs.addConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine", new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, configs.getConfiguration(c.getId()).getValue());
		// Only "mine" exists at this point, so the count over all configuration fields is 1; the
		// public one is added further down.
		assertEquals(1, configs.queryConfigurationsCount(new Query(Configuration.allFields)));
		// The list holds configuration ids rather than configurations, hence the cast to read the
		// name.
		assertEquals("mine", ((com.dranetor.monitor.api.admin.ConfigurationId) configs.queryConfigurations(ConfigurationManager.CONFIG_TYPE_BM).get(0)).getName());

		c.setValue(new byte[] { 3 });
		// c keeps its id, so the update rewrites that same row, and reading it back by type and
		// name shows the new value.
		configs.updateConfiguration(c);
		assertArrayEquals(new byte[] { 3 }, configs.queryConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine").getValue());

		// a public configuration is added once, then updated
		Configuration p = configs.addPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared", new byte[] { 4 });
		// A second add with the same type and name updates the existing public row instead of
		// adding one: the count stays 1 and the value becomes 5.
		configs.addPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared", new byte[] { 5 });
		assertEquals(1, configs.queryPublicConfigurationsCount(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM));
		assertArrayEquals(new byte[] { 5 }, configs.queryPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared").getValue());

		configs.deleteConfiguration(c.getId());
		// p's id, taken from the first add, still names the row after the second add updated it.
		configs.deleteConfiguration(p.getId());
		assertFalse(configs.configurationExists(c.getId()));
		// An absent configuration comes back as null rather than as an exception.
		assertNull(configs.queryConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine"));
	}

	/** System properties, all and one. */
	@Test
	public void systemProperties() throws Exception {
		ConfigurationManager configs = server.getConfigurationManager();
		// A freshly created database reports security mode "0".
		assertEquals("0", configs.getSystemProperties().getProperty("monitor.security.mode"));
		Properties props = new Properties();
		props.setProperty("monitor.client.refreshRate", "30");
		props.setProperty("monitor.wmqi.enabled", "true");
		configs.setSystemProperties(props);
		// After the stored property is set to true, the admin manager reports WMQI as enabled.
		assertTrue(server.getAdminManager().isWMQIEnabled());
		configs.setSystemProperty("monitor.client.refreshRate", "60");
		assertEquals("60", configs.getSystemProperty("monitor.client.refreshRate"));
		// The two-argument form returns the given default when the property isn't set.
		assertEquals("none", configs.getSystemProperty("monitor.cleanup.rate", "none"));
		// Puts the flag back to false so the shared database doesn't keep WMQI enabled for the
		// other tests.
		configs.setSystemProperty("monitor.wmqi.enabled", "false");
	}

	/** Rows of a table the API only reads, written through the generic insert. */
	private static void insert(String table, Field[] fields, Object[] values) throws Exception {
		InsertQuery query = new InsertQuery(fields);
		for (int i = 0; i < values.length; i++)
			query.setValue(fields[i].getType(), i, values[i]);
		server.insert(table, query, null);
	}

	/** Repository reads and queries, deletes, the auto-delete period. */
	@Test
	public void repository() throws Exception {
		// Sales gets KEY1; ANN and CAT both point at it through orgUnitKey, which is why the org
		// unit later lists two employees.
		insert("monitor.OrgUnitTable", new Field[] { OrgUnit.key, OrgUnit.name }, new Object[] { KEY1, "Sales" });
		insert("monitor.EmployeeTable", new Field[] { Employee.key, Employee.employeeId, Employee.orgUnitKey }, new Object[] { KEY2, "ANN", KEY1 });
		insert("monitor.EmployeeTable", new Field[] { Employee.key, Employee.employeeId, Employee.orgUnitKey }, new Object[] { KEY4, "CAT", KEY1 });
		insert("monitor.ProcessTable", new Field[] { Process.key, Process.name }, new Object[] { KEY1, "Order" });

		RepositoryManager repository = server.getRepositoryManager();
		OrgUnitId sales = new OrgUnitId(KEY1, "Sales");
		assertEquals("Sales", repository.getOrgUnit(sales).getName());
		// The count is 1 because no other test of this class inserts org units.
		assertEquals(1, repository.queryOrgUnitsCount(new Query(OrgUnit.allFields)));
		assertEquals(2, repository.getOrgUnitEmployees(sales).size());
		assertTrue(repository.processExists(new ProcessId(KEY1, "Order")));

		// 86400000 ms is 24 * 60 * 60 * 1000, one day, stored as the process's auto-delete period.
		repository.updateProcess(new Process(KEY1, "Order", 86400000L));
		// The where clause has one ? parameter, which setKey binds to KEY1 at index 0.
		Query query = new Query(Process.allFields, Process.key + " = ?");
		query.setKey(0, KEY1);
		// Process(result, 0) builds a process from row 0 of the query result.
		assertEquals(86400000L, new Process(repository.queryProcesses(query), 0).getAutoDeletePeriod());

		repository.deleteEmployees(new EmployeeId[] { new EmployeeId(KEY2, "ANN") });
		assertFalse(repository.employeeExists(new EmployeeId(KEY2, "ANN")));
		// the org unit's other employees go with it
		repository.deleteOrgUnits(new OrgUnitId[] { sales });
		assertFalse(repository.orgUnitExists(sales));
		assertFalse(repository.employeeExists(new EmployeeId(KEY4, "CAT")));
	}

	/** Process instance, activity instance and work item queries; notifications. */
	@Test
	public void workflowAndNotifications() throws Exception {
		// a process, its model and an instance started by an employee
		insert("monitor.ProcessTable", new Field[] { Process.key, Process.name }, new Object[] { KEY3, "Claim" });
		// The model row needs only its own key and the process it belongs to; the instance below
		// refers to it through processModelKey.
		insert("monitor.ProcessModelTable", new Field[] { new Field((byte) 14, "key"), new Field((byte) 14, "processKey") }, new Object[] { KEY3, KEY3 });
		insert("monitor.EmployeeTable", new Field[] { Employee.key, Employee.employeeId }, new Object[] { KEY3, "BOB" });
		// The instance points at the Claim process, its model and BOB as starter, all through
		// KEY3.
		insert("monitor.ProcessInstanceTable", new Field[] { ProcessInstance.key, ProcessInstance.processKey, ProcessInstance.processModelKey, ProcessInstance.starterKey, ProcessInstance.name },
			new Object[] { KEY3, KEY3, KEY3, KEY3, "Claim 1" });
		// The notification belongs to DB2ADMIN, the upper-case form of this class's login, and
		// starts with status 0.
		insert("monitor.NotificationTable", new Field[] { Notification.key, Notification.userId, Notification.subject, Notification.status }, new Object[] { KEY1, "DB2ADMIN", "late", Integer.valueOf(0) });

		WorkflowManager workflow = server.getWorkflowManager();
		// This is the only process instance in the class's database, so the unfiltered count is 1.
		assertEquals(1, workflow.queryProcessInstancesCount(new Query(ProcessInstance.allFields)));
		// Filtered by the Claim process; column 1 of row 0 of the result holds the instance name.
		assertEquals("Claim 1", workflow.queryProcessInstances(new ProcessId(KEY3, "Claim"), new Query(ProcessInstance.allFields)).getString(0, 1));
		// No test of this class writes activity instances or work items, so both counts are 0.
		assertEquals(0, workflow.queryActivityInstancesCount(new Query(new Field[] { ProcessInstance.key })));
		assertEquals(0, workflow.queryWorkitemsCount(new Query(WorkItem.allFields)));

		assertEquals(1, workflow.queryNotificationsCount(new Query(Notification.allFields)));
		NotificationId id = new NotificationId(KEY1, "late");
		// Status 1 replaces the inserted 0 for each id in the array.
		workflow.updateNotificationsStatus(new NotificationId[] { id }, 1);
		assertEquals(1, workflow.getNotification(id).getStatus());
		workflow.deleteNotifications(new NotificationId[] { id });
		assertEquals(0, workflow.getNotifications().size());
	}

	/** A view the server doesn't know gives the error the database layer defines. */
	@Test
	public void unknownView() throws Exception {
		try {
			server.query("monitor.NoSuchView", null, new Query(Configuration.allFields), 0, -1, 1);
			fail();
		} catch (NetworkException e) {
			// An IllegalArgumentException thrown on the server arrives as a SERVER error whose
			// message is the exception class name, a colon and its message. An SQLException, as
			// ServerAdminTest shows, arrives as a DATABASE error instead.
			assertEquals(NetworkException.SERVER, e.getType());
			assertEquals("java.lang.IllegalArgumentException:Unknown view name: monitor.NoSuchView", e.getMessage());
		}
	}
}
