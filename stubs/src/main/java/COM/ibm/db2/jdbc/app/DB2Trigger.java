// Stand-in for the DB2 server's SQL triggers, which embedded H2 lacks (its triggers are Java
// classes). DB2Translator creates an H2 trigger of this class for each DB2 CREATE TRIGGER and
// keeps the DB2 statement as the trigger's remark; this class runs its triggered action: a SET of
// new-row columns (BEFORE triggers) or one SQL statement, with the REFERENCING names of the old
// and new rows bound as parameters.
package COM.ibm.db2.jdbc.app;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.Trigger;

public class DB2Trigger implements Trigger {

	private String fSchema;
	private String fName;
	private String fTable;
	private List fColumns;
	private String fOldRef;
	private String fNewRef;
	private String fBody;

	public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type) {
		fSchema = schemaName;
		fName = triggerName;
		fTable = tableName;
	}

	private void load(Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(
			"SELECT REMARKS FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ? AND TRIGGER_NAME = ?");
		try {
			stmt.setString(1, fSchema);
			stmt.setString(2, fName);
			ResultSet rs = stmt.executeQuery();
			Matcher m = rs.next() && rs.getString(1) != null ? DB2Translator.CREATE_TRIGGER.matcher(rs.getString(1)) : null;
			if (m == null || !m.matches()) {
				throw new SQLException("Trigger " + fName + " has no DB2 definition");
			}
			fOldRef = m.group(5);
			fNewRef = m.group(6);
			fBody = DB2Translator.translateExpressions(m.group(8));
		} finally {
			stmt.close();
		}
		fColumns = new ArrayList();
		ResultSet rs = conn.getMetaData().getColumns(null, fSchema, fTable, null);
		while (rs.next()) {
			fColumns.add(rs.getString("COLUMN_NAME"));
		}
		rs.close();
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		if (fBody == null) {
			load(conn);
		}
		List params = new ArrayList();
		if (fBody.toUpperCase().startsWith("SET ")) {
			// SET N.A = e1, N.B = e2: the expressions are evaluated together, then stored in the row.
			List targets = new ArrayList();
			StringBuffer select = new StringBuffer("SELECT ");
			String[] assignments = splitTopLevel(fBody.substring(4));
			for (int i = 0; i < assignments.length; i++) {
				int eq = assignments[i].indexOf('=');
				String target = assignments[i].substring(0, eq).trim();
				targets.add(new Integer(columnIndex(target.substring(target.indexOf('.') + 1))));
				select.append(i > 0 ? ", " : "").append(bind(assignments[i].substring(eq + 1), oldRow, newRow, params));
			}
			PreparedStatement stmt = prepare(conn, select.toString(), params);
			try {
				ResultSet rs = stmt.executeQuery();
				rs.next();
				for (int i = 0; i < targets.size(); i++) {
					newRow[((Integer)targets.get(i)).intValue()] = rs.getObject(i + 1);
				}
			} finally {
				stmt.close();
			}
		} else {
			PreparedStatement stmt = prepare(conn, bind(fBody, oldRow, newRow, params), params);
			try {
				stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		}
	}

	private PreparedStatement prepare(Connection conn, String sql, List params) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			stmt.setObject(i + 1, params.get(i));
		}
		return stmt;
	}

	/** Replaces the old and new row references (O.COL, N.COL) by parameters holding their values. */
	private String bind(String sql, Object[] oldRow, Object[] newRow, List params) throws SQLException {
		Matcher m = Pattern.compile("\\b(\\w+)\\.\"?(\\w+)\"?").matcher(sql);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			Object[] row = m.group(1).equalsIgnoreCase(fNewRef) ? newRow : m.group(1).equalsIgnoreCase(fOldRef) ? oldRow : null;
			if (row == null) {
				m.appendReplacement(result, Matcher.quoteReplacement(m.group()));
			} else {
				params.add(row[columnIndex(m.group(2))]);
				m.appendReplacement(result, "?");
			}
		}
		m.appendTail(result);
		return result.toString();
	}

	private int columnIndex(String column) throws SQLException {
		int index = fColumns.indexOf(column.replaceAll("\"", "").toUpperCase());
		if (index == -1) {
			throw new SQLException("Column " + column + " not found in " + fTable);
		}
		return index;
	}

	private static String[] splitTopLevel(String text) {
		List parts = new ArrayList();
		int depth = 0;
		int start = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return (String[])parts.toArray(new String[parts.size()]);
	}

	public void close() {
	}

	public void remove() {
	}
}
