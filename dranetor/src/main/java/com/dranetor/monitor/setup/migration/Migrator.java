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
		// the installer's properties name neither runSQL nor the version: the SQL runs, none is
		// extracted, and the version is the one this tool migrates to
		Main.extractSQL = false;
		Main.runSQL = "TRUE";
		Main.MIGRATE_EQ = (eventConnection != null);
		fProperties.setProperty("monitor.db.version", "51");

		FinalMigrator finalMigrator = new FinalMigrator(fProperties, monitorConnection, eventConnection);
		finalMigrator.migrate();
	}
}
