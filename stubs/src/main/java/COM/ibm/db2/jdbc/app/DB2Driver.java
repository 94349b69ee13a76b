// Stand-in for the DB2 server and its JDBC app driver (COM.ibm.db2.jdbc.app.DB2Driver), which
// can't be had here. It accepts jdbc:db2:NAME and does the work in embedded H2 in DB2 mode: one
// H2 database per DB2 name, kept in memory for the life of the JVM, or kept in files under the
// directory that the system property db2.standin.dir names.
package COM.ibm.db2.jdbc.app;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {

	/** Names the directory for file databases; unset, the databases live in memory. */
	public static final String DIRECTORY_PROPERTY = "db2.standin.dir";

	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:db2:") && !url.startsWith("jdbc:db2://");
	}

	/** The database name: what follows the prefix, up to any ';' of attributes. */
	protected String getDatabaseName(String url) {
		String name = url.substring("jdbc:db2:".length());
		return name.indexOf(';') == -1 ? name : name.substring(0, name.indexOf(';'));
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = getDatabaseName(url).trim().toUpperCase();
		if (name.length() == 0 || !name.matches("[A-Z0-9@#$_]+")) {
			throw new SQLException("The database alias name or database name \"" + name + "\" could not be found.", "08001");
		}
		String dir = System.getProperty(DIRECTORY_PROPERTY);
		String h2Url = (dir == null ? "jdbc:h2:mem:" + name : "jdbc:h2:file:" + dir + "/" + name)
			+ ";MODE=DB2;DEFAULT_NULL_ORDERING=HIGH;DB_CLOSE_DELAY=-1";
		Properties h2Info = new Properties();
		if (info != null) {
			if (info.getProperty("user") != null) {
				h2Info.setProperty("user", info.getProperty("user"));
			}
			if (info.getProperty("password") != null) {
				h2Info.setProperty("password", info.getProperty("password"));
			}
		}
		Connection connection;
		try {
			connection = org.h2.Driver.load().connect(h2Url, h2Info);
		} catch (SQLException e) {
			// The first connection to a database sets its user; others must sign in the same way.
			if ("28000".equals(e.getSQLState())) {
				SQLException denied = new SQLException("Connection to database " + name + " failed: username or password invalid.", "28000");
				denied.initCause(e);
				throw denied;
			}
			throw e;
		}
		// The two DB2 catalog views the project reads (trigger probe, database code page), over
		// H2's information schema; character columns are in code page 1208 (UTF-8).
		Statement stmt = connection.createStatement();
		try {
			stmt.execute("CREATE SCHEMA IF NOT EXISTS SYSCAT");
			stmt.execute("CREATE VIEW IF NOT EXISTS SYSCAT.TRIGGERS AS SELECT TRIGGER_SCHEMA AS TRIGSCHEMA,"
				+ " TRIGGER_NAME AS TRIGNAME, EVENT_OBJECT_SCHEMA AS TABSCHEMA, EVENT_OBJECT_TABLE AS TABNAME"
				+ " FROM INFORMATION_SCHEMA.TRIGGERS");
			stmt.execute("CREATE VIEW IF NOT EXISTS SYSCAT.COLUMNS AS SELECT TABLE_SCHEMA AS TABSCHEMA,"
				+ " TABLE_NAME AS TABNAME, COLUMN_NAME AS COLNAME, CASE WHEN DATA_TYPE LIKE 'CHARACTER%'"
				+ " THEN 1208 ELSE 0 END AS CODEPAGE FROM INFORMATION_SCHEMA.COLUMNS");
		} finally {
			stmt.close();
		}
		return (Connection)Proxy.newProxyInstance(DB2Driver.class.getClassLoader(),
			new Class[] { Connection.class }, new DB2Translator(connection, null, null));
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 8;
	}

	public int getMinorVersion() {
		return 2;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
