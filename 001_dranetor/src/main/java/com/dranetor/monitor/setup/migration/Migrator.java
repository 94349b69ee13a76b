package com.dranetor.monitor.setup.migration;

import java.sql.Connection;
import java.util.Properties;

/**
 * Runs the migration for the installer on the connections it has opened, with the settings
 * Main would set from its command line and properties file.
 */
public class Migrator {

	private Properties fProperties;

	public Migrator(Properties properties) {
		fProperties = properties;
	}

	/** Migrates the monitor database, and the event queue database unless eventConnection is null */
	public void Migrate(Connection monitorConnection, Connection eventConnection) {
		// no SQL is extracted, and a missing runSQL property means the SQL runs
		Main.extractSQL = false;
		Main.runSQL = fProperties.getProperty("monitor.db.runSQL", "TRUE");
		fProperties.setProperty("monitor.db.runSQL", Main.runSQL);
		Main.MIGRATE_EQ = (eventConnection != null);
		// the version this tool migrates to
		if (fProperties.getProperty("monitor.db.version") == null)
			fProperties.setProperty("monitor.db.version", "51");

		FinalMigrator finalMigrator = new FinalMigrator(fProperties, monitorConnection, eventConnection);
		finalMigrator.migrate();
	}
}
