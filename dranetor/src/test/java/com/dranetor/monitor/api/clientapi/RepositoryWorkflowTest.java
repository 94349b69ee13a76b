package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.InvalidDBMetricException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.WorkflowManager;
import com.dranetor.monitor.api.workflow.ActivityId;
import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.api.workflow.WorkItem;
import com.dranetor.monitor.metamodel.Activity;
import com.dranetor.monitor.metamodel.DBMetric;
import com.dranetor.monitor.metamodel.Employee;
import com.dranetor.monitor.metamodel.OrgUnit;
import com.dranetor.monitor.metamodel.Organization;
import com.dranetor.monitor.metamodel.ProcessTemplate;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.metamodel.Variable;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Model import and delete, templates and measures, instance actions and reassign, instance
 * clean-up through ClientMonitorServer and the ClientAgent
 * bean on the DB2 stand-in, with the MQ Workflow engine stand-in.
 */
public class RepositoryWorkflowTest {

	private static final long VALID_FROM = 1000000000000L;
	private static final long DAY = 86400000L;

	private static ClientMonitorServer server;
	private static RepositoryManager repository;
	private static WorkflowManager workflow;

	@BeforeClass
	public static void createDatabase() throws Exception {
		server = new ClientMonitorServer();
		assertTrue(server.login("db2admin", "secret"));
		server.getAdminManager().createDatabase("db2admin", "secret");
		repository = server.getRepositoryManager();
		workflow = server.getWorkflowManager();
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		server.getAdminManager().dropDatabase();
		server.logout();
		server.close();
	}

	/** A model package of two processes: the first with two measures, the second with one. */
	private static com.dranetor.monitor.metamodel.Package modelPackage(String first, String second) {
		Organization acme = new Organization("Acme", "EUR", new OrgUnit[] {
			new OrgUnit("Sales", new OrgUnit[0], new Employee[] { new Employee("ANN", "Ann", "Lee"), new Employee("BOB", "Bob", "Kay") }) }, new Employee[0]);
		return new com.dranetor.monitor.metamodel.Package("Model", acme, new ProcessTemplate[] {
			new ProcessTemplate(first, VALID_FROM, new Activity[] { new Activity("Check"), new Activity("Ship") },
				new Variable[] { new Variable("amount", Types.DOUBLE), new Variable("customer", Types.STRING) }),
			new ProcessTemplate(second, VALID_FROM, new Activity[] { new Activity("Review") }, new Variable[] { new Variable("damage", Types.LONG) }) });
	}

	private static ProcessId process(String name) throws Exception {
		List processes = repository.getProcesses();
		for (int i = 0; i < processes.size(); i++) {
			if (((ProcessId) processes.get(i)).getName().equals(name))
				return (ProcessId) processes.get(i);
		}
		throw new AssertionError(name);
	}

	private static EmployeeId employee(String userId) throws Exception {
		Query query = new Query(new Field[] { com.dranetor.monitor.api.workflow.Employee.key }, com.dranetor.monitor.api.workflow.Employee.employeeId + " = ?");
		query.setString(0, userId);
		return new EmployeeId(repository.queryEmployees(query).getKey(0, 0), userId);
	}

	/** A row of a table the monitor fills from engine events, written through the generic insert. */
	private static void insert(String table, Field[] fields, Object[] values) throws Exception {
		java.util.Vector used = new java.util.Vector();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null)
				used.add(fields[i]);
		}
		InsertQuery query = new InsertQuery((Field[]) used.toArray(new Field[used.size()]));
		for (int i = 0, j = 0; i < values.length; i++) {
			if (fields[i] != null)
				query.setValue(fields[i].getType(), j++, values[i]);
		}
		server.insert(table, query, null);
	}

	private static void insertInstance(String key, ProcessId process, int state, Long completionTime) throws Exception {
		Field[] fields = { ProcessInstance.key, ProcessInstance.processKey, ProcessInstance.processModelKey, ProcessInstance.starterKey, ProcessInstance.wfKey,
			ProcessInstance.name, ProcessInstance.state, ProcessInstance.completionTime };
		Object[] values = { key, process.getKey(), repository.getCurrentProcessModel(process).getKey(), employee("ANN").getKey(), "PI" + key,
			"instance", new Integer(state), completionTime };
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null)
				fields[i] = null;
		}
		insert("monitor.ProcessInstanceTable", fields, values);
	}

	private static int instances(ProcessId process) throws Exception {
		Query query = new Query(new Field[] { ProcessInstance.key }, ProcessInstance.processKey + " = ?");
		query.setKey(0, process.getKey());
		return workflow.queryProcessInstancesCount(query);
	}

	/** The package's organization and processes in the monitor tables; a second version. */
	@Test
	public void importModel() throws Exception {
		repository.importModel(modelPackage("Order", "Claim"));
		repository.importModel(modelPackage("Order", "Claim"));

		OrgUnitId acme = repository.getOrganizationId();
		assertEquals("Acme", acme.getName());
		OrgUnitId sales = (OrgUnitId) repository.getOrgUnitChildren(acme).get(0);
		assertEquals("Sales", sales.getName());
		assertEquals(2, repository.getOrgUnitEmployees(sales).size());

		ProcessId order = process("Order");
		ProcessModelId model = repository.getCurrentProcessModel(order);
		assertEquals(2, repository.getActivities(model, false).size());
		assertEquals(1, repository.getActivities(repository.getCurrentProcessModel(process("Claim")), false).size());

		// a later version adds a measure: a second model and a column of the variables table
		repository.importProcess(new ProcessTemplate("Order", VALID_FROM + DAY, new Activity[] { new Activity("Check") },
			new Variable[] { new Variable("amount", Types.DOUBLE), new Variable("rush", Types.BOOLEAN) }));
		assertEquals(2, repository.getProcessModels(order).size());
		ProcessModelId second = repository.getCurrentProcessModel(order);
		List checks = repository.getActivities(second, false);
		assertEquals(1, checks.size());
		// each version's activities have their own keys
		assertFalse(checks.get(0).equals(repository.getActivities(model, false).get(0)));
		assertEquals(second, repository.getActivity((ActivityId) checks.get(0)).getProcessModel());

		// the process's variables table has a column for each measure (no instance has values yet)
		Query query = new Query(new Field[] { ProcessInstance.key, new Field(Types.DOUBLE, "amount"), new Field(Types.BOOLEAN, "rush") });
		assertEquals(0, workflow.queryProcessInstances(order, query).size());
	}

	/** The stored template, its measures, DB metrics the model can and can't supply. */
	@Test
	public void templates() throws Exception {
		repository.importModel(modelPackage("Order", "Claim"));
		ProcessId claim = process("Claim");
		ProcessModelId model = repository.getCurrentProcessModel(claim);

		ProcessTemplate template = repository.getProcessModelTemplate(model);
		assertEquals("Claim", template.getName());
		assertEquals("Review", template.getActivities()[0].getName());
		Field[] measures = repository.getProcessMeasures(claim);
		assertEquals(1, measures.length);
		assertEquals("damage", measures[0].getName());
		assertEquals(Types.LONG, measures[0].getType());

		repository.validateDBMetric(new DBMetric("damage", Types.LONG), model);
		try {
			repository.validateDBMetric(new DBMetric("damage", Types.STRING), model);
			fail();
		} catch (InvalidDBMetricException e) {
			assertEquals(InvalidDBMetricException.DBMETRIC_TYPE_ERROR, e.getErrorType());
		}
		try {
			repository.validateDBMetric(new DBMetric("speed", Types.LONG), model);
			fail();
		} catch (InvalidDBMetricException e) {
			assertEquals(InvalidDBMetricException.INVALID_MEASURE_ERROR, e.getErrorType());
		}
		try {
			repository.getProcessModelTemplate(new ProcessModelId("AAAAAAAAAAAAAAAAAAAAAA==", "none"));
			fail();
		} catch (ElementNotFoundException e) {
		}
	}

	/** A model with its instances, then a whole process; an unknown process. */
	@Test
	public void deleteProcesses() throws Exception {
		repository.importModel(modelPackage("Trip", "Visit"));
		ProcessId trip = process("Trip");
		ProcessId visit = process("Visit");
		insertInstance("AAAAAAAAAAAAAAAAAAACAQ==", trip, ProcessInstance.RUNNING, null);
		insertInstance("AAAAAAAAAAAAAAAAAAACAg==", visit, ProcessInstance.RUNNING, null);

		repository.deleteProcessModels(visit, new ProcessModelId[] { repository.getCurrentProcessModel(visit) }, true);
		assertEquals(0, repository.getProcessModels(visit).size());
		assertEquals(1, instances(trip) + instances(visit));

		repository.deleteProcesses(new ProcessId[] { trip, visit });
		assertFalse(repository.processExists(trip));
		assertFalse(repository.processExists(visit));
		assertEquals(0, instances(trip));
		try {
			repository.deleteProcess(trip);
			fail();
		} catch (ElementNotFoundException e) {
		}
	}

	/** Process-instance and activity-instance actions, reassign, as the engine allows. */
	@Test
	public void actions() throws Exception {
		repository.importModel(modelPackage("Order", "Claim"));
		String piKey = "AAAAAAAAAAAAAAAAAAADAQ==";
		String aiKey = "AAAAAAAAAAAAAAAAAAADAg==";
		insertInstance(piKey, process("Order"), ProcessInstance.SUSPENDED, null);
		insert("monitor.ActivityInstanceTable", new Field[] { ActivityInstance.key, ActivityInstance.processInstanceKey, ActivityInstance.processModelKey,
			new Field(Types.INTEGER, "activityId"), ActivityInstance.wfKey, ActivityInstance.state },
			new Object[] { aiKey, piKey, repository.getCurrentProcessModel(process("Order")).getKey(), new Integer(1), "AI" + aiKey, new Integer(ActivityInstance.READY) });
		EmployeeId ann = employee("ANN");
		EmployeeId bob = employee("BOB");
		insert("monitor.WorkitemTable", new Field[] { WorkItem.aiKey, WorkItem.employeeKey, WorkItem.wfKey }, new Object[] { aiKey, ann.getKey(), "WI" + aiKey });

		// the engine meets each instance in the state the monitor holds: suspended, ready
		ProcessInstanceId pi = new ProcessInstanceId(piKey, "instance");
		try {
			workflow.doAction(pi, WorkflowManager.SUSPEND_DEEP);
			fail();
		} catch (APIException e) {
			assertEquals(ProcessInstance.SUSPENDED, workflow.getProcessInstance(pi).getState());
		}
		workflow.doAction(pi, WorkflowManager.RESUME);
		assertEquals(ProcessInstance.RUNNING, workflow.getProcessInstance(pi).getState());
		workflow.doAction(pi, WorkflowManager.SUSPEND);
		assertEquals(ProcessInstance.SUSPENDED, workflow.getProcessInstance(pi).getState());
		workflow.doAction(pi, WorkflowManager.TERMINATE);
		assertEquals(ProcessInstance.TERMINATED, workflow.getProcessInstance(pi).getState());

		ActivityInstanceId ai = new ActivityInstanceId(aiKey, "Check");
		try {
			workflow.doAction(ai, WorkflowManager.FORCE_RESTART);
			fail();
		} catch (APIException e) {
		}
		workflow.doAction(ai, WorkflowManager.FORCE_FINISH);
		assertEquals(ActivityInstance.COMPLETED, workflow.getActivityInstance(ai).getState());
		workflow.doAction(ai, WorkflowManager.FORCE_RESTART);
		assertEquals(ActivityInstance.READY, workflow.getActivityInstance(ai).getState());

		workflow.reassign(ai, ann, bob);
		Query query = new Query(new Field[] { WorkItem.employeeKey }, WorkItem.aiKey + " = ?");
		query.setKey(0, aiKey);
		RecordSet rs = workflow.queryWorkitems(query);
		assertEquals(bob.getKey(), rs.getKey(0, 0));
		try {
			workflow.reassign(ai, ann, bob);
			fail();
		} catch (ElementNotFoundException e) {
		}
	}

	/** Only the instances completed before now minus the age go, with their rows. */
	@Test
	public void deleteOldInstances() throws Exception {
		repository.importModel(modelPackage("Order", "Claim"));
		ProcessId claim = process("Claim");
		long now = System.currentTimeMillis();
		insertInstance("AAAAAAAAAAAAAAAAAAAEAQ==", claim, ProcessInstance.COMPLETED, new Long(now - 10 * DAY));
		insertInstance("AAAAAAAAAAAAAAAAAAAEAg==", claim, ProcessInstance.COMPLETED, new Long(now - 60000));
		insertInstance("AAAAAAAAAAAAAAAAAAAEAw==", claim, ProcessInstance.RUNNING, null);
		insert("monitor.ActivityInstanceTable", new Field[] { ActivityInstance.key, ActivityInstance.processInstanceKey },
			new Object[] { "AAAAAAAAAAAAAAAAAAAEBA==", "AAAAAAAAAAAAAAAAAAAEAQ==" });

		workflow.deleteProcessInstances(claim, DAY);
		assertEquals(2, workflow.getProcessInstances(claim).size());
		assertFalse(workflow.getProcessInstances(claim).contains(new ProcessInstanceId("AAAAAAAAAAAAAAAAAAAEAQ==", "instance")));
		Query query = new Query(new Field[] { ActivityInstance.key }, ActivityInstance.key + " = ?");
		query.setKey(0, "AAAAAAAAAAAAAAAAAAAEBA==");
		assertEquals(0, workflow.queryActivityInstancesCount(query));
		try {
			workflow.deleteProcessInstances(new ProcessId("AAAAAAAAAAAAAAAAAAAAAA==", "none"), DAY);
			fail();
		} catch (ElementNotFoundException e) {
		}
	}
}
