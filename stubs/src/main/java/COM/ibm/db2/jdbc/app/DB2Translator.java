// Stand-in for the DB2 server and its JDBC driver, which can't be had here: the connection,
// statements and metadata that the DB2Driver stand-in hands out, over embedded H2 in DB2 mode.
// They report the product name DB2/NT, version 08.02.0000, and translate only what H2 lacks of
// the DB2 SQL the project sends: the CURRENT TIMEZONE special register, NEXTVAL FOR, CHAR(x) as
// a cast, STDDEV of the population, DROP SEQUENCE ... RESTRICT, DROP TABLE dropping the foreign
// keys on it, schemas made implicitly by CREATE, SQL triggers (run by DB2Trigger), and the
// tablespace clauses of CREATE TABLE, which it drops. DB2Driver adds the catalog views
// SYSCAT.TRIGGERS and SYSCAT.COLUMNS.
package COM.ibm.db2.jdbc.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2Translator implements InvocationHandler {

	public static final String PRODUCT_NAME = "DB2/NT";
	public static final String PRODUCT_VERSION = "08.02.0000";

	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	private static final Pattern NOW_UTC = Pattern.compile("CURRENT\\s+TIMESTAMP\\s*-\\s*CURRENT\\s+TIMEZONE", FLAGS);
	private static final Pattern TIMEZONE = Pattern.compile("CURRENT\\s+TIMEZONE", FLAGS);
	private static final Pattern NEXTVAL = Pattern.compile("\\bNEXTVAL\\s+FOR\\b", FLAGS);
	private static final Pattern STDDEV = Pattern.compile("\\bSTDDEV\\s*\\(", FLAGS);
	private static final Pattern CHAR_CALL = Pattern.compile("\\bCHAR\\s*\\(", FLAGS);
	private static final Pattern DROP_SEQUENCE = Pattern.compile("^(\\s*DROP\\s+SEQUENCE\\s+\\S+)\\s+RESTRICT\\s*$", FLAGS);
	private static final Pattern DROP_TABLE = Pattern.compile("^\\s*DROP\\s+TABLE\\s+\\S+\\s*$", FLAGS);
	private static final Pattern TABLESPACES = Pattern.compile(
		"^(\\s*CREATE\\s+TABLE\\s.*\\))\\s*IN\\s+\\w+(?:\\s+INDEX\\s+IN\\s+\\w+)?(?:\\s+LONG\\s+IN\\s+\\w+)?\\s*$", FLAGS);
	private static final Pattern CREATE_QUALIFIED = Pattern.compile(
		"^\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|SEQUENCE|TRIGGER|VIEW)\\s+(\"[^\"]+\"|\\w+)\\s*\\.", FLAGS);
	static final Pattern CREATE_TRIGGER = Pattern.compile(
		"^\\s*CREATE\\s+TRIGGER\\s+(\\S+)\\s+(NO\\s+CASCADE\\s+BEFORE|BEFORE|AFTER)\\s+(INSERT|DELETE|UPDATE)(?:\\s+OF\\s+.+?)?"
		+ "\\s+ON\\s+(\\S+?)\\s+(?:REFERENCING\\s+(?:OLD\\s+AS\\s+(\\w+)\\s+)?(?:NEW\\s+AS\\s+(\\w+)\\s+)?)?"
		+ "FOR\\s+EACH\\s+(ROW|STATEMENT)\\s+(?:MODE\\s+DB2SQL\\s+)?(.*?)\\s*$", FLAGS);

	private final Object fTarget;
	private Connection fConnection;
	private final Connection fRawConnection;

	DB2Translator(Object target, Connection connection, Connection rawConnection) {
		fTarget = target;
		fConnection = connection;
		fRawConnection = rawConnection == null ? (Connection)target : rawConnection;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (fTarget instanceof Connection && fConnection == null) {
			fConnection = (Connection)proxy;
		}
		if (name.equals("getConnection") && method.getReturnType() == Connection.class) {
			return fConnection;
		}
		if (fTarget instanceof DatabaseMetaData) {
			if (name.equals("getDatabaseProductName")) {
				return PRODUCT_NAME;
			}
			if (name.equals("getDatabaseProductVersion")) {
				return PRODUCT_VERSION;
			}
		}
		List after = new ArrayList();
		if (args != null && args.length > 0 && args[0] instanceof String
			&& (name.startsWith("execute") || name.equals("addBatch") || name.startsWith("prepare"))) {
			args[0] = translate(fRawConnection, (String)args[0], after);
		}
		Object result;
		try {
			result = method.invoke(fTarget, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		run(fRawConnection, after);
		Class type = method.getReturnType();
		if (result != null && (type == Statement.class || type == PreparedStatement.class
			|| type == CallableStatement.class || type == DatabaseMetaData.class)) {
			return Proxy.newProxyInstance(DB2Translator.class.getClassLoader(), new Class[] { type },
				new DB2Translator(result, fConnection, fRawConnection));
		}
		return result;
	}

	private static void run(Connection connection, List sqls) throws SQLException {
		for (int i = 0; i < sqls.size(); i++) {
			Statement stmt = connection.createStatement();
			try {
				stmt.execute((String)sqls.get(i));
			} finally {
				stmt.close();
			}
		}
	}

	/**
	 * Returns the H2 form of one DB2 statement. Statements that must run before it are run here;
	 * those that must follow it go into after.
	 */
	static String translate(Connection connection, String sql, List after) throws SQLException {
		Matcher m = CREATE_QUALIFIED.matcher(sql);
		if (m.find()) {
			// DB2 makes the schema of a new object when it does not exist yet.
			List before = new ArrayList();
			before.add("CREATE SCHEMA IF NOT EXISTS " + m.group(1));
			run(connection, before);
		}
		m = CREATE_TRIGGER.matcher(sql);
		if (m.matches()) {
			String timing = m.group(2).toUpperCase().endsWith("BEFORE") ? "BEFORE" : "AFTER";
			after.add("COMMENT ON TRIGGER " + m.group(1) + " IS '" + sql.replaceAll("'", "''") + "'");
			return "CREATE TRIGGER " + m.group(1) + " " + timing + " " + m.group(3).toUpperCase() + " ON " + m.group(4)
				+ ("ROW".equalsIgnoreCase(m.group(7)) ? " FOR EACH ROW" : "") + " CALL '" + DB2Trigger.class.getName() + "'";
		}
		m = DROP_SEQUENCE.matcher(sql);
		if (m.matches()) {
			return m.group(1);
		}
		if (DROP_TABLE.matcher(sql).matches()) {
			// DB2 drops the foreign keys that refer to a dropped table.
			return sql.trim() + " CASCADE";
		}
		m = TABLESPACES.matcher(sql);
		if (m.matches()) {
			// DB2's tablespace clauses (IN, INDEX IN, LONG IN): H2 has no tablespaces.
			sql = m.group(1);
		}
		return translateExpressions(sql);
	}

	/** Translates the DB2 expressions H2 lacks, outside string literals. */
	static String translateExpressions(String sql) {
		boolean ddl = sql.trim().toUpperCase().startsWith("CREATE") || sql.trim().toUpperCase().startsWith("ALTER");
		StringBuffer result = new StringBuffer();
		int start = 0;
		while (start < sql.length()) {
			int quote = sql.indexOf('\'', start);
			int end = quote == -1 ? sql.length() : quote;
			result.append(translatePart(sql.substring(start, end), ddl));
			if (quote == -1) {
				break;
			}
			int close = sql.indexOf('\'', quote + 1);
			close = close == -1 ? sql.length() : close + 1;
			result.append(sql.substring(quote, close));
			start = close;
		}
		return result.toString();
	}

	private static String translatePart(String sql, boolean ddl) {
		sql = NOW_UTC.matcher(sql).replaceAll(
			"DATEADD(SECOND, -(EXTRACT(TIMEZONE_HOUR FROM CURRENT_TIMESTAMP) * 3600 + EXTRACT(TIMEZONE_MINUTE FROM CURRENT_TIMESTAMP) * 60), LOCALTIMESTAMP)");
		sql = TIMEZONE.matcher(sql).replaceAll(
			"(EXTRACT(TIMEZONE_HOUR FROM CURRENT_TIMESTAMP) * 10000 + EXTRACT(TIMEZONE_MINUTE FROM CURRENT_TIMESTAMP) * 100)");
		sql = NEXTVAL.matcher(sql).replaceAll("NEXT VALUE FOR");
		// DB2's STDDEV is the deviation of the population; H2's is that of a sample.
		sql = STDDEV.matcher(sql).replaceAll("STDDEV_POP(");
		if (ddl) {
			return sql;
		}
		// CHAR(x) of one argument is DB2's cast to text (H2 reads it as CHR); CHAR(n) after AS is a type.
		Matcher m = CHAR_CALL.matcher(sql);
		int from = 0;
		while (m.find(from)) {
			int open = m.end() - 1;
			int close = open;
			int depth = 0;
			boolean comma = false;
			for (int i = open; i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '(') {
					depth++;
				} else if (c == ')' && --depth == 0) {
					close = i;
					break;
				} else if (c == ',' && depth == 1) {
					comma = true;
				}
			}
			String before = sql.substring(0, m.start()).trim().toUpperCase();
			if (close == open || comma || before.endsWith(" AS") || before.endsWith("(AS")) {
				from = m.end();
				continue;
			}
			String cast = "CAST(" + sql.substring(open + 1, close) + " AS VARCHAR)";
			from = m.start() + cast.length();
			sql = sql.substring(0, m.start()) + cast + sql.substring(close + 1);
			m = CHAR_CALL.matcher(sql);
		}
		return sql;
	}
}
