package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The setup classes' own main methods (developer checks with fixed Windows paths). */
public class MainsTest {

	@Test
	public void mainsRunAndPrint() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			FileUtil.main(new String[0]);
			FilesHandler.main(new String[0]);
			MainValidator.main(new String[0]);
			PortalConfigAction.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// c:/xml.xml is not there; E:\Archives neither; the domain check refuses the '!'
		assertEquals("false\nfalse\n", out.toString());
		// a host name's '-' stays valid
		assertTrue(MainValidator.validateDomain("my-host.example.com"));
	}

	@Test
	public void scriptExecMainLogsTheMissingScript() {
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			ScriptExec.main(new String[0]);
		} finally {
			System.setErr(old);
		}
		assertTrue(err.toString().contains("Cannot run program \"c:/working\""));
	}
}
