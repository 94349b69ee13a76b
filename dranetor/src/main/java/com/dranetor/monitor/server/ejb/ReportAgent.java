package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.Column;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.report.ActivityActualValues;
import com.dranetor.monitor.api.report.DDQueryHelper;
import com.dranetor.monitor.api.report.Measure;
import com.dranetor.monitor.api.report.ProcessActualValues;
import com.dranetor.monitor.api.report.ProcessInstAttributeData;
import com.dranetor.monitor.api.report.ProcessInstData;
import com.dranetor.monitor.api.report.ReportConst;
import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.util.DateRangeImpl;
import com.dranetor.util.Logger;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * The report queries of the ClientAgent: actual values of the activities and the history of
 * a process, read from the process and activity instance views.
 * <p>
 * A history row stands for one period (day, week, month or year: the api.report.DateRange
 * id) from the period that holds the interval's start up to the last period that starts
 * before its end. Its counts are those of DDQueryHelper's conditions over the whole period, so
 * a drill-down on the row (DDQueryHelper with the row's date and range) lists the instances
 * counted. The averages and the custom measures are taken over the instances completed in the
 * period.
 */
class ReportAgent {

	private static final Column COUNT = new Column(Types.INTEGER, "COUNT(*)");

	private static final Column[] AVERAGES = {
		Query.avarage(ProcessInstance.elapsedDuration),
		Query.avarage(ProcessInstance.workingDuration),
		Query.avarage(ProcessInstance.cost) };

	private DBContext fContext;

	ReportAgent(DBContext context) {
		fContext = context;
	}

	/**
	 * Per process, the average working and elapsed duration of each of its activities, over
	 * the activity instances completed in [from, to), in the order of the activity keys.
	 */
	ProcessActualValues[] queryProcessActualValues(ProcessId[] processes, long from, long to) throws SQLException {
		ProcessActualValues[] result = new ProcessActualValues[processes.length];
		for (int i = 0; i < processes.length; i++) {
			Query query = new Query(new Column[] { ActivityInstance.activityKey,
				Query.avarage(ActivityInstance.workingDuration), Query.avarage(ActivityInstance.elapsedDuration) },
				ActivityInstance.processKey + " = ? AND " + ActivityInstance.completionTime + " >= ? AND "
					+ ActivityInstance.completionTime + " < ? ",
				new Field[] { ActivityInstance.activityKey });
			query.setKey(0, processes[i].getKey());
			query.setDateTime(1, from);
			query.setDateTime(2, to);
			query.addSortByColumn(ActivityInstance.activityKey, true);
			RecordSet rs = fContext.query(MetaModel.ActivityInstanceView, null, query, 0, -1, 1);

			ActivityActualValues[] activities = new ActivityActualValues[rs.size()];
			for (int j = 0; j < rs.size(); j++) {
				activities[j] = new ActivityActualValues(rs.getString(j, 0));
				activities[j].setWorkingDuration(rs.getDuration(j, 1));
				activities[j].setElapsedDuration(rs.getDuration(j, 2));
			}
			result[i] = new ProcessActualValues(processes[i].getName());
			result[i].setActivityActualValues(activities);
			if (Logger.categoriesEnabled(512)) Logger.debug(" ReportAgent: process " + processes[i].getName() + " has actual values of " + activities.length + " activities", 512);
		}
		return result;
	}

	/**
	 * One row per period of the range for the instances of the process in the org unit and its
	 * descendants, or else of the employee (or all of them); customFields holds the custom (not
	 * basic) measures in the order given.
	 */
	ProcessInstData[] queryProcHistory(ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Measure[] measures, long from, long to, int range)
		throws SQLException, APIException {
		List orgUnitTree = getOrgUnitTree(orgUnit);
		Vector customMeasures = new Vector();
		for (int i = 0; measures != null && i < measures.length; i++) {
			if (measures[i] instanceof Measure && !measures[i].isBasicMeasure())
				customMeasures.addElement(measures[i]);
		}
		Column[] customColumns = new Column[customMeasures.size()];
		for (int i = 0; i < customColumns.length; i++)
			customColumns[i] = aggregate((Measure) customMeasures.elementAt(i));

		Vector result = new Vector();
		long date = from;
		do {
			long[] period = DateRangeImpl.getRange((byte) range, date);
			ProcessInstData data = new ProcessInstData(period[0]);
			data.passedIn = count(process, period, ReportConst.PASSED_IN_INDEX, employee, orgUnitTree);
			data.passedOut = count(process, period, ReportConst.PASSED_OUT_INDEX, employee, orgUnitTree);
			data.passedThrough = count(process, period, ReportConst.PASSED_THROUGH_INDEX, employee, orgUnitTree);
			data.enclosed = count(process, period, ReportConst.ENCLOSED_INDEX, employee, orgUnitTree);

			Query query = DDQueryHelper.getInstancesQueryCondition(getProcessQuery(AVERAGES, null, process), period[0], period[1],
				ReportConst.USER_DEFINED_INDEX, employee, orgUnitTree);
			RecordSet rs = fContext.query(MetaModel.ProcessInstanceView, null, query, 0, -1, 1);
			data.avarageED = rs.getDuration(0, 0);
			data.avarageWD = rs.getDuration(0, 1);
			data.avarageCost = rs.getCost(0, 2);
			data.customFields = new double[customColumns.length];
			if (customColumns.length > 0) {
				// the process's variables: only the view narrowed to the process has them
				query = DDQueryHelper.getInstancesQueryCondition(getProcessQuery(customColumns, null, process), period[0], period[1],
					ReportConst.USER_DEFINED_INDEX, employee, orgUnitTree);
				rs = fContext.query(MetaModel.ProcessInstanceView, process.getKey(), query, 0, -1, 1);
				for (int i = 0; i < customColumns.length; i++)
					data.customFields[i] = rs.getDouble(0, i);
			}

			result.addElement(data);
			date = period[1];
		} while (date < to);

		if (Logger.categoriesEnabled(512)) Logger.debug(" ReportAgent: history of " + process.getName() + " has " + result.size() + " periods", 512);
		ProcessInstData[] history = new ProcessInstData[result.size()];
		result.copyInto(history);
		return history;
	}

	/**
	 * The same counts and averages as queryProcHistory, one row per period and value of the
	 * attribute that some instance has; an empty array if there is none.
	 */
	ProcessInstAttributeData[] queryProcHistoryByAttribute(ProcessId process, OrgUnitId orgUnit, EmployeeId employee, Field attribute, long from, long to, int range)
		throws SQLException, APIException {
		List orgUnitTree = getOrgUnitTree(orgUnit);
		Field[] groupBy = new Field[] { attribute };
		Column[] countColumns = new Column[] { attribute, COUNT };
		Column[] averageColumns = new Column[] { attribute, AVERAGES[0], AVERAGES[1], AVERAGES[2] };

		Vector result = new Vector();
		long date = from;
		do {
			long[] period = DateRangeImpl.getRange((byte) range, date);
			Vector values = new Vector();
			Vector rows = new Vector();
			for (int qualifier = ReportConst.PASSED_IN_INDEX; qualifier <= ReportConst.ENCLOSED_INDEX; qualifier++) {
				Query query = DDQueryHelper.getInstancesQueryCondition(getProcessQuery(countColumns, groupBy, process), period[0], period[1],
					qualifier, employee, orgUnitTree);
				RecordSet rs = fContext.query(MetaModel.ProcessInstanceView, process.getKey(), query, 0, -1, 1);
				for (int i = 0; i < rs.size(); i++) {
					ProcessInstData data = getRow(values, rows, rs, i, period[0]);
					switch (qualifier) {
						case ReportConst.PASSED_IN_INDEX : data.passedIn = rs.getInt(i, 1); break;
						case ReportConst.PASSED_OUT_INDEX : data.passedOut = rs.getInt(i, 1); break;
						case ReportConst.PASSED_THROUGH_INDEX : data.passedThrough = rs.getInt(i, 1); break;
						default : data.enclosed = rs.getInt(i, 1);
					}
				}
			}
			Query query = DDQueryHelper.getInstancesQueryCondition(getProcessQuery(averageColumns, groupBy, process), period[0], period[1],
				ReportConst.USER_DEFINED_INDEX, employee, orgUnitTree);
			RecordSet rs = fContext.query(MetaModel.ProcessInstanceView, process.getKey(), query, 0, -1, 1);
			for (int i = 0; i < rs.size(); i++) {
				ProcessInstData data = getRow(values, rows, rs, i, period[0]);
				data.avarageED = rs.getDuration(i, 1);
				data.avarageWD = rs.getDuration(i, 2);
				data.avarageCost = rs.getCost(i, 3);
			}

			for (int i = 0; i < rows.size(); i++)
				result.addElement(rows.elementAt(i));
			date = period[1];
		} while (date < to);

		if (Logger.categoriesEnabled(512)) Logger.debug(" ReportAgent: history of " + process.getName() + " by " + attribute.getName() + " has " + result.size() + " rows", 512);
		ProcessInstAttributeData[] history = new ProcessInstAttributeData[result.size()];
		result.copyInto(history);
		return history;
	}

	/**
	 * The row of the period for the attribute value in column 0 of row i, added if new.
	 */
	private static ProcessInstData getRow(Vector values, Vector rows, RecordSet rs, int i, long date) {
		Object value = rs.getValue(i, 0);
		String attributeValue = value == null ? null : value.toString();
		int index = values.indexOf(attributeValue);
		if (index == -1) {
			values.addElement(attributeValue);
			rows.addElement(new ProcessInstAttributeData(date, attributeValue));
			index = rows.size() - 1;
		}
		return ((ProcessInstAttributeData) rows.elementAt(index)).processInstData;
	}

	/**
	 * The number of the process's instances that meet the DDQueryHelper condition of the
	 * qualifier in the period.
	 */
	private int count(ProcessId process, long[] period, int qualifier, EmployeeId employee, List orgUnitTree)
		throws SQLException, APIException {
		Query query = DDQueryHelper.getInstancesQueryCondition(getProcessQuery(new Column[] { ProcessInstance.key }, null, process),
			period[0], period[1], qualifier, employee, orgUnitTree);
		return fContext.queryCount(MetaModel.ProcessInstanceView, null, query);
	}

	/**
	 * A new query on the instances of the process, in the order of the group; DDQueryHelper
	 * binds its parameters on it.
	 */
	private static Query getProcessQuery(Column[] columns, Field[] groupBy, ProcessId process) {
		Query query = new Query(columns, ProcessInstance.processKey + " = ? ", groupBy);
		query.setKey(0, process.getKey());
		if (groupBy != null)
			query.addSortByColumn(groupBy[0], true);
		return query;
	}

	/**
	 * The measure's aggregate as a double column; the default aggregate is the average.
	 */
	private static Column aggregate(Measure measure) {
		Column column;
		switch (measure.getAggregateFn()) {
			case Measure.SUM_AGGREGATE : column = Query.sum(measure); break;
			case Measure.MIN_AGGREGATE : column = Query.min(measure); break;
			case Measure.MAX_AGGREGATE : column = Query.max(measure); break;
			case Measure.STD_DEV_AGGREGATE : column = Query.stdDev(measure); break;
			default : column = Query.avarage(measure);
		}
		return new Column(Types.DOUBLE, column.getName());
	}

	/**
	 * The org unit followed by all its descendants, as DDQueryHelper takes them; null without an
	 * org unit.
	 */
	private List getOrgUnitTree(OrgUnitId orgUnit) throws SQLException {
		if (orgUnit == null)
			return null;
		Vector tree = new Vector();
		tree.addElement(orgUnit);
		for (int i = 0; i < tree.size(); i++) {
			Query query = new Query(new Column[] { OrgUnit.key, OrgUnit.name }, OrgUnit.parentKey + " = ? ");
			query.setKey(0, ((OrgUnitId) tree.elementAt(i)).getKey());
			RecordSet rs = fContext.query(MetaModel.OrgUnitView, null, query, 0, -1, 1);
			for (int j = 0; j < rs.size(); j++)
				tree.addElement(new OrgUnitId(rs.getKey(j, 0), rs.getString(j, 1)));
		}
		return tree;
	}
}
