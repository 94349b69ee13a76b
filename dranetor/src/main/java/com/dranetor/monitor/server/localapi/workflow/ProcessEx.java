package com.dranetor.monitor.server.localapi.workflow;

import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.MetaModel;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.server.database.DBContext;

import java.sql.SQLException;

/**
 * Server-side process helpers.
 */
public class ProcessEx {

	/**
	 * Returns the SQL name of the process's custom variables table, qualified with the schema
	 * placeholder, or null when the process has none.
	 * 
	 * @throws ElementNotFoundException if no process has this key
	 */
	public static String getProcessVarsTableNameSqlName(DBContext ctx, ProcessId processId)
		throws SQLException, ElementNotFoundException {
		Query query = new Query(new Field[] { Process.varsTableName }, Process.key + " = ? ");
		query.setKey(0, processId.getKey());
		RecordSet rs = ctx.query(MetaModel.ProcessView, null, query, 0, 1, 1);
		if (rs.size() == 0)
			throw new ElementNotFoundException(processId);
		String tableName = rs.getString(0, Process.varsTableName);
		if (tableName == null)
			return null;
		return "$SCHEMA$." + tableName;
	}
}
