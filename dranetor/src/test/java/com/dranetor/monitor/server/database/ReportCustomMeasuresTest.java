/*
 * Checks that custom measures over a process's custom variables come back from the report manager
 * in the order the client asks for them. The test creates the monitor database through the server
 * and writes a process, its two variable definitions and three completed instances with their
 * variable rows through DBContext. It then compares the monthly history report and the summary
 * report against values worked out by hand. The custom table is created before any variable rows
 * go in, and the finally block drops it and the database again.
 */
package com.dranetor.monitor.server.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.ReportManager;
import com.dranetor.monitor.api.clientapi.ClientMonitorServer;
import com.dranetor.monitor.api.report.DateRange;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ReportConst;
import com.dranetor.monitor.api.report.SummaryReportData;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.server.localapi.workflow.CustomVariablesEx;
import com.dranetor.monitor.server.localapi.workflow.VariablesEx;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;

import org.junit.Test;

/**
 * Custom measures: the variables of a process, in the process's custom variables
 * table, aggregated in the client's order. The rows are written with the database layer into
 * the server's database; the custom variables table is made from the catalog's template the
 * way the import makes it.
 */
public class ReportCustomMeasuresTest {

	/**
	 * Noon of the given day in 2026 in the default time zone, with a zero-based Calendar month;
	 * clear() first zeroes the seconds and milliseconds that getInstance() would carry over, so
	 * the spans below are whole days.
	 */
	private static long at(int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2026, month, day, 12, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * columns and values are parallel arrays: each value is set at its index under that column's
	 * type, and the row is written to the given table with one insert.
	 */
	private static void insert(DBContext context, Table table, Column[] columns, Object[] values) throws Exception {
		InsertQuery insert = new InsertQuery(columns);
		for (int i = 0; i < columns.length; i++)
			insert.setValue(columns[i].getType(), i, values[i]);
		context.insert(table, insert);
	}

	@Test
	public void customMeasures() throws Exception {
		ClientMonitorServer server = new ClientMonitorServer();
		server.login("db2admin", "secret");
		server.getAdminManager().createDatabase("db2admin", "secret");
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		DBContext context = new DBContext(new DBDataSource(DriverManager.getConnection("jdbc:db2:MONITOR", "db2admin", "")), "monitor", "MONITOR", null, true);
		Connection connection = context.getConnection();
		Database monitor = context.getDatabase();
		// Stays null until the custom table exists, so the finally block drops only a table that
		// was created.
		Table variables = null;
		try {
			String loan = DBUtil.toString("loan");
			insert(context, monitor.getTable(MetaModel.ProcessTable), new Column[] { Process.key, Process.name, Process.varsTableName },
				new Object[] { loan, "Loan", "LOAN_VARS" });
			// Custom indexes 1 and 2 give amount and items their slots, and the type codes 8 and 5
			// are the ones the measures below pass for those same fields.
			String[] names = { "amount", "items" };
			for (int i = 0; i < names.length; i++)
				insert(context, monitor.getTable(MetaModel.VariablesTable), new Column[] { VariablesEx.key, VariablesEx.processKey, VariablesEx.name,
					VariablesEx.custom_index, VariablesEx.type }, new Object[] { DBUtil.toString(names[i]), loan, names[i], Integer.valueOf(i + 1),
					Short.valueOf(i == 0 ? (short) 8 : (short) 5) });
			// The table takes the LOAN_VARS name that the process row carries, and it must be
			// created before the variable rows are inserted.
			variables = CustomVariablesEx.create(context, new ProcessId(loan, null), "LOAN_VARS").getTable();
			context.getDBManager().createTable(context, variables);

			// completed: Jan 2 - Jan 4 (amount 10, 1 item), Jan 3 - Jan 9 (30, 5), Jan 20 - Feb 5 (100, 7)
			long[][] times = { { at(Calendar.JANUARY, 2), at(Calendar.JANUARY, 4) }, { at(Calendar.JANUARY, 3), at(Calendar.JANUARY, 9) },
				{ at(Calendar.JANUARY, 20), at(Calendar.FEBRUARY, 5) } };
			double[] amounts = { 10, 30, 100 };
			int[] items = { 1, 5, 7 };
			for (int i = 0; i < times.length; i++) {
				String pi = DBUtil.toString("loan " + i);
				insert(context, monitor.getTable(MetaModel.ProcessInstanceTable), new Column[] { ProcessInstance.key, ProcessInstance.processKey,
					ProcessInstance.startingTime, ProcessInstance.completionTime }, new Object[] { pi, loan, Long.valueOf(times[i][0]),
					Long.valueOf(times[i][1]) });
				// Column 0 of the custom table holds the process instance key, which ties each
				// variable row to its instance.
				insert(context, variables, new Column[] { variables.getColumn(0), variables.getColumn("amount"), variables.getColumn("items") },
					new Object[] { pi, Double.valueOf(amounts[i]), Integer.valueOf(items[i]) });
			}

			// the most items, the average elapsed duration, the average amount (the default) and its
			// standard deviation (DB2's: of the population), by month
			ReportManager reports = server.getReportManager();
			// The order here fixes the order of the values read back: the summary columns follow
			// all four measures, while customFields holds only the three custom ones.
			Measure[] measures = { new Measure((byte) 5, "items", Measure.MAX_AGGREGATE), ReportConst.PREDEFINED_MEASURES[4],
				new Measure(new Field((byte) 8, "amount")), new Measure((byte) 8, "amount", Measure.STD_DEV_AGGREGATE) };
			ProcessId process = new ProcessId(loan, "Loan");
			long from = at(Calendar.JANUARY, 1), to = at(Calendar.FEBRUARY, 15);
			// Only the first two instances completed in January. The January row therefore holds
			// max items max(1, 5) = 5, average amount (10 + 30) / 2 = 20, and the population
			// standard deviation of 10 and 30, which is 10. Had rows been grouped by start month,
			// the third instance would also fall in January.
			assertArrayEquals(new double[] { 5, 20, 10 }, reports.queryProcHistory(process, (EmployeeId) null, measures, from, to,
				DateRange.MONTH_RANGE.getValue())[0].customFields, 0);
			SummaryReportData summary = reports.getSummaryReportData(process, (EmployeeId) null, measures, from, to, DateRange.MONTH_RANGE.getValue());
			// One row for January and one for February, the months of the completion times.
			assertEquals(2, summary.getRowCounts());
			// Column 1 is the average duration: 2 days for Jan 2 to Jan 4 and 6 days for Jan 3 to
			// Jan 9, so 4 days in milliseconds.
			assertArrayEquals(new double[] { 5, 4 * 86400000L, 20 }, new double[] { summary.getValue(0, 0), summary.getValue(0, 1), summary.getValue(0, 2) }, 0);
			// February holds only the third instance, so its max items and its average amount are
			// that instance's own values, 7 and 100.
			assertArrayEquals(new double[] { 7, 100 }, new double[] { summary.getValue(1, 0), summary.getValue(1, 2) }, 0);
		} finally {
			// The table is dropped through the context before its connection is closed, and the
			// database is dropped while the server session is still open.
			if (variables != null)
				context.getDBManager().dropTable(context, variables);
			connection.close();
			server.getAdminManager().dropDatabase();
			server.close();
		}
	}
}
