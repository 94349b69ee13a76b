package com.dranetor.monitor.api.clientapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.monitor.api.ConfigurationManager;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.admin.Configuration;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 14, 15, 19 and 22 (the generic insert, update, delete, query and count) through
 * ClientMonitorServer and the ClientAgent bean on the DB2 stand-in.
 */
public class ServerDataTest {

	private static ClientMonitorServer server;

	@BeforeClass
	public static void createDatabase() throws Exception {
		server = new ClientMonitorServer();
		assertTrue(server.login("db2admin", "secret"));
		server.getAdminManager().createDatabase("db2admin", "secret");
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		server.getAdminManager().dropDatabase();
		server.logout();
		server.close();
	}

	/** Job 14: configurations, own and public. */
	@Test
	public void configurations() throws Exception {
		ConfigurationManager configs = server.getConfigurationManager();
		Configuration c = configs.addConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine", new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, configs.getConfiguration(c.getId()).getValue());
		assertEquals(1, configs.queryConfigurationsCount(new Query(Configuration.allFields)));
		assertEquals("mine", ((com.dranetor.monitor.api.admin.ConfigurationId) configs.queryConfigurations(ConfigurationManager.CONFIG_TYPE_BM).get(0)).getName());

		c.setValue(new byte[] { 3 });
		configs.updateConfiguration(c);
		assertArrayEquals(new byte[] { 3 }, configs.queryConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine").getValue());

		// a public configuration is added once, then updated
		Configuration p = configs.addPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared", new byte[] { 4 });
		configs.addPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared", new byte[] { 5 });
		assertEquals(1, configs.queryPublicConfigurationsCount(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM));
		assertArrayEquals(new byte[] { 5 }, configs.queryPublicConfiguration(ConfigurationManager.CONFIG_TYPE_PUBLIC_BM, "shared").getValue());

		configs.deleteConfiguration(c.getId());
		configs.deleteConfiguration(p.getId());
		assertFalse(configs.configurationExists(c.getId()));
		assertNull(configs.queryConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "mine"));
	}

	/** Job 15: system properties, all and one. */
	@Test
	public void systemProperties() throws Exception {
		ConfigurationManager configs = server.getConfigurationManager();
		assertEquals("0", configs.getSystemProperties().getProperty("monitor.security.mode"));
		Properties props = new Properties();
		props.setProperty("monitor.client.refreshRate", "30");
		props.setProperty("monitor.wmqi.enabled", "true");
		configs.setSystemProperties(props);
		assertTrue(server.getAdminManager().isWMQIEnabled());
		configs.setSystemProperty("monitor.client.refreshRate", "60");
		assertEquals("60", configs.getSystemProperty("monitor.client.refreshRate"));
		assertEquals("none", configs.getSystemProperty("monitor.cleanup.rate", "none"));
		configs.setSystemProperty("monitor.wmqi.enabled", "false");
	}

	/** A view the server doesn't know gives the error the database layer defines. */
	@Test
	public void unknownView() throws Exception {
		try {
			server.query("monitor.NoSuchView", null, new Query(Configuration.allFields), 0, -1, 1);
			fail();
		} catch (NetworkException e) {
			assertEquals(NetworkException.SERVER, e.getType());
			assertEquals("java.lang.IllegalArgumentException:Unknown view name: monitor.NoSuchView", e.getMessage());
		}
	}
}
