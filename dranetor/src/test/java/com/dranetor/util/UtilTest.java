/*
 * Exercises the com.dranetor.util helpers, one group per test: ZIP compression, the Profiler's
 * printed timings, PropertiesMgr saving and reloading, XMLUtil writing and typed reading,
 * StringUtil replacements, TimeUtil conversions, the Base64 string streams and DateRangeImpl
 * calendar ranges. Tests that change global state (System.err, system properties, the default time
 * zone) change it inside try and restore it in finally, so a failed assertion does not leak into
 * other tests. The static block runs before any test method, so Profiler sees the switch whichever
 * test loads it first.
 */
package com.dranetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

	static {
		// read once when Profiler loads
		System.setProperty("com.dranetor.profiler.enabled", "true");
	}

	@Rule
	public TemporaryFolder fTmp = new TemporaryFolder();

	/**
	 * Highly repetitive input of 38 bytes times 200 = 7600 bytes, so a working compressor must
	 * bring it below the 760 bytes zipRoundTrip demands.
	 */
	private static final byte[] DATA = "<event seq=\"1\">activity ready</event>\n".repeat(200).getBytes(StandardCharsets.UTF_8);

	@Test
	public void zipRoundTrip() throws Exception {
		byte[] zip = ZipUtil.compress(DATA);
		assertTrue(zip.length < DATA.length / 10);
		assertArrayEquals(DATA, ZipUtil.decompress(zip));
		File file = fTmp.newFile("data.zip");
		Files.write(file.toPath(), zip);
		try (ZipFile zf = new ZipFile(file)) {
			// compress writes a standard ZIP archive with one entry named Data, so
			// java.util.zip.ZipFile can read it, not only ZipUtil.decompress.
			assertArrayEquals(DATA, zf.getInputStream(zf.getEntry("Data")).readAllBytes());
		}
		// A null input gives null back rather than an exception.
		assertNull(ZipUtil.compress(null));
		try {
			// Raw XML bytes are not a ZIP archive, so decompress finds no entry and throws
			// IllegalStateException instead of returning empty data.
			ZipUtil.decompress(DATA);
			fail("no entry");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void profilerPrintsTimes() {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			Profiler.begin("load");
			Profiler.end("load");
			// begin1 paired with end(name, true) counts calls instead of printing a time, so the
			// two rounds are expected to print query(count): 2.
			for (int i = 0; i < 2; i++) {
				Profiler.begin1("query");
				Profiler.end("query", true);
			}
			// A second end of load, with no begin still open, prints Couldn't profile: load
			// instead of a time.
			Profiler.end("load");
		} finally {
			System.setErr(err);
		}
		String out = buf.toString();
		// (?s) lets .* span line breaks and \R matches any line ending, so the pattern checks only
		// the order: the load time first, then the query count, with the failed profile as the
		// last line.
		assertTrue(out, out.matches("(?s)load: \\d+\\R.*query\\(count\\): 2\\R.*Couldn't profile: load\\R"));
	}

	@Test
	public void propertiesSavedAndLoaded() throws Exception {
		// PropertiesMgr is expected to place its file under the directory named by app.dir;
		// pointing that at the temporary folder keeps the test away from real settings.
		System.setProperty("app.dir", fTmp.getRoot().getPath());
		try {
			// With true as the third argument the file is created on construction, as the isFile
			// check shows; the reload below passes false.
			PropertiesMgr mgr = new PropertiesMgr("monitor.properties", "Monitor", true);
			assertTrue(new File(fTmp.getRoot(), "monitor.properties").isFile());
			mgr.setDefProperty("port", "25");
			mgr.setProperty("port", "25");
			// Setting a property to its default value does not mark the manager dirty.
			assertFalse(mgr.isDirty());
			mgr.setProperty("host", "mail.example.com");
			mgr.setProperty("port", "2525");
			assertTrue(mgr.isDirty());
			mgr.setProperty("port", "25");		// back to the default: no longer saved
			// save clears the dirty flag and writes only host, because port now equals its
			// default.
			mgr.save();
			assertFalse(mgr.isDirty());

			PropertiesMgr again = new PropertiesMgr("monitor.properties", "Monitor", false);
			assertEquals("mail.example.com", again.getProperty("host"));
			// A fresh manager has no defaults registered, so port reads null, and the overload
			// with a fallback returns the 25 it is given.
			assertNull(again.getProperty("port"));
			assertEquals("25", again.getProperty("port", "25"));
		} finally {
			System.clearProperty("app.dir");
		}
	}

	@Test
	public void xmlWrittenAndRead() throws Exception {
		Element config = new Element("config");
		config.addContent(new Element("port").setText("25"));
		config.addContent(new Element("secure").setText("TRUE"));
		// The non-ASCII ü checks that writing and reading keep the text encoding intact.
		config.addContent(new Element("host").setText("Zürich"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLUtil.createXMLDocument(new Document(config), out);

		Element root = XMLUtil.readRootElement(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(25, XMLUtil.readInt(root, "port"));
		// timeout is absent, so readLong returns the given 7L. host holds text that is not a
		// short, and readShort falls back to 5 there too.
		assertEquals(7L, XMLUtil.readLong(root, "timeout", 7L));
		assertEquals((short) 5, XMLUtil.readShort(root, "host", (short) 5));
		assertTrue(XMLUtil.readBoolean(root, "secure"));
		assertEquals("Zürich", XMLUtil.readStringProperty(root, "host"));
		try {
			XMLUtil.readDouble(root, "timeout");
			fail("missing child");
		} catch (XMLException e) {
			// The message names the missing child, then the parent element, joined by a comma.
			assertEquals("timeout, config", e.getMessage());
		}
		// the DTD is not fetched; broken XML gives null
		String doc = "<!DOCTYPE a SYSTEM \"http://127.0.0.1:9/a.dtd\"><a><b>1</b></a>";
		// The DOCTYPE points at port 9 on the loopback host; the reader still parses the body and
		// reads 1 from b.
		assertEquals(1, XMLUtil.readByte(XMLUtil.readRootElement(new ByteArrayInputStream(doc.getBytes())), "b"));
		// An unclosed element gives null instead of an exception.
		assertNull(XMLUtil.readRootElement(new ByteArrayInputStream("<a>".getBytes())));
	}

	@Test
	public void stringReplacements() {
		// replace makes one pass, so aab becomes ab. replaceEx repeats until the pattern is gone:
		// aab, then ab, then b.
		assertEquals("ab", StringUtil.replace("aab", "ab", "b"));
		assertEquals("b", StringUtil.replaceEx("aab", "ab", "b"));
		Properties p = new Properties();
		p.setProperty("%schema%", "MON");
		// In the Properties overload each key is a pattern and its value the replacement, and
		// every occurrence is replaced.
		assertEquals("SELECT * FROM MON.T, MON.U", StringUtil.replaceEx("SELECT * FROM %schema%.T, %schema%.U", p));
		// Text inside single quotes is kept as it is, so only the two a's outside quotes become b.
		assertEquals("b = 'a = b' AND b = ''", StringUtil.replaceIgnoreQuotes("a = 'a = b' AND a = ''", "a", "b"));
		// The # splits pattern and replacement into parallel parts: xxx goes to a and yyy to the
		// empty string, giving The aHello work.
		assertEquals("The aHello work.", StringUtil.hashedReplace("The xxxHello yyywork.", "xxx#yyy", "a#"));
		// Runs of spaces collapse to one space while the tab stays; the leading and trailing runs
		// each survive as a single space.
		assertEquals(" Hello is\ta string ", StringUtil.optimize("  Hello    is\ta  string  "));
	}

	@Test
	public void timeConversions() {
		Timestamp ts = new Timestamp(1000500L);
		assertEquals(1000500L, TimeUtil.getTime(ts));
		assertEquals(0L, TimeUtil.getTime(null));
		// The offset is taken from getGMT rather than fixed, so the test passes in any default
		// zone; getGMTTime is expected to shift by the same amount in the other direction.
		long offset = 1000500L - TimeUtil.getGMT(1000500L);
		assertEquals(1000500L + offset, TimeUtil.getGMTTime(ts));
		// 86400000 + 90061000 = 176461000 ms, which is 2 days and 1 h 1 min 1 s; the expected
		// 1:1:1 shows that whole days are dropped and no zero padding is added.
		assertEquals("1:1:1", TimeUtil.getTimeInHours(86400000L + 90061000L));
	}

	@Test
	public void base64Streams() throws Exception {
		StringOutputStream out = new StringOutputStream();
		out.write(DATA);
		String text = out.toString();
		// StringOutputStream turns written bytes into text using only the Base64 alphabet and =
		// padding, and StringInputStream decodes that text back to the same bytes.
		assertTrue(text.matches("[A-Za-z0-9+/=]+"));
		assertArrayEquals(DATA, new StringInputStream(text).readAllBytes());
	}

	@Test
	public void dateRanges() {
		TimeZone tz = TimeZone.getDefault();
		// The ranges are compared as local midnights, so the default zone is pinned to UTC and
		// restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			long wed = Timestamp.valueOf("2004-02-18 15:30:00").getTime();
			// 18 February 2004 was a Wednesday. Kind 0 gives the day, 1 the week from Monday, 2
			// the month and 3 the year. Each range ends at the start of the next period.
			assertRange("2004-02-18", "2004-02-19", DateRangeImpl.getRange((byte) 0, wed));
			assertRange("2004-02-16", "2004-02-23", DateRangeImpl.getRange((byte) 1, wed));
			// Sunday at 23:59 still falls in the week that began on Monday the 16th, so weeks run
			// from Monday to Sunday.
			assertRange("2004-02-16", "2004-02-23", DateRangeImpl.getRange((byte) 1, Timestamp.valueOf("2004-02-22 23:59:00").getTime()));
			assertRange("2004-02-01", "2004-03-01", DateRangeImpl.getRange((byte) 2, wed));
			assertRange("2004-01-01", "2005-01-01", DateRangeImpl.getRange((byte) 3, wed));
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	/**
	 * Timestamp.toString formats in the default zone, UTC here, and prints whole seconds with a .0
	 * fraction.
	 */
	private static void assertRange(String from, String to, long[] range) {
		assertEquals(from + " 00:00:00.0", new Timestamp(range[0]).toString());
		assertEquals(to + " 00:00:00.0", new Timestamp(range[1]).toString());
	}
}
