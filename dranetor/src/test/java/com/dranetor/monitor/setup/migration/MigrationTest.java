package com.dranetor.monitor.setup.migration;

import static org.junit.Assert.*;

import com.dranetor.monitor.server.database.Catalog;
import com.dranetor.monitor.server.database.Table;

import java.io.*;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;

import org.h2.tools.RunScript;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The migration tool on a version-5 monitor database and event queue database on the DB2
 * stand-in: Main in a child JVM (it may end the JVM), the installer's Migrator in this one.
 */
public class MigrationTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void mainMigratesVersion5To51() throws Exception {
		File dir = tmp.getRoot();
		Map events = onFiles(dir, null);
		assertEquals(0, main(dir, props(dir, null), null));
		onFiles(dir, events);
	}

	@Test public void extractOnlyAndMissingVersionChangeNothing() throws Exception {
		File dir = tmp.getRoot();
		Map events = onFiles(dir, null);
		// the constructor's NumberFormatException fails the run
		assertEquals(255, main(dir, props(dir, "monitor.db.version"), null));
		assertTrue(read(new File(dir, "migration.log")).contains("java.lang.NumberFormatException"));
		assertEquals(0, main(dir, props(dir, "monitor.db.runSQL"), "out.sql"));
		String script = read(new File(dir, "out.sql"));
		assertTrue(script, script.contains("CREATE TABLE MONITOR.EVENTS_BACK ("));
		assertTrue(script, script.contains("DROP TABLE MONITOR.EVENTS_BACK"));
		assertTrue(script, script.contains("ALTER TABLE EQ.HS_AUDIT_TRAIL ADD COLUMN EVENT_SEQ"));
		System.setProperty("db2.standin.dir", dir.getPath());
		try (Connection mon = connect("MONDB"); Connection eq = connect("EQDB")) {
			assertEquals(5, value(mon, "SELECT VERSION FROM MONITOR.SCHEMA_HEADER"));
			assertEquals(4, value(eq, "SELECT VERSION FROM EQ.HS_SCHEMA"));
			assertEquals(3, value(eq, "SELECT COUNT(*) FROM EQ.HS_AUDIT_TRAIL"));
			assertEquals(events.size(), value(mon, "SELECT COUNT(*) FROM MONITOR.EVENTS"));
			assertFalse(mon.getMetaData().getTables(null, "MONITOR", "EVENTS_BACK", null).next());
		} finally {
			System.clearProperty("db2.standin.dir");
		}
	}

	/** A section ends at the next header, with or without a blank line before it. */
	@Test public void sectionEndsAtTheNextHeader() throws Exception {
		Main.extractSQL = false;
		Main.runSQL = "TRUE";
		try (Connection c = connect("SECTIONS")) {
			// the sections are in sql/DB2NT.sql beside the owner class given
			new SQLManager(getClass(), c, "PARTS", null).executeSection(com.dranetor.monitor.setup.MigrationActionsTest.class, "Tables", false);
			assertTrue(c.getMetaData().getTables(null, "PARTS", "FIRST", null).next());
			assertFalse(c.getMetaData().getTables(null, "PARTS", "OTHER", null).next());
		}
	}

	/** What MigrationAction hands the Migrator: its properties and its own connections. */
	@Test public void migratorDoesMainsRunForTheInstaller() throws Exception {
		Properties props = new Properties();
		String[] settings = { "url", "jdbc:db2:MIGMON", "user", "db2admin", "passwd", "db2admin", "schema", "MONITOR",
			"eqUrl", "jdbc:db2:MIGEQ", "eqUser", "db2admin", "eqPasswd", "db2admin", "eqSchema", "EQ",
			"driver", "COM.ibm.db2.jdbc.app.DB2Driver" };
		for (int i = 0; i < settings.length; i += 2)
			props.setProperty("monitor.db." + settings[i], settings[i + 1]);
		props.setProperty("monitor.defCurrencyLocale", "en_US");
		// without a workflow engine there is no event queue connection
		try (Connection mon = connect("MIGMON")) {
			RunScript.execute(mon, new InputStreamReader(getClass().getResourceAsStream("version5-monitor.sql")));
			new Migrator(props).Migrate(mon, null);
			assertEquals(51, value(mon, "SELECT VERSION FROM MONITOR.SCHEMA_HEADER"));
		}
	}

	/** Builds the version-5 pair in files under dir, or checks the migrated pair there. */
	private Map onFiles(File dir, Map events) throws Exception {
		System.setProperty("db2.standin.dir", dir.getPath());
		try (Connection mon = connect("MONDB"); Connection eq = connect("EQDB")) {
			if (events != null)
				check(mon, eq, events);
			else
				events = build(mon, eq);
			// closes the databases for the child JVM
			mon.createStatement().execute("SHUTDOWN");
			eq.createStatement().execute("SHUTDOWN");
			return events;
		} finally {
			System.clearProperty("db2.standin.dir");
		}
	}

	/** Returns the events by "queue:seq", each as its id followed by its data. */
	private Map build(Connection mon, Connection eq) throws Exception {
		RunScript.execute(mon, new InputStreamReader(getClass().getResourceAsStream("version5-monitor.sql")));
		RunScript.execute(eq, new InputStreamReader(getClass().getResourceAsStream("version5-eq.sql")));
		// a queue of 253 events from 5 to 290 over several windows, one of 4 at the segment sizes;
		// inserted out of order, so the old table is read out of order
		List keys = new ArrayList();
		for (int seq = 5; seq <= 290; seq++)
			if (seq % 9 != 0) keys.add(new long[] { 1, seq, seq * 37 % 6000 });
		int[] sizes = { 1900, 3800, 4000, 1 };
		for (int i = 0; i < sizes.length; i++)
			keys.add(new long[] { 2, i + 1, sizes[i] });
		Collections.shuffle(keys, new Random(5));
		Map events = new HashMap();
		PreparedStatement insert = mon.prepareStatement("INSERT INTO MONITOR.EVENTS VALUES (?, ?, ?, ?, ?, ?, 'MQWF', ?, ?, ?)");
		Random random = new Random(51);
		for (Iterator i = keys.iterator(); i.hasNext();) {
			long[] key = (long[]) i.next();
			byte[] idAndData = new byte[16 + (int) key[2]];
			random.nextBytes(idAndData);
			insert.setBytes(1, Arrays.copyOf(idAndData, 16));
			insert.setInt(2, (int) key[0]);
			insert.setLong(3, key[1]);
			insert.setLong(4, key[1] * 1000);
			insert.setInt(5, 7);
			insert.setBytes(6, Arrays.copyOf(idAndData, 16));
			insert.setBytes(7, Arrays.copyOf(idAndData, 16));
			insert.setInt(8, 0);
			insert.setBytes(9, Arrays.copyOfRange(idAndData, 16, idAndData.length));
			insert.executeUpdate();
			events.put(key[0] + ":" + key[1], idAndData);
		}
		Statement stmt = eq.createStatement();
		stmt.executeUpdate("INSERT INTO EQ.HS_AUDIT_TRAIL VALUES ('2004-01-02 00:00:00', 3), ('2004-01-01 00:00:00', 2),"
			+ " ('2004-01-02 00:00:00', 1)");
		return events;
	}

	private void check(Connection mon, Connection eq, Map events) throws Exception {
		assertEquals(51, value(mon, "SELECT VERSION FROM MONITOR.SCHEMA_HEADER"));
		assertEquals(41, value(eq, "SELECT VERSION FROM EQ.HS_SCHEMA"));
		// the migrated tables have the columns database.xml gives them
		assertColumns(mon, "monitor", "EventsTable");
		assertColumns(mon, "monitor", "EventsDataTable");
		assertColumns(eq, "eventQueue", "AuditTrailTable");
		assertFalse(mon.getMetaData().getTables(null, "MONITOR", "EVENTS_BACK", null).next());
		// every event back, its data whole in its row or rejoined from the segments
		ResultSet rs = mon.createStatement().executeQuery("SELECT QUEUEID, EVENT_SEQ, EVENTID, EVENT_DATA FROM MONITOR.EVENTS");
		PreparedStatement segments = mon.prepareStatement(
			"SELECT SEGMENT_DATA FROM MONITOR.EVENT_DATA WHERE QUEUEID = ? AND EVENT_SEQ = ? ORDER BY SEGMENT_NUM");
		int count = 0;
		while (rs.next()) {
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			got.write(rs.getBytes(3));
			if (rs.getBytes(4) != null) {
				got.write(rs.getBytes(4));
			} else {
				segments.setInt(1, rs.getInt(1));
				segments.setLong(2, rs.getLong(2));
				ResultSet s = segments.executeQuery();
				while (s.next())
					got.write(s.getBytes(1));
			}
			byte[] expected = (byte[]) events.get(rs.getInt(1) + ":" + rs.getLong(2));
			assertArrayEquals(rs.getInt(1) + ":" + rs.getLong(2), expected, got.toByteArray());
			count++;
		}
		assertEquals(events.size(), count);
		assertEquals(0, value(mon, "SELECT COUNT(*) FROM MONITOR.EVENT_DATA WHERE LENGTH(SEGMENT_DATA) > 1900"));
		// the old audit trail numbered -3 to -1 in CREATED, EVENT order; new rows from the sequence
		ResultSet audit = eq.createStatement().executeQuery("SELECT EVENT, EVENT_SEQ FROM EQ.HS_AUDIT_TRAIL ORDER BY EVENT_SEQ");
		for (int i = 0; i < 3; i++) {
			assertTrue(audit.next());
			assertEquals(new int[] { 2, 1, 3 }[i], audit.getInt(1));
			assertEquals(i - 3, audit.getInt(2));
		}
		eq.createStatement().executeUpdate("INSERT INTO EQ.HS_AUDIT_TRAIL (EVENT) VALUES (4)");
		assertTrue(value(eq, "SELECT EVENT_SEQ FROM EQ.HS_AUDIT_TRAIL WHERE EVENT = 4") > 0);
	}

	private void assertColumns(Connection c, String database, String table) throws SQLException {
		Table t = Catalog.getCatalog().getDatabase(database).getTable(table);
		List expected = new ArrayList(), got = new ArrayList();
		for (int i = 0; i < t.getColumnCount(); i++)
			expected.add(t.getColumn(i).getSqlName());
		ResultSet rs = c.getMetaData().getColumns(null, database.equals("monitor") ? "MONITOR" : "EQ", t.getSqlName(), null);
		while (rs.next())
			got.add(rs.getString("COLUMN_NAME"));
		assertEquals(expected, got);
	}

	/** The shipped migration.properties pointed at the stand-in's databases, less one key. */
	private File props(File dir, String without) throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream("migration.properties")) {
			props.load(in);
		}
		if ("monitor.db.runSQL".equals(without))
			props.setProperty(without, "false");
		else if (without != null)
			props.remove(without);
		File file = new File(dir, "test.properties");
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
		return file;
	}

	private int main(File dir, File props, String sqlFile) throws Exception {
		List command = new ArrayList(Arrays.asList(new String[] {
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
			System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
			"-Ddb2.standin.dir=" + dir.getPath(), Main.class.getName(), props.getPath() }));
		if (sqlFile != null)
			command.addAll(Arrays.asList(new String[] { "-x", sqlFile }));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, "out.txt")).start();
		return process.waitFor();
	}

	private static Connection connect(String name) throws Exception {
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		return DriverManager.getConnection("jdbc:db2:" + name, "db2admin", "db2admin");
	}

	private static long value(Connection c, String sql) throws SQLException {
		ResultSet rs = c.createStatement().executeQuery(sql);
		assertTrue(sql, rs.next());
		return rs.getLong(1);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
