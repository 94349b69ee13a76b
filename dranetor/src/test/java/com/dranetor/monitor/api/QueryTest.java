package com.dranetor.monitor.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.report.DDQueryHelper;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;

public class QueryTest {

	private static final Column[] COLUMNS = { ProcessInstance.key, ProcessInstance.name, ProcessInstance.cost };

	private static Object copy(Object o) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		new ObjectOutputStream(buf).writeObject(o);
		return new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
	}

	@Test
	public void queryParameters() throws Exception {
		Query q = new Query(COLUMNS, "~state~ = ? AND ~description~ = ?");
		q.setInt(0, 3);
		Object clob = "a long description";	// values come as objects, as from RecordSet.getValue
		q.setValue((byte) 18, 1, clob);
		q = q.append("~data~ = ? AND ~elapsedDuration~ > ? AND ~cost~ > ? AND ~workingDuration~ < ?");
		q.setValue((byte) 15, 2, new byte[] { 1, 2, 3 });
		q.setValue((byte) 12, 3, Long.valueOf(3600000L));
		q.setValue((byte) 13, 4, Double.valueOf(12.5));
		q.setValue((byte) 12, 5, "60000");
		q = q.insertCondition("~name~ = ?");
		q.setValue((byte) 1, 0, (Object) null);
		q = (Query) copy(q);

		assertEquals("(~name~ = ?) AND ((~state~ = ? AND ~description~ = ?) AND (~data~ = ? AND ~elapsedDuration~ > ? AND ~cost~ > ? AND ~workingDuration~ < ?))", q.getCondition());
		assertEquals(7, q.getParametersCount());
		assertNull(q.getString(0));
		assertEquals(3, q.getInt(1));
		assertEquals("a long description", q.getClob(2));
		assertArrayEquals(new byte[] { 1, 2, 3 }, q.getBinary(3));
		assertEquals(3600000L, q.getDuration(4));
		assertEquals(12.5, q.getCost(5), 0);
		assertEquals(60000L, q.getDuration(6));
		try {
			q.getLong(4);
			fail("a duration is no long");
		} catch (IllegalStateException expected) {
		}
		try {
			q.setValue((byte) 17, 7, "2004-02-18");
			fail("no text form");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void drillDownConditions() throws Exception {
		TimeZone tz = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			long day = Timestamp.valueOf("2004-02-18 15:30:00").getTime();
			Query base = new Query(COLUMNS, ProcessInstance.state + " = ?");
			base.setInt(0, 3);

			// completed in February, in org unit A or its child B
			Query q = DDQueryHelper.getInstancesQueryCondition(base, Timestamp.valueOf("2004-02-01 00:00:00").getTime(), Timestamp.valueOf("2004-03-01 00:00:00").getTime(), 4, null,
					new ArrayList(Arrays.asList(new OrgUnitId("k1", "A"), new OrgUnitId("k2", "B"))));
			assertEquals("(~state~ = ?) AND (~completionTime~ >= ?  AND ~completionTime~ < ?  AND ~orgUnit~ IN( ?,? ))", q.getCondition());
			assertEquals(5, q.getParametersCount());
			assertEquals("2004-02-01 00:00:00.0", new Timestamp(q.getDateTime(1)).toString());
			assertEquals("2004-03-01 00:00:00.0", new Timestamp(q.getDateTime(2)).toString());
			assertEquals("B", q.getString(4));

			// passed in during that week, for one user
			q = DDQueryHelper.getInstancesQueryCondition(null, new Query(COLUMNS), day, 0, (byte) 1, null, new EmployeeId("e1", "ann"));
			assertEquals("~startingTime~ < ?  AND ~completionTime~ >= ?  AND ~completionTime~ < ?  AND ~userName~ = ?", q.getCondition());
			assertEquals("2004-02-16 00:00:00.0", new Timestamp(q.getDateTime(1)).toString());
			assertEquals("2004-02-23 00:00:00.0", new Timestamp(q.getDateTime(2)).toString());
			assertEquals("ann", q.getString(3));

			// an unknown header adds nothing
			assertSame(base, DDQueryHelper.getInstancesQueryCondition(null, base, day, DDQueryHelper.getProcessInstanceQualifier("x"), (byte) 0, null, null));
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	@Test
	public void recordSetAndIdsSerialized() throws Exception {
		RecordSet rs = new RecordSet(COLUMNS, 2);
		for (int row = 0; row < 3; row++) {
			rs.setKey(row, 0, "KEY" + row);
			rs.setValue(row, 2, Double.valueOf(row + 0.5));
		}
		rs.setString(0, 1, "Zürich €");
		rs.setString(1, 1, "");
		rs = (RecordSet) copy(rs);
		assertEquals(3, rs.size());
		assertEquals("KEY2", rs.getKey(2, ProcessInstance.key));
		assertEquals("Zürich €", rs.getString(0, 1));
		assertEquals("", rs.getString(1, 1));
		assertFalse(rs.isSet(2, 1));
		assertEquals(Double.valueOf(2.5), rs.getValue(2, ProcessInstance.cost));

		ProcessId id = new ProcessId("KEY1", "Order $$ 47");
		ProcessId back = new ProcessId(((ElementId) copy(id)).toString());
		assertEquals("Order $$ 47", back.getName());
		assertEquals(id, back);
		assertEquals("it's a name", new ProcessId("it`s a name$$KEY1").getName());
	}

	@Test
	public void groupNotFound() {
		ElementNotFoundException e = new ElementNotFoundException(new GroupId("g1", "admins"));
		assertEquals("Group \"admins\" not found.", e.getMessage());
		assertEquals("group_ExMsg", e.getLocalizedMessageId());
	}
}
