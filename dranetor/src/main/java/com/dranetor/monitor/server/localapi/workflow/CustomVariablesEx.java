package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.server.database.DBColumn;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.Table;

import java.sql.SQLException;

/**
 * The custom variables table of one process: a copy of the catalog's template table
 * (owner column CVD_OWNER_ID) plus one column per variable of the process, named by the
 * variable and stored in column CVD_VAR_<custom index>.
 */
public class CustomVariablesEx {

	public static final String TEMPLATE_NAME = "CustomVariablesTable";
	public static final String COLUMN_PREFIX = "CVD_VAR_";

	private static final Field[] VARIABLE_FIELDS = { VariablesEx.name, VariablesEx.type, VariablesEx.custom_index };

	private Table fTable;

	private CustomVariablesEx(Table table) {
		fTable = table;
	}

	/**
	 * Reads the variables of the process from the variables view.
	 * 
	 * @param varsTableName SQL name of the process's variables table
	 */
	public static CustomVariablesEx create(DBContext ctx, ProcessId processId, String varsTableName)
		throws SQLException {
		Query query = new Query(VARIABLE_FIELDS, VariablesEx.processKey + " = ? ");
		query.setKey(0, processId.getKey());
		RecordSet rs = ctx.query(MetaModel.VariablesView, null, query, 0, -1, 1);

		Table table = ctx.getDatabase().createTemplateTable(TEMPLATE_NAME, varsTableName, varsTableName);
		for (int i = 0; i < rs.size(); i++) {
			new DBColumn(table, rs.getString(i, VariablesEx.name),
				COLUMN_PREFIX + rs.getInt(i, VariablesEx.custom_index), (byte) rs.getShort(i, VariablesEx.type));
		}
		return new CustomVariablesEx(table);
	}

	public Table getTable() {
		return fTable;
	}

	/**
	 * Returns the field of the variable, or null if the process has no such variable.
	 */
	public Field getFieldByName(String name) {
		return fTable.getColumn(name);
	}
}
