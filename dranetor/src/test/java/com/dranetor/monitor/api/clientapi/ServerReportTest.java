/*
 * Builds one fixed set of Order process instances across three org units and checks the
 * ReportManager's history, summary, quartile, trend, control chart and per-activity reports
 * against values worked out by hand. A class-wide server and database are set up once. The key, at
 * and insert helpers turn small numbers into row keys, noon timestamps and generic inserts, and
 * instance and activityInstance fill the monitor tables with the columns the reports read. Reports
 * on Sales cover Sales and its child East but not Other, and run from FROM to TO in monthly
 * periods: January, February and March.
 */
package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.ReportManager;
import com.dranetor.monitor.api.report.CtrlChartReportData;
import com.dranetor.monitor.api.report.DateRange;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ProcessActualValues;
import com.dranetor.monitor.api.report.ProcessInstAttributeData;
import com.dranetor.monitor.api.report.ProcessInstData;
import com.dranetor.monitor.api.report.QuartilReportData;
import com.dranetor.monitor.api.report.ReportConst;
import com.dranetor.monitor.api.report.SummaryReportData;
import com.dranetor.monitor.api.report.TrendReportData;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;

import java.util.Base64;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report queries of the ClientAgent bean and the ReportManager reports on
 * them, on instances written through the monitor's own tables (the generic insert).
 * <p>
 * Process "Order" in org units Sales, East (a child of Sales) and Other, by month:
 * I1 Jan 5 - Jan 20 Sales ANN, I2 Jan 10 - Feb 10 East BOB, I3 Jan 15 - open Sales ANN,
 * I4 Feb 3 - Feb 13 Sales ANN, I5 Feb 5 - Feb 6 Other CAT, I6 Mar 2 - Mar 4 East BOB.
 */
public class ServerReportTest {

	/**
	 * Milliseconds in a day, 24 * 60 * 60 * 1000. Because at gives noon, at(...) - DAY / 2 is the
	 * midnight that starts that day.
	 */
	private static final long DAY = 86400000L;
	/**
	 * ORDER and SALES both use key(1); a key only has to be unique within its own table.
	 */
	private static final ProcessId ORDER = new ProcessId(key(1), "Order");
	private static final OrgUnitId SALES = new OrgUnitId(key(1), "Sales");
	/**
	 * The interval runs from the first of January to the twentieth of March, so monthly periods
	 * give three periods.
	 */
	private static final long FROM = at(Calendar.JANUARY, 1);
	private static final long TO = at(Calendar.MARCH, 20);
	/**
	 * The monthly period code passed to every report call.
	 */
	private static final int MONTH = DateRange.MONTH_RANGE.getValue();

	private static ClientMonitorServer server;
	private static ReportManager reports;

	private static String key(int n) {
		// Sixteen zero bytes with n in the last one, Base64-encoded, so each n from 0 to 255 gives
		// a distinct 24-character key; a larger n wraps because of the byte cast.
		byte[] bytes = new byte[16];
		bytes[15] = (byte) n;
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** Noon of the day in 2026, local time. */
	private static long at(int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field, including seconds and milliseconds, which set(year, month,
		// day, hour, minute) leaves untouched. Without it each timestamp would carry the current
		// time's seconds and milliseconds, and the whole-day arithmetic in the asserts would be
		// off.
		cal.clear();
		cal.set(2026, month, day, 12, 0);
		return cal.getTimeInMillis();
	}

	private static void insert(String table, Object[] columns) throws Exception {
		// columns alternates field and value, so n pairs give n fields. An odd length drops the
		// last value, and a non-Field in an even slot fails the cast.
		Field[] fields = new Field[columns.length / 2];
		for (int i = 0; i < fields.length; i++)
			fields[i] = (Field) columns[2 * i];
		InsertQuery query = new InsertQuery(fields);
		for (int i = 0; i < fields.length; i++)
			query.setValue(fields[i].getType(), i, columns[2 * i + 1]);
		server.insert(table, query, null);
	}

	/**
	 * Column descriptors reused by several inserts below.
	 */
	private static final Field KEY = new Field((byte) 14, "key");
	private static final Field NAME = new Field((byte) 1, "name");
	private static final Field PROCESS_KEY = new Field((byte) 14, "processKey");
	private static final Field MODEL_KEY = new Field((byte) 14, "processModelKey");
	private static final Field ACTIVITY_ID = new Field((byte) 5, "activityId");
	private static final Field COMPLETION = new Field((byte) 11, "completionTime");
	private static final Field ACC_WD = new Field((byte) 12, "accumulatedWD");

	/** An instance of Order; the working duration and the cost are those accumulated. */
	private static void instance(int n, long start, long completion, String orgUnit, String user, long wd, double cost) throws Exception {
		// A completion of 0 marks an open instance (I3), which the reports count as passing out of
		// or through a period but never as completed. Accumulated working duration and cost are
		// the wd and cost arguments, snapshotTime is the start, and running cost, fixed cost and
		// the running activity count are zero.
		insert("monitor.ProcessInstanceTable", new Object[] { KEY, key(n), PROCESS_KEY, key(1), MODEL_KEY, key(1), NAME, "Order " + n,
			new Field((byte) 11, "startingTime"), Long.valueOf(start), COMPLETION, Long.valueOf(completion),
			new Field((byte) 1, "orgUnit"), orgUnit, new Field((byte) 1, "userName"), user, ACC_WD, Long.valueOf(wd),
			new Field((byte) 5, "runningAICount"), Integer.valueOf(0), new Field((byte) 13, "accumulatedCost"), Double.valueOf(cost),
			new Field((byte) 13, "fixedCost"), Double.valueOf(0), new Field((byte) 13, "runningCost"), Double.valueOf(0),
			new Field((byte) 11, "snapshotTime"), Long.valueOf(start) });
	}

	/** An instance of activity aid of Order's model in process instance pi. */
	private static void activityInstance(int n, int pi, int aid, long arrival, long completion, long wd) throws Exception {
		// Each activity instance belongs to process instance pi and to activity aid of model
		// key(1); its elapsed duration is completion minus arrival.
		insert("monitor.ActivityInstanceTable", new Object[] { KEY, key(n), new Field((byte) 14, "parentPIKey"), key(pi), MODEL_KEY, key(1),
			ACTIVITY_ID, Integer.valueOf(aid), new Field((byte) 11, "arrivalTime"), Long.valueOf(arrival), COMPLETION, Long.valueOf(completion),
			ACC_WD, Long.valueOf(wd) });
	}

	@BeforeClass
	public static void createDatabase() throws Exception {
		server = new ClientMonitorServer();
		server.login("db2admin", "secret");
		// The database is created once for all three tests, so the activity instances inserted by
		// processActualValues stay for the rest of the class.
		server.getAdminManager().createDatabase("db2admin", "secret");
		reports = server.getReportManager();

		insert("monitor.OrgUnitTable", new Object[] { KEY, key(1), NAME, "Sales" });
		// East's parentKey makes it a child of Sales, which is why reports on Sales also count
		// East's instances and never Other's.
		insert("monitor.OrgUnitTable", new Object[] { KEY, key(2), NAME, "East", new Field((byte) 14, "parentKey"), key(1) });
		insert("monitor.OrgUnitTable", new Object[] { KEY, key(3), NAME, "Other" });
		insert("monitor.ProcessTable", new Object[] { KEY, key(1), NAME, "Order" });
		// The model OrderModel belongs to Order; its activities 1 and 2 are Check and Ship.
		insert("monitor.ProcessModelTable", new Object[] { KEY, key(1), PROCESS_KEY, key(1), NAME, "OrderModel" });
		insert("monitor.ActivityTable", new Object[] { MODEL_KEY, key(1), ACTIVITY_ID, Integer.valueOf(1), NAME, "Check" });
		insert("monitor.ActivityTable", new Object[] { MODEL_KEY, key(1), ACTIVITY_ID, Integer.valueOf(2), NAME, "Ship" });

		// With these durations and costs the monthly averages worked out in the tests come out
		// whole; I3 has no completion.
		instance(1, at(Calendar.JANUARY, 5), at(Calendar.JANUARY, 20), "Sales", "ANN", 100, 10);
		instance(2, at(Calendar.JANUARY, 10), at(Calendar.FEBRUARY, 10), "East", "BOB", 200, 20);
		instance(3, at(Calendar.JANUARY, 15), 0, "Sales", "ANN", 0, 0);
		instance(4, at(Calendar.FEBRUARY, 3), at(Calendar.FEBRUARY, 13), "Sales", "ANN", 400, 40);
		// I5 is the only instance in Other, so it appears in no Sales report.
		instance(5, at(Calendar.FEBRUARY, 5), at(Calendar.FEBRUARY, 6), "Other", "CAT", 1000, 100);
		instance(6, at(Calendar.MARCH, 2), at(Calendar.MARCH, 4), "East", "BOB", 60, 6);
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		server.getAdminManager().dropDatabase();
		server.close();
	}

	/** Per process, the averages of its activities completed in the interval. */
	@Test
	public void processActualValues() throws Exception {
		activityInstance(1, 1, 1, at(Calendar.JANUARY, 5), at(Calendar.JANUARY, 8), 10);
		activityInstance(2, 2, 1, at(Calendar.JANUARY, 10), at(Calendar.JANUARY, 20), 30);
		activityInstance(3, 1, 2, at(Calendar.JANUARY, 18), at(Calendar.JANUARY, 19), 5);
		// Completes on the second of February, after the interval's end at(FEBRUARY, 1), so it is
		// left out of the averages.
		activityInstance(4, 2, 2, at(Calendar.JANUARY, 20), at(Calendar.FEBRUARY, 2), 99);

		// The process key(9) has no rows but still gets an entry, giving one result per requested
		// process in the order given.
		ProcessActualValues[] values = reports.queryProcessesActualValues(new ProcessId[] { ORDER, new ProcessId(key(9), "None") },
			FROM, at(Calendar.FEBRUARY, 1));
		assertEquals(2, values.length);
		assertEquals("Order", values[0].getName());
		assertEquals(2, values[0].getCountActivities());
		// The activity key is the model name followed by the activity id, padded, hence the trim.
		assertEquals("OrderModel1", values[0].getActivityActualValues(0).getActivityKey().trim());
		// Activity 1 has working durations (10 + 30) / 2 = 20 and elapsed durations of 3 and 10
		// days, averaging 13 * DAY / 2.
		assertEquals(20, values[0].getActivityActualValues(0).getWorkingDuration());
		assertEquals(13 * DAY / 2, values[0].getActivityActualValues(0).getElapsedDuration());
		assertEquals("OrderModel2", values[0].getActivityActualValues(1).getActivityKey().trim());
		// Activity 2 has only activity instance 3: working duration 5, elapsed one day.
		assertEquals(5, values[0].getActivityActualValues(1).getWorkingDuration());
		assertEquals(DAY, values[0].getActivityActualValues(1).getElapsedDuration());
		assertEquals(0, values[1].getCountActivities());
	}

	private static void assertCounts(int passedIn, int passedOut, int passedThrough, int enclosed, ProcessInstData data) {
		// Compares the four counts as one array, so a failure shows all of them together.
		assertArrayEquals(new int[] { passedIn, passedOut, passedThrough, enclosed },
			new int[] { data.passedIn, data.passedOut, data.passedThrough, data.enclosed });
	}

	/** The history of Sales and its descendants by month; by employee; by org unit name. */
	@Test
	public void processHistory() throws Exception {
		ProcessInstData[] history = reports.queryProcHistory(ORDER, SALES, ReportConst.PREDEFINED_MEASURES, FROM, TO, MONTH);
		// Three monthly periods; each row's date is the starting midnight of its month.
		assertEquals(3, history.length);
		assertEquals(FROM - DAY / 2, history[0].date);
		// January: I2 and I3 start but don't finish in it (passed out), and I1 starts and ends in
		// it (enclosed). Averages use only I1, the one completed: 15 days, 100 and 10.
		assertCounts(0, 2, 0, 1, history[0]);
		assertEquals(15 * DAY, history[0].avarageED);
		assertEquals(100, history[0].avarageWD);
		assertEquals(10, history[0].avarageCost, 0);
		assertEquals(at(Calendar.FEBRUARY, 1) - DAY / 2, history[1].date);
		// February: I2 passes in, I3 passes through and I4 is enclosed. Averages are over I2 and
		// I4: elapsed 31 and 10 days, giving 20.5 days; working duration (200 + 400) / 2 = 300;
		// cost (20 + 40) / 2 = 30.
		assertCounts(1, 0, 1, 1, history[1]);
		assertEquals((31 + 10) * DAY / 2, history[1].avarageED);
		assertEquals(300, history[1].avarageWD);
		assertEquals(30, history[1].avarageCost, 0);
		assertEquals(0, history[1].getCustomFieldsCount());
		// March: I3 still passes through, and I6 is enclosed.
		assertCounts(0, 0, 1, 1, history[2]);

		// the employee's instances only; one period when the interval is a single date
		history = reports.queryProcHistory(ORDER, new EmployeeId(key(2), "BOB"), ReportConst.PREDEFINED_MEASURES, TO, TO, MONTH);
		// TO to TO makes a single March period. Of BOB's instances only I6, two days long, touches
		// it; I2 ended in February.
		assertEquals(1, history.length);
		assertCounts(0, 0, 0, 1, history[0]);
		assertEquals(2 * DAY, history[0].avarageED);

		ProcessInstAttributeData[] rows = reports.queryProcHistoryByAttribute(ORDER, SALES, ProcessInstance.orgunitName, FROM, TO, MONTH);
		// One row per month and org unit name with instances, East before Sales: January East (I2
		// out), January Sales (I1 enclosed, I3 out), February East (I2 in), February Sales, March
		// East, March Sales.
		assertEquals(6, rows.length);
		assertEquals("East", rows[0].attributeVal);
		assertCounts(0, 1, 0, 0, rows[0].processInstData);
		assertEquals("Sales", rows[1].attributeVal);
		assertCounts(0, 1, 0, 1, rows[1].processInstData);
		assertEquals(100, rows[1].processInstData.avarageWD);
		assertEquals("East", rows[2].attributeVal);
		assertEquals(at(Calendar.FEBRUARY, 1) - DAY / 2, rows[2].processInstData.date);
		assertCounts(1, 0, 0, 0, rows[2].processInstData);
		// I2 is the only East instance completed in February, so its 31-day elapsed duration is
		// the average.
		assertEquals(31 * DAY, rows[2].processInstData.avarageED);

		// An interval at the epoch holds no instances and yields an empty array.
		assertEquals(0, reports.queryProcHistoryByAttribute(ORDER, SALES, ProcessInstance.orgunitName, 0, DAY, MONTH).length);
	}

	/** Summary, quartile, trend, control chart and measure details on the history. */
	@Test
	public void reports() throws Exception {
		Measure[] measures = ReportConst.PREDEFINED_MEASURES;
		SummaryReportData summary = reports.getSummaryReportData(ORDER, SALES, new Measure[] { measures[0], null, measures[4] }, FROM, TO, MONTH);
		assertEquals(3, summary.getRowCounts());
		// The first column's 3, 1 and 1 match the instances started in January (I1, I2, I3),
		// February (I4) and March (I6).
		assertArrayEquals(new double[] { 3, 1, 1 }, new double[] { summary.getValue(0, 0), summary.getValue(1, 0), summary.getValue(2, 0) }, 0);
		// 20.5 days in row 1 is February's average elapsed duration, as worked out in
		// processHistory.
		assertEquals(20.5 * DAY, summary.getValue(1, 1), 0);

		SummaryReportData byOrgUnit = reports.getSummaryReportDataByAttribute(ORDER, SALES, ProcessInstance.orgunitName, measures, FROM, TO, MONTH);
		// Under Sales only the names East and Sales occur; Other's instance falls outside.
		assertEquals(2, byOrgUnit.getNumDistinctAttrVals());
		assertEquals(0, reports.getSummaryReportDataByAttribute(ORDER, SALES, ProcessInstance.orgunitName, measures, 0, DAY, MONTH).getRowCounts());

		QuartilReportData quartiles = reports.getQuartilReportData(ORDER, SALES, new Measure[] { measures[5] }, FROM, TO, MONTH);
		// These match the monthly average working durations 100, 300 and 60 from processHistory.
		// Sorted, they are 60, 100, 300, and the 25th and 75th percentiles fall halfway between
		// neighbours, at 80 and 200.
		assertArrayEquals(new double[] { 60, 80, 100, 200, 300 }, new double[] { quartiles.getZeroPercentile(), quartiles.get25Percentile(),
			quartiles.get50Percentile(), quartiles.get75Percentile(), quartiles.get100Percentile() }, 0);

		TrendReportData trend = reports.getTrendReportData(ORDER, SALES, new Measure[] { measures[1] }, 0.5, FROM, TO, MONTH);
		// Smoothing a series 2, 1, 1 with weight 0.5 gives these values: 2, then 0.5 * 1 + 0.5 * 2
		// = 1.5, then 0.5 * 1 + 0.5 * 1.5 = 1.25.
		assertArrayEquals(new double[] { 2, 1.5, 1.25 }, trend.getTrendValues(), 0);

		CtrlChartReportData chart = reports.getCtrlChartReportData(ORDER, SALES, new Measure[] { measures[3] }, FROM, TO, MONTH);
		assertEquals(1, chart.getAvarage(), 0);
		// The limits lie 3 above and 3 below the average of 1, and the lower limit is not clipped
		// at zero.
		assertEquals(4, chart.getUpperCtrlLimit(), 1e-9);
		assertEquals(-2, chart.getLowerCtrlLimit(), 1e-9);

		// resolved in February by BOB: none enclosed, one passed in
		assertArrayEquals(new double[] { 0, 1 }, reports.getMesureDetailsData(measures[2].getName(), at(Calendar.FEBRUARY, 15), MONTH,
			ORDER, new EmployeeId(key(2), "BOB")), 0);
	}
}
