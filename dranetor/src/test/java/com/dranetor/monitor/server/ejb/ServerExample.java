/*
 * Logs in to the monitor server and creates the monitor database if it is not there yet. It then
 * stores a configuration, reads it back by type and name, and finally logs out and closes the
 * session.
 */
package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.AdminManager;
import com.dranetor.monitor.api.ConfigurationManager;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.clientapi.ClientMonitorServer;

/**
 * A short caller of the back end server: the EJB container (see jndi.properties) boots in this
 * JVM on the first call through ClientMonitorServer.
 */
public class ServerExample {

	public static void main(String[] args) throws Exception {
		ClientMonitorServer server = new ClientMonitorServer();
		// login reports failure as false, so it is checked before any manager is used.
		if (!server.login("db2admin", "secret"))
			throw new IllegalStateException("login failed");
		System.out.println("logged in as " + server.getContext().getUserId());

		AdminManager admin = server.getAdminManager();
		// This check lets the example run again against a database that already exists.
		if (!admin.isDatabaseCreated()) {
			admin.createDatabase("db2admin", "secret");
			System.out.println("monitor database created and initialized");
		}

		ConfigurationManager configs = server.getConfigurationManager();
		// The value is stored as bytes, so it is encoded as UTF-8 here and decoded with the same
		// charset when it is read back.
		Configuration added = configs.addConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "example", "columns=name,state".getBytes("UTF-8"));
		System.out.println("added configuration " + added.getId().getKey());

		Configuration found = configs.queryConfiguration(ConfigurationManager.CONFIG_TYPE_BM, "example");
		System.out.println("queried configuration " + found.getName() + ": " + new String(found.getValue(), "UTF-8"));

		// logout comes before close, while the session still exists.
		server.logout();
		server.close();
		System.out.println("logged out and closed");
	}
}
