// Stand-in for the DB2 JDBC driver's JNDI initial context factory, which can't be had here. The
// setup's DB2Validator only loads this class by name from the driver file, to tell that the
// driver supports JDBC 2.0; nothing calls a member of it.
package COM.ibm.db2.jndi;

public class DB2InitialContextFactory {
}
