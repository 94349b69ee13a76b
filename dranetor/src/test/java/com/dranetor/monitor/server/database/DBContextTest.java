/*
 * Drives DBContext directly over a DB2 JDBC connection. Each test gets a newly named database and
 * creates the monitor schema in it. It then inserts, updates, deletes and queries rows through the
 * Query classes and reads them back through RecordSet. Tables are looked up by name in the
 * context's database model, and views are queried by name with paging arguments.
 * TransactionManager keeps its transaction state outside the context, so teardown rolls it back
 * first, then drops the schema and closes the connection the test took from the context.
 */
package com.dranetor.monitor.server.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.workflow.Activity;
import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.Notification;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.Organization;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.ProcessModel;
import com.dranetor.monitor.api.workflow.WorkItem;
import com.dranetor.monitor.server.localapi.workflow.ActivityEx;
import com.dranetor.monitor.server.localapi.workflow.ActivityInstanceEx;
import com.dranetor.monitor.server.localapi.workflow.CustomVariablesEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessDataEx;
import com.dranetor.monitor.server.localapi.workflow.VariablesEx;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The runtime database layer on the DB2 stand-in: a DBContext over a DBDataSource on one
 * jdbc:db2: connection, held open the way the migration tool holds it.
 */
public class DBContextTest {

	/**
	 * Static and incremented once per test, so each test connects to its own database name:
	 * CTXTEST1, CTXTEST2 and so on.
	 */
	private static int cDatabaseCount;

	private DBContext fContext;
	private Connection fConnection;

	@Before
	public void createMonitorDatabase() throws Exception {
		// Loading the DB2 app driver lets DriverManager resolve jdbc:db2: URLs.
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		DBDataSource source = new DBDataSource(DriverManager.getConnection("jdbc:db2:CTXTEST" + (++cDatabaseCount)));
		// The name "monitor" given here is the same one passed to
		// TransactionManager.getCacheHandler later.
		fContext = new DBContext(source, "monitor", "MON", null, true);
		// Kept so teardown can close it, and so IDGenerator can be called on it directly.
		fConnection = fContext.getConnection();
		fContext.createDatabase();
	}

	@After
	public void dropMonitorDatabase() throws Exception {
		// Ends any transaction a test left open, such as the one commitsAndRollsBackCachedChanges
		// begins last or one cut short by a failed assertion, before the schema is dropped.
		TransactionManager.rollBack();
		fContext.dropDatabase();
		fConnection.close();
	}

	private Table table(String name) {
		return fContext.getDatabase().getTable(name);
	}

	private int count(String tableName) throws SQLException {
		Table table = table(tableName);
		// Counts rows with a query on the first column only; queryCount returns the number, not
		// the rows.
		return fContext.queryCount(table, new Query(new Column[] { table.getColumn(0) }));
	}

	private void insertConfiguration(String name, byte[] values) throws SQLException {
		// Values follow the order of Configuration.allFields: key, user id, type, name, value. The
		// key is the name converted by DBUtil.toString, so each name can only be inserted once.
		InsertQuery insert = new InsertQuery(Configuration.allFields);
		insert.setKey(0, DBUtil.toString(name));
		insert.setString(1, "admin");
		insert.setShort(2, (short) 1);
		insert.setString(3, name);
		insert.setBlob(4, values);
		fContext.insert(table(MetaModel.ConfigurationTable), insert);
	}

	private RecordSet queryConfiguration(String name) throws SQLException {
		Query query = new Query(Configuration.allFields, Configuration.key + " = ? ");
		query.setKey(0, DBUtil.toString(name));
		// Asks for all matching rows with the paging arguments 0, -1, 1, the same ones the other
		// whole-result queries here use.
		return fContext.query(table(MetaModel.ConfigurationTable), query, 0, -1, 1);
	}

	@Test
	public void insertsUpdatesDeletesAndQueriesRowsWithKeysBlobsAndClobs() throws Exception {
		// 3000 bytes whose values wrap past 127 into negatives, so any loss of length or sign in
		// blob handling shows in the array comparison.
		byte[] values = new byte[3000];
		for (int i = 0; i < values.length; i++)
			values[i] = (byte) i;
		insertConfiguration("layout", values);
		// A second row that must survive the delete, leaving the count at 1 afterwards.
		insertConfiguration("colours", new byte[] { 1 });

		RecordSet rs = queryConfiguration("layout");
		assertEquals(1, rs.size());
		// getKey returns the converted key, not the name string.
		assertEquals(DBUtil.toString("layout"), rs.getKey(0, Configuration.key));
		assertEquals("layout", rs.getString(0, Configuration.name));
		assertEquals(1, rs.getShort(0, Configuration.type));
		assertArrayEquals(values, rs.getBlob(0, Configuration.value));

		UpdateQuery update = new UpdateQuery(new Column[] { Configuration.name, Configuration.value },
			Configuration.key + " = ? ");
		update.setString(0, "layout 2");
		update.setBlob(1, new byte[] { 9, 8 });
		update.setKey(2, DBUtil.toString("layout"));
		fContext.update(table(MetaModel.ConfigurationTable), update);
		rs = queryConfiguration("layout");
		assertEquals("layout 2", rs.getString(0, Configuration.name));
		assertArrayEquals(new byte[] { 9, 8 }, rs.getBlob(0, Configuration.value));

		DeleteQuery delete = new DeleteQuery(Configuration.key + " = ? ");
		delete.setKey(0, DBUtil.toString("layout"));
		// delete returns the number of rows it removed, here the one "layout" row.
		assertEquals(1, fContext.delete(table(MetaModel.ConfigurationTable), delete));
		assertEquals(0, queryConfiguration("layout").size());
		assertEquals(1, count(MetaModel.ConfigurationTable));

		// a clob, and a second insert of the same key is refused
		Field[] fields = { Notification.key, Notification.userId, Notification.status, Notification.extraData };
		InsertQuery insert = new InsertQuery(fields);
		insert.setKey(0, DBUtil.toString("n1"));
		insert.setString(1, "joe");
		insert.setInt(2, 0);
		StringBuffer text = new StringBuffer();
		// 500 fragments of 15 to 17 characters each, including two non-ASCII letters. That is
		// 10×15 + 90×16 + 400×17 = 8390 characters, read back whole through getClob.
		for (int i = 0; i < 500; i++)
			text.append("<data \u00e9t\u00e9=\"").append(i).append("\"/>");
		insert.setClob(3, text.toString());
		fContext.insert(table(MetaModel.NotificationTable), insert);
		Query query = new Query(fields, Notification.userId + " = ? ");
		query.setString(0, "joe");
		rs = fContext.query(table(MetaModel.NotificationTable), query, 0, -1, 1);
		assertEquals(text.toString(), rs.getClob(0, Notification.extraData));
		try {
			fContext.insert(table(MetaModel.NotificationTable), insert);
			fail("duplicate key inserted");
		} catch (SQLException expected) {
			// The duplicate key raises an SQLException, which shouldRollbackTransaction judges not
			// to require a rollback.
			assertFalse(fContext.shouldRollbackTransaction(expected));
		}
	}

	@Test
	public void queriesEveryViewWithPaging() throws Exception {
		// Each entry pairs with the view name at the same index in names below, so both arrays
		// must keep the same length and order.
		Field[][] views = {
			OrgUnit.allFields, Organization.allFields, Employee.allFields, Process.allFields, ProcessModel.allFields,
			Activity.allFields, ProcessInstance.allFields, ActivityInstance.allFields, WorkItem.allFields,
			Notification.allFields, Configuration.allFields,
			{ VariablesEx.key, VariablesEx.name, VariablesEx.processName, VariablesEx.type, VariablesEx.custom_index },
			{ ProcessDataEx.processInstanceKey, ProcessDataEx.activityKey, ProcessDataEx.isInput, ProcessDataEx.processData } };
		String[] names = {
			MetaModel.OrgUnitView, MetaModel.OrganizationView, MetaModel.EmployeeView, MetaModel.ProcessView,
			MetaModel.ProcessModelView, MetaModel.ActivityView, MetaModel.ProcessInstanceView,
			MetaModel.ActivityInstanceView, MetaModel.WorkitemView, MetaModel.NotificationView,
			MetaModel.ConfigurationView, MetaModel.VariablesView, MetaModel.ProcessDataView };
		for (int i = 0; i < names.length; i++) {
			// On the empty schema every view must return no rows and a count of 0. The view name
			// is the failure message, and the null argument is where the process instance view
			// takes a process key further on.
			assertEquals(names[i], 0, fContext.query(names[i], null, new Query(views[i]), 0, -1, 1).size());
			assertEquals(names[i], 0, fContext.queryCount(names[i], null, new Query(views[i])));
		}

		// Five rows c0 to c4, sorted by name below.
		for (int i = 0; i < 5; i++)
			insertConfiguration("c" + i, new byte[] { (byte) i });
		Query query = new Query(Configuration.allFields);
		query.addSortByColumn(Configuration.name, true);
		// With rows c0 to c4 sorted by name, the arguments 1, 2, 1 return c1 and c2.
		RecordSet page = fContext.query(MetaModel.ConfigurationView, null, query, 1, 2, 1);
		assertEquals(2, page.size());
		assertEquals("c1", page.getString(0, Configuration.name));
		assertEquals("c2", page.getString(1, Configuration.name));
		// The arguments 0, -1, 2 return three rows, the last of them c4.
		page = fContext.query(MetaModel.ConfigurationView, null, query, 0, -1, 2);
		assertEquals(3, page.size());
		assertEquals("c4", page.getString(2, Configuration.name));
		// queryCount ignores paging and counts all five rows.
		assertEquals(5, fContext.queryCount(MetaModel.ConfigurationView, null, query));
	}

	private void insert(String tableName, Column[] columns, Object[] values) throws SQLException {
		InsertQuery insert = new InsertQuery(columns);
		for (int i = 0; i < columns.length; i++)
			insert.setValue(columns[i].getType(), i, values[i]);
		fContext.insert(table(tableName), insert);
	}

	@Test
	public void joinsTheRowsOfTheViews() throws Exception {
		// Keys made with DBUtil.toString from readable names, so later rows can refer to earlier
		// ones.
		String process = DBUtil.toString("process"), model = DBUtil.toString("model"), pi = DBUtil.toString("pi"),
			ai = DBUtil.toString("ai"), joe = DBUtil.toString("joe");
		insert(MetaModel.ProcessTable, new Column[] { Process.key, Process.name, Process.varsTableName },
			new Object[] { process, "Loan", "LOAN_VARS" });
		insert(MetaModel.VariablesTable, new Column[] { VariablesEx.key, VariablesEx.processKey, VariablesEx.name,
			VariablesEx.custom_index, VariablesEx.type },
			new Object[] { DBUtil.toString("amount"), process, "amount", Integer.valueOf(1), Short.valueOf((short) 5) });
		insert(MetaModel.ProcessModelTable, new Column[] { ProcessModel.key, ProcessModel.processKey, ProcessModel.name,
			ProcessModel.estimatedElapsedDuration, ProcessModel.estimatedWorkingDuration },
			new Object[] { model, process, "Loan_1", Long.valueOf(50), Long.valueOf(20) });
		insert(MetaModel.ActivityTable, new Column[] { Activity.processModelKey, ActivityEx.activityId, Activity.name,
			Activity.maximumElapsedDuration, Activity.estimatedElapsedDuration, Activity.estimatedWorkingDuration },
			new Object[] { model, Integer.valueOf(3), "Check", Long.valueOf(10), Long.valueOf(8), Long.valueOf(2) });
		insert(MetaModel.ProcessInstanceTable, new Column[] { ProcessInstance.key, ProcessInstance.processKey,
			ProcessInstance.processModelKey, ProcessInstance.name },
			new Object[] { pi, process, model, "Loan 7" });
		insert(MetaModel.ActivityInstanceTable, new Column[] { ActivityInstance.key, ActivityInstance.processInstanceKey,
			ActivityInstance.processModelKey, ActivityInstanceEx.activityId, ActivityInstance.arrivalTime,
			ActivityInstance.completionTime }, new Object[] { ai, pi, model, Integer.valueOf(3), Long.valueOf(1000),
			Long.valueOf(1050) });
		insert(MetaModel.EmployeeTable, new Column[] { Employee.key, Employee.employeeId, Employee.firstName,
			Employee.lastName }, new Object[] { joe, "joe", "Joe", "Doe" });
		insert(MetaModel.WorkitemTable, new Column[] { WorkItem.wfKey, WorkItem.aiKey, WorkItem.employeeKey },
			new Object[] { "wi1", ai, joe });

		RecordSet rs = fContext.query(MetaModel.WorkitemView, null, new Query(WorkItem.allFields), 0, -1, 1);
		assertEquals(1, rs.size());
		// The item is marked delayed, with an elapsed time of 50 against the activity's maximum
		// elapsed duration of 10.
		assertTrue(rs.getBoolean(0, WorkItem.aiIsDelayed));
		// 50 equals the completion time 1050 minus the arrival time 1000 of the activity instance.
		assertEquals(50, rs.getDuration(0, WorkItem.aiElapsedDuration));
		// The view composes the employee name as last, first and then the id in parentheses.
		assertEquals("Doe, Joe (joe)", rs.getString(0, WorkItem.employeeName));
		rs = fContext.query(MetaModel.ProcessModelView, null, new Query(ProcessModel.allFields), 0, -1, 1);
		assertEquals(50, rs.getDuration(0, ProcessModel.estimatedElapsedDuration));
		assertEquals(20, rs.getDuration(0, ProcessModel.estimatedWorkingDuration));
		rs = fContext.query(MetaModel.ActivityView, null, new Query(Activity.allFields), 0, -1, 1);
		assertEquals(8, rs.getDuration(0, Activity.estimatedElapsedDuration));
		// The key joins the model name Loan_1 with activity id 3 to give Loan_13; trim drops any
		// trailing padding.
		assertEquals("Loan_13", rs.getString(0, Activity.key).trim());

		// the custom variables of a process instance, narrowed by the process key
		Table variables = CustomVariablesEx.create(fContext, new ProcessId(process, null), "LOAN_VARS").getTable();
		fContext.getDBManager().createTable(fContext, variables);
		InsertQuery insert = new InsertQuery(new Column[] { variables.getColumn(0), variables.getColumn("amount") });
		insert.setKey(0, pi);
		insert.setInt(1, 42);
		fContext.insert(variables, insert);
		// A Field with the same type code, 5, as the amount variable row, so the view can return
		// that column.
		Field amount = new Field((byte) 5, "amount");
		// Passing the process key narrows the view to that process, which brings in its variables
		// table beside the process name.
		rs = fContext.query(MetaModel.ProcessInstanceView, process,
			new Query(new Field[] { ProcessInstance.name, ProcessInstance.processName, amount }), 0, -1, 1);
		assertEquals("Loan", rs.getString(0, ProcessInstance.processName));
		assertEquals(42, rs.getInt(0, amount));
		// Dropped through the same DBManager that created it.
		fContext.getDBManager().dropTable(fContext, variables);
	}

	@Test
	public void generatesUniqueIds() throws Exception {
		// the row ClientAgentBean.initializeMonitorDB seeds
		Table nextId = table("NextIdTable");
		// One row holding 0, inserted before any id is requested.
		InsertQuery insert = new InsertQuery(new Column[] { nextId.getColumn(0) });
		insert.setLong(0, 0);
		fContext.insert(nextId, insert);

		byte[] first = IDGenerator.getUniqueId(fConnection);
		byte[] second = IDGenerator.getUniqueId(fConnection);
		// Ids are 16 bytes, and two consecutive calls must differ, as must two consecutive long
		// ids.
		assertEquals(16, first.length);
		assertFalse(DBUtil.compareBytes(first, second));
		assertTrue(IDGenerator.getLongUniqueId(fConnection) != IDGenerator.getLongUniqueId(fConnection));
	}

	@Test
	public void commitsAndRollsBackCachedChanges() throws Exception {
		insertConfiguration("kept", new byte[] { 1 });
		// A new transaction must start each time: here, after a commit, after a roll-back and
		// after an empty commit.
		assertTrue(TransactionManager.beginTransaction());
		// The cache handler is looked up by the database name given to the context and by table
		// name.
		CacheHandler cache = TransactionManager.getCacheHandler("monitor", MetaModel.ConfigurationTable);
		int row = cache.cacheInsertRecord(fContext, new Column[] { Configuration.key, Configuration.userId,
			Configuration.type, Configuration.name, Configuration.value },
			new Object[] { DBUtil.toString("new"), "admin", Short.valueOf((short) 2), "new", new byte[] { 7 } });
		// A non-negative result is the cache row of the pending insert.
		assertTrue(row >= 0);
		try {
			// A key already stored in the table is refused at once with IllegalArgumentException,
			// not at commit.
			cache.cacheInsertRecord(fContext, Configuration.allFields,
				new Object[] { DBUtil.toString("kept"), "admin", Short.valueOf((short) 1), "x", new byte[0] });
			fail("key of a stored row inserted");
		} catch (IllegalArgumentException expected) {
		}
		RecordSet kept = queryConfiguration("kept");
		// Copies row 0 of the query result into the cache and returns its cache row, which
		// updateRecord then changes.
		int keptRow = cache.cacheSelectRecord(kept, 0);
		cache.updateRecord(keptRow, new Column[] { Configuration.name }, new Object[] { "kept 2" });
		// Only the commit writes the cached insert and update; both are visible afterwards.
		TransactionManager.commit(fContext);
		assertEquals("kept 2", queryConfiguration("kept").getString(0, Configuration.name));
		assertArrayEquals(new byte[] { 7 }, queryConfiguration("new").getBlob(0, Configuration.value));

		assertTrue(TransactionManager.beginTransaction());
		cache = TransactionManager.getCacheHandler("monitor", MetaModel.ConfigurationTable);
		keptRow = cache.cacheSelectRecord(queryConfiguration("kept"), 0);
		cache.deleteRecord(keptRow);
		cache.updateRecord(cache.cacheSelectRecord(queryConfiguration("new"), 0), new Column[] { Configuration.name },
			new Object[] { "renamed" });
		// Rolling back discards the cached delete and rename, so both rows keep their committed
		// state.
		TransactionManager.rollBack();
		assertEquals(1, queryConfiguration("kept").size());
		assertEquals("new", queryConfiguration("new").getString(0, Configuration.name));
		assertTrue(TransactionManager.beginTransaction());
		// a transaction that cached nothing ends at its commit too
		TransactionManager.commit(fContext);
		// This begin also returns true, so the empty commit did end the previous transaction;
		// teardown rolls this one back.
		assertTrue(TransactionManager.beginTransaction());
	}
}
