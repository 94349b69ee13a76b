/*
 * Runs DBManager's main in a child java process with the test class path and chosen -D properties.
 * It captures the child's combined output and exit code, and reads back the DDL file named as the
 * last argument. The tests check which sections, schema qualifiers and tablespace clauses each
 * dialect and option writes. They also check that bad arguments print the usage or an error and
 * exit with 255, and that the DB2 create script runs on a jdbc:db2: connection.
 */
package com.dranetor.monitor.server.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The DDL generator, DBManager.main, run as a user runs it: in its own JVM (it calls System.exit on
 * errors, and it changes the shared catalog's tablespaces), writing a file from database.xml.
 */
public class DBManagerTest {

	/**
	 * The text that every usage error's output must begin with.
	 */
	private static final String USAGE = "Usage: [-create|-drop] [-v <DB2 | DB2/OS390 | DSN | ORACLE>]";
	/**
	 * Sets four tablespace properties. DEFTS, the default, shows where a table without a specific
	 * setting goes.
	 */
	private static final String[] TABLESPACES = { "monitor.db.tablespaces.adminTables=ADMTS",
		"monitor.db.tablespaces.adminIndexes=ADMIX", "monitor.db.tablespaces.configValuesLob=CFGLOB",
		"monitor.db.tablespaces.defaultTablespace=DEFTS" };

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	private String fOutput;

	/**
	 * Uses surefire's test class path when set, else this JVM's, so the child sees the same
	 * classes.
	 */
	private int run(String[] properties, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		for (String property : properties)
			command.add("-D" + property);
		command.add(DBManager.class.getName());
		command.addAll(Arrays.asList(args));
		// Standard error is merged into the output, which is read to its end before waitFor, so
		// the child cannot stall on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		fOutput = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return process.waitFor();
	}

	/**
	 * Appends a new temporary file as the last argument, requires exit 0 (showing the child's
	 * output otherwise) and returns the file's text as UTF-8.
	 */
	private String ddl(String[] properties, String... args) throws Exception {
		File file = fFolder.newFile();
		List<String> all = new ArrayList<String>(Arrays.asList(args));
		all.add(file.getPath());
		assertEquals(fOutput, 0, run(properties, all.toArray(new String[0])));
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The statement that starts with the given text, up to its ';'. */
	private static String statement(String ddl, String start) {
		int from = ddl.indexOf(start);
		assertTrue(start, from != -1);
		// Collapses whitespace runs to single spaces, so a statement split across lines compares
		// as one line; the ';' itself is left out.
		return ddl.substring(from, ddl.indexOf(';', from)).replaceAll("\\s+", " ");
	}

	@Test
	public void writesEachDialectWithAndWithoutOptions() throws Exception {
		// default: create and drop of both databases for every dialect, names unqualified
		String all = ddl(new String[0]);
		String[] types = { "DB2", "DB2/OS390", "DSN", "ORACLE" };
		int last = -1;
		for (String type : types) {
			for (String db : new String[] { "monitor", "eventQueue" }) {
				int create = all.indexOf("-- [CREATE " + db + " ON " + type + "]");
				int drop = all.indexOf("-- [DROP " + db + " ON " + type + "]");
				// Each create header must follow the previous section's drop. The order is
				// therefore dialect by dialect, monitor before eventQueue, and create before drop.
				assertTrue(type + " " + db, last < create && create < drop);
				last = drop;
			}
		}
		assertTrue(all.contains("CREATE TABLE \"CONFIG_DATA\"("));
		assertFalse(all.contains("$SCHEMA$"));
		assertFalse(all.contains(") IN "));
		// DSN without -t puts the auxiliary LOB table in the default database
		assertTrue(statement(all, "CREATE AUXILIARY TABLE"), statement(all, "CREATE AUXILIARY TABLE").contains(" IN DATABASE DSNDB04 "));
		// -t DB1.TS1 moves the table into database DB1, and the dialect is accepted in lower case.
		assertTrue(ddl(new String[0], "-create", "-v", "dsn", "-t", "DB1.TS1", "-d", "monitor").contains(" IN DATABASE DB1\r\n"));

		// the tablespace properties apply only with -d; an unset one falls back to the default
		assertFalse(ddl(TABLESPACES, "-create", "-v", "DB2", "-s", "MON").contains(") IN "));
		String db2 = ddl(TABLESPACES, "-create", "-v", "DB2", "-s", "MON", "-d", "monitor");
		// CONFIG_DATA takes CFGLOB for long data, NOTIFY falls back to DEFTS for it, and PROCESS
		// gets only the default tablespace.
		assertTrue(statement(db2, "CREATE TABLE \"MON\".\"CONFIG_DATA\"").endsWith(") IN ADMTS INDEX IN ADMIX LONG IN CFGLOB "));
		assertTrue(statement(db2, "CREATE TABLE \"MON\".\"NOTIFY\"").endsWith(") IN ADMTS INDEX IN ADMIX LONG IN DEFTS "));
		assertTrue(statement(db2, "CREATE TABLE \"MON\".\"PROCESS\"").endsWith(") IN DEFTS "));
		assertTrue(statement(db2, "ALTER TABLE \"MON\".\"ORG_UNIT\"").endsWith("REFERENCES \"MON\".\"ORG_UNIT\"( \"OU_OUID\" ) ON DELETE CASCADE"));
		assertFalse(db2.contains("HS_AUDIT_TRAIL"));

		String os390 = ddl(TABLESPACES, "-create", "-v", "DB2/OS390", "-s", "MON", "-d", "monitor");
		// The rules setting comes before the first table.
		assertTrue(os390.indexOf("SET CURRENT RULES = 'STD';") < os390.indexOf("CREATE TABLE"));
		assertTrue(statement(os390, "CREATE TABLE \"MON\".\"CONFIG_DATA\"").contains("( ROW_ID ROWID NOT NULL GENERATED ALWAYS,"));
		assertTrue(statement(os390, "CREATE TABLE \"MON\".\"CONFIG_DATA\"").endsWith(") IN ADMTS "));
		assertTrue(os390.contains("CREATE UNIQUE INDEX \"MON\".\"PK_CONFIG_DATA\" ON \"MON\".\"CONFIG_DATA\""));
		assertFalse(os390.contains("ALTER TABLE"));

		String oracle = ddl(TABLESPACES, "-create", "-v", "ORACLE", "-s", "MON", "-d", "monitor");
		assertTrue(statement(oracle, "CREATE TABLE \"MON\".\"CONFIG_DATA\"").endsWith(" LOB (CONFIG_VALUES) STORE AS (TABLESPACE CFGLOB) TABLESPACE ADMTS "));
		assertTrue(oracle.contains("CREATE SEQUENCE \"MON\".\"GENERIC_SEQ\""));

		String drop = ddl(new String[0], "-drop", "-v", "DB2", "-s", "EQ", "-d", "eventQueue");
		assertTrue(drop.contains("DROP TABLE \"EQ\".\"HS_AUDIT_TRAIL\";"));
		assertTrue(drop.contains("DROP SEQUENCE \"EQ\".\"EVENT_SEQUENCE\" RESTRICT;"));
		assertFalse(drop.contains("CREATE"));
	}

	@Test
	public void badArgumentsPrintUsageAndExit() throws Exception {
		String file = new File(fFolder.getRoot(), "out.sql").getPath();
		String[][] usages = { {}, { "-x", file }, { "-create", "-drop", file }, { "-v", "DB2" } };
		for (String[] args : usages) {
			// Each malformed set exits with 255 and prints the usage first: no arguments at all,
			// an unknown option, both -create and -drop, or no output file after -v DB2.
			assertEquals(Arrays.toString(args), 255, run(new String[0], args));
			assertTrue(fOutput, fOutput.startsWith(USAGE));
		}
		assertEquals(255, run(new String[0], "-v", "SYBASE", file));
		// An unknown dialect or database name prints only its own error line.
		assertEquals("Unknown database type: SYBASE", fOutput.trim());
		assertEquals(255, run(new String[0], "-d", "nosuch", file));
		assertEquals("Unknown Database: nosuch", fOutput.trim());
	}

	@Test
	public void db2ScriptRunsOnTheStandIn() throws Exception {
		String script = ddl(TABLESPACES, "-create", "-v", "DB2", "-s", "DDL", "-d", "monitor");
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		Connection connection = DriverManager.getConnection("jdbc:db2:DDLRUN", "monitor", "monitor");
		Statement stmt = connection.createStatement();
		// Splits at a ';' followed by two line breaks and removes comment lines, skipping any
		// piece left empty.
		for (String sql : script.split(";\\R\\R")) {
			sql = sql.replaceAll("(?m)^--.*$", "").trim();
			if (sql.length() > 0)
				stmt.execute(sql);
		}
		// Both tables must now exist under the schema DDL given with -s.
		assertTrue(connection.getMetaData().getTables(null, "DDL", "CONFIG_DATA", null).next());
		assertTrue(connection.getMetaData().getTables(null, "DDL", "PROCESS", null).next());
		connection.close();
	}
}
