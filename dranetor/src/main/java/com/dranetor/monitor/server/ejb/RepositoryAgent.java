package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.DeleteQuery;
import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.InvalidDBMetricException;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.UpdateQuery;
import com.dranetor.monitor.api.workflow.Activity;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.Organization;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.api.workflow.ProcessModel;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.metamodel.DBMetric;
import com.dranetor.monitor.metamodel.ProcessTemplate;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.metamodel.Variable;
import com.dranetor.monitor.server.database.DBColumn;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.DBUtil;
import com.dranetor.monitor.server.database.IDGenerator;
import com.dranetor.monitor.server.database.Table;
import com.dranetor.monitor.server.localapi.workflow.ActivityEx;
import com.dranetor.monitor.server.localapi.workflow.CustomVariablesEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessModelEx;
import com.dranetor.monitor.server.localapi.workflow.VariablesEx;
import com.dranetor.util.BitwiseOperations;
import com.dranetor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.ejb.EJBException;

/**
 * The repository jobs of the ClientAgent bean: an imported organization and its process
 * templates stored in the monitor tables, a stored template and its measures read back, and
 * processes and process models deleted. Imported elements are keyed by the digest of their
 * names (DBUtil.toString), so importing an element again updates its rows.
 */
class RepositoryAgent {

	/**
	 * Length of the custom variables' String columns.
	 */
	private static final int STRING_LENGTH = 254;

	/**
	 * Start of the SQL names of the custom variables tables.
	 */
	private static final String VARS_TABLE_PREFIX = "CVD_";

	private DBContext fDBContext;

	RepositoryAgent(DBContext dbctx) {
		fDBContext = dbctx;
	}

	//------------------
	// IMPORT
	//------------------

	/**
	 * Stores the organization as the top org unit, with its org units and employees.
	 */
	void importOrganization(com.dranetor.monitor.metamodel.Organization organization) throws SQLException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" RepositoryAgent: importOrganization \"" + organization.getName() + "\"", 4);
		String key = importOrgUnit(organization, null);
		store(MetaModel.OrganizationTable, new Field[] { OrgUnit.key, Organization.defaultCurrency }, new Object[] { key, organization.getDefaultCurrency() });
	}

	private String importOrgUnit(com.dranetor.monitor.metamodel.OrgUnit orgUnit, String parentKey) throws SQLException {
		String key = DBUtil.toString(orgUnit.getName());
		store(MetaModel.OrgUnitTable, new Field[] { OrgUnit.key, OrgUnit.name, OrgUnit.parentKey }, new Object[] { key, orgUnit.getName(), parentKey });

		com.dranetor.monitor.metamodel.Employee[] employees = orgUnit.getEmployees();
		for (int i = 0; i < employees.length; i++) {
			store(MetaModel.EmployeeTable,
				new Field[] { Employee.key, Employee.employeeId, Employee.orgUnitKey, Employee.firstName, Employee.lastName },
				new Object[] { DBUtil.toString(employees[i].getName()), employees[i].getName(), key, employees[i].getFirstName(), employees[i].getLastName() });
		}
		com.dranetor.monitor.metamodel.OrgUnit[] orgUnits = orgUnit.getOrgUnits();
		for (int i = 0; i < orgUnits.length; i++)
			importOrgUnit(orgUnits[i], key);
		return key;
	}

	/**
	 * Stores the template as a model of its process: the process and its custom variables
	 * table are created with the first model; the variables the process does not have yet are
	 * added, each as a column of that table. A model of the same process and valid-from time is
	 * replaced, with its activities. A model's name is the template's name and valid-from time:
	 * an activity's key is its model's name followed by its position, so it is unique across
	 * the versions of a process.
	 */
	void importProcess(ProcessTemplate template) throws SQLException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" RepositoryAgent: importProcess \"" + template.getName() + "\"", 4);
		String processKey = DBUtil.toString(template.getName());
		String modelName = template.getName() + "$" + template.getValidFrom();
		String modelKey = DBUtil.toString(modelName);

		String varsTable = getVariablesTableName(processKey);
		if (varsTable == null) {
			Connection connection = fDBContext.getConnection();
			try {
				varsTable = VARS_TABLE_PREFIX + BitwiseOperations.toString(IDGenerator.getLongUniqueId(connection));
			} finally {
				connection.close();
			}
			insert(MetaModel.ProcessTable, new Field[] { Process.key, Process.name, Process.varsTableName, Process.processType },
				new Object[] { processKey, template.getName(), varsTable, new Short((short) RepositoryManager.WORKFLOW_PROCESS) });
			fDBContext.createTable(getVariablesTable(varsTable));
		}

		// The variables the process has: their names and the highest custom index.
		Query query = new Query(new Field[] { VariablesEx.name, VariablesEx.custom_index }, VariablesEx.processKey + " = ?");
		query.setKey(0, processKey);
		RecordSet rs = fDBContext.query(getTable(MetaModel.VariablesTable), query, 0, -1, 1);
		Set names = new HashSet();
		int index = 0;
		for (int i = 0; i < rs.size(); i++) {
			names.add(rs.getString(i, 0));
			index = Math.max(index, rs.getInt(i, 1));
		}
		Variable[] variables = template.getVariables();
		for (int i = 0; i < variables.length; i++) {
			if (names.contains(variables[i].getName()))
				continue;
			index++;
			insert(MetaModel.VariablesTable,
				new Field[] { VariablesEx.key, VariablesEx.processKey, VariablesEx.name, VariablesEx.displayName, VariablesEx.type, VariablesEx.custom_index, VariablesEx.hasIndex },
				new Object[] { DBUtil.toString(template.getName() + "." + variables[i].getName()), processKey, variables[i].getName(), variables[i].getName(),
					new Short(variables[i].getType()), new Integer(index), Boolean.FALSE });
			DBColumn column = new DBColumn(null, variables[i].getName(), CustomVariablesEx.COLUMN_PREFIX + index, variables[i].getType());
			if (variables[i].getType() == Types.STRING)
				column.setLength(STRING_LENGTH);
			fDBContext.alterTable("$SCHEMA$." + varsTable, new DBColumn[] { column });
		}

		deleteModel(modelKey);
		insert(MetaModel.ProcessModelTable,
			new Field[] { ProcessModel.key, ProcessModel.processKey, ProcessModel.name, ProcessModel.validFrom, ProcessModel.isBlock, ProcessModelEx.model, ProcessModelEx.lastUpdate },
			new Object[] { modelKey, processKey, modelName, new Long(template.getValidFrom()), Boolean.FALSE, serialize(template), new Long(fDBContext.getCurrentTime()) });
		com.dranetor.monitor.metamodel.Activity[] activities = template.getActivities();
		for (int i = 0; i < activities.length; i++) {
			insert(MetaModel.ActivityTable, new Field[] { Activity.processModelKey, ActivityEx.activityId, Activity.name, Activity.activityType },
				new Object[] { modelKey, new Integer(i + 1), activities[i].getName(), new Short((short) RepositoryManager.WORKFLOW_ACTIVITY) });
		}
	}

	//------------------
	// TEMPLATE, MEASURES, METRIC
	//------------------

	ProcessTemplate getProcessModelTemplate(ProcessModelId processModel) throws SQLException, ElementNotFoundException {
		Query query = new Query(new Field[] { ProcessModelEx.model }, ProcessModel.key + " = ?");
		query.setKey(0, processModel.getKey());
		RecordSet rs = fDBContext.query(getTable(MetaModel.ProcessModelTable), query, 0, 1, 1);
		if (rs.size() == 0)
			throw new ElementNotFoundException(processModel);
		try {
			return (ProcessTemplate) new ObjectInputStream(new ByteArrayInputStream(rs.getBlob(0, 0))).readObject();
		} catch (IOException e) {
			throw new EJBException(e);
		} catch (ClassNotFoundException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * The model's custom variables, each as a field of its name and type.
	 */
	Field[] getProcessModelMeasures(ProcessModelId processModel) throws SQLException, ElementNotFoundException {
		Variable[] variables = getProcessModelTemplate(processModel).getVariables();
		Field[] measures = new Field[variables.length];
		for (int i = 0; i < variables.length; i++)
			measures[i] = new Field(variables[i].getType(), variables[i].getName());
		return measures;
	}

	/**
	 * A metric is valid if the model has a measure of its name and type.
	 */
	void validateDBMetric(DBMetric metric, ProcessModelId processModel) throws SQLException, ElementNotFoundException, InvalidDBMetricException {
		Field[] measures = getProcessModelMeasures(processModel);
		for (int i = 0; i < measures.length; i++) {
			if (measures[i].getName().equals(metric.getName())) {
				if (measures[i].getType() != metric.getType())
					throw new InvalidDBMetricException(metric.getName(), InvalidDBMetricException.DBMETRIC_TYPE_ERROR);
				return;
			}
		}
		throw new InvalidDBMetricException(metric.getName(), InvalidDBMetricException.INVALID_MEASURE_ERROR);
	}

	//------------------
	// DELETE
	//------------------

	/**
	 * Deletes the process's instances, models with their activities, variables, the process
	 * and its custom variables table.
	 */
	void deleteProcess(ProcessId process) throws SQLException, ElementNotFoundException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" RepositoryAgent: deleteProcess \"" + process.getName() + "\"", 4);
		String varsTable = getVariablesTableName(process.getKey());
		if (varsTable == null)
			throw new ElementNotFoundException(process);
		Table variables = getVariablesTable(varsTable);

		Query query = new Query(new Field[] { ProcessInstance.key }, ProcessInstance.processKey + " = ?");
		query.setKey(0, process.getKey());
		new WorkflowAgent(fDBContext).deleteProcessInstances(query, variables);

		query = new Query(new Field[] { ProcessModel.key }, ProcessModel.processKey + " = ?");
		query.setKey(0, process.getKey());
		RecordSet rs = fDBContext.query(getTable(MetaModel.ProcessModelTable), query, 0, -1, 1);
		for (int i = 0; i < rs.size(); i++)
			deleteModel(rs.getKey(i, 0));

		delete(MetaModel.VariablesTable, VariablesEx.processKey, process.getKey());
		delete(MetaModel.ProcessTable, Process.key, process.getKey());
		fDBContext.dropTable(variables);
	}

	/**
	 * Deletes the given models of the process with their activities, and their instances if
	 * deleteInstances is true.
	 */
	void deleteProcessModels(ProcessId process, ProcessModelId[] processModels, boolean deleteInstances) throws SQLException, ElementNotFoundException {
		for (int i = 0; i < processModels.length; i++) {
			Query query = new Query(new Field[] { ProcessModel.key }, ProcessModel.key + " = ? AND " + ProcessModel.processKey + " = ?");
			query.setKey(0, processModels[i].getKey());
			query.setKey(1, process.getKey());
			if (fDBContext.queryCount(getTable(MetaModel.ProcessModelTable), query) == 0)
				throw new ElementNotFoundException(processModels[i]);

			if (deleteInstances) {
				query = new Query(new Field[] { ProcessInstance.key }, ProcessInstance.processModelKey + " = ?");
				query.setKey(0, processModels[i].getKey());
				new WorkflowAgent(fDBContext).deleteProcessInstances(query, getVariablesTable(getVariablesTableName(process.getKey())));
			}
			deleteModel(processModels[i].getKey());
		}
	}

	private void deleteModel(String modelKey) throws SQLException {
		delete(MetaModel.ActivityTable, Activity.processModelKey, modelKey);
		delete(MetaModel.ProcessModelTable, ProcessModel.key, modelKey);
	}

	//------------------
	// INTERNAL
	//------------------

	/**
	 * The SQL name of the process's custom variables table, or null if no process has this key.
	 */
	String getVariablesTableName(String processKey) throws SQLException {
		Query query = new Query(new Field[] { Process.varsTableName }, Process.key + " = ?");
		query.setKey(0, processKey);
		RecordSet rs = fDBContext.query(getTable(MetaModel.ProcessTable), query, 0, 1, 1);
		return rs.size() == 0 ? null : rs.getString(0, 0);
	}

	/**
	 * A process's custom variables table as the template table makes it: the owner column.
	 */
	Table getVariablesTable(String sqlName) {
		return fDBContext.getDatabase().createTemplateTable(CustomVariablesEx.TEMPLATE_NAME, sqlName, sqlName);
	}

	private Table getTable(String tableName) {
		return fDBContext.getDatabase().getTable(tableName);
	}

	private void insert(String tableName, Field[] fields, Object[] values) throws SQLException {
		InsertQuery query = new InsertQuery(fields);
		for (int i = 0; i < values.length; i++)
			query.setValue(fields[i].getType(), i, values[i]);
		fDBContext.insert(getTable(tableName), query);
	}

	/**
	 * Updates the row whose key (the first field) is the first value, or inserts it.
	 */
	private void store(String tableName, Field[] fields, Object[] values) throws SQLException {
		Query query = new Query(new Field[] { fields[0] }, fields[0] + " = ?");
		query.setKey(0, (String) values[0]);
		if (fDBContext.queryCount(getTable(tableName), query) == 0) {
			insert(tableName, fields, values);
			return;
		}
		Field[] columns = new Field[fields.length - 1];
		System.arraycopy(fields, 1, columns, 0, columns.length);
		UpdateQuery update = new UpdateQuery(columns, fields[0] + " = ?");
		for (int i = 0; i < columns.length; i++)
			update.setValue(columns[i].getType(), i, values[i + 1]);
		update.setKey(columns.length, (String) values[0]);
		fDBContext.update(getTable(tableName), update);
	}

	private void delete(String tableName, Field field, String key) throws SQLException {
		DeleteQuery query = new DeleteQuery(field + " = ?");
		query.setKey(0, key);
		fDBContext.delete(getTable(tableName), query);
	}

	private static byte[] serialize(ProcessTemplate template) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(template);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new EJBException(e);
		}
	}
}
