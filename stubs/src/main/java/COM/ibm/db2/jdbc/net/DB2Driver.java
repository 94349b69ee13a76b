// Stand-in for the DB2 server and its JDBC net driver (COM.ibm.db2.jdbc.net.DB2Driver), which
// can't be had here. It accepts jdbc:db2://host:port/NAME and, like the app driver stand-in,
// does the work in the embedded H2 database kept for NAME in this JVM; host and port are not
// used.
package COM.ibm.db2.jdbc.net;

import java.sql.DriverManager;
import java.sql.SQLException;

public class DB2Driver extends COM.ibm.db2.jdbc.app.DB2Driver {

	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:db2://") && url.indexOf('/', "jdbc:db2://".length()) != -1;
	}

	protected String getDatabaseName(String url) {
		String name = url.substring(url.indexOf('/', "jdbc:db2://".length()) + 1);
		return name.indexOf(';') == -1 ? name : name.substring(0, name.indexOf(';'));
	}
}
