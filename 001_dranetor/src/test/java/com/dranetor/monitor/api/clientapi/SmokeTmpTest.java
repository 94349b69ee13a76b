package com.dranetor.monitor.api.clientapi;

import org.junit.Test;
import static org.junit.Assert.*;

public class SmokeTmpTest {
	@Test
	public void login() throws Exception {
		ClientMonitorServer server = new ClientMonitorServer();
		assertTrue(server.login("db2admin", "x"));
		assertEquals(0, server.getSecurityManager().getSecurityMode());
		assertFalse(server.getAdminManager().isMQWFEnabled());
		server.logout();
		server.close();
	}
}
