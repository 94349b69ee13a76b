/*
 * Migrates an existing monitor database by reflection. execute reads its settings from "key=value"
 * strings in fParameters and opens a JDBC connection to the monitor database. When the
 * engine-selection panel shows more than the WMQI engine alone, it also opens a connection to the
 * event queue manager database. It copies the settings and any tablespace overrides into a
 * Properties object, loads the Migrator class through the shared MainLoader, calls Migrate with
 * both connections, and closes them afterwards. Progress is reported at fixed points along the
 * way.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.database.DB2Validator;
import com.dranetor.monitor.setup.database.DefaultDBValidator;
import com.dranetor.monitor.setup.database.OracleValidator;
import com.dranetor.monitor.setup.loader.MainLoader;
import com.installshield.wizard.WizardBeanEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

public class MigrationAction extends DescriptiveAction {
	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor 5724-D40 (c) Copyright Example Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
	/**
	 * Each entry has the form "key=value". The default single empty string holds no tokens, so
	 * every lookup against it yields null.
	 */
	private String[] fParameters = { "" };
	private boolean MQWFEngine = false;
	private String EngineSelect = "";

	public void execute(WizardBeanEvent ev) {
		super.execute(ev);

		// Each lookup takes the first entry whose trimmed key matches. A missing key, or one with
		// no text after "=", gives null before resolveString is applied.
		String fDbName = resolveString(getParametersValue("monitor.db.url"));
		String fUserName = resolveString(getParametersValue("monitor.db.user"));
		String fPassword = resolveString(getParametersValue("monitor.db.passwd"));
		String fSchema = resolveString(getParametersValue("monitor.db.schema"));
		String fDbType = resolveString(getParametersValue("installer.db.dbtype"));
		String fMonDbName = resolveString(getParametersValue("monitor.db.url"));
		String fEQDbName = resolveString(getParametersValue("monitor.db.eqUrl"));
		String fEQUserName = resolveString(getParametersValue("monitor.db.eqUser"));
		String fEQPassword = resolveString(getParametersValue("monitor.db.eqPasswd"));
		String fEQSchema = resolveString(getParametersValue("monitor.db.eqSchema"));
		String fDbDriverFile = resolveString(getParametersValue("installer.db.driverfile"));
		String fCurrency = resolveString(getParametersValue("monitor.defCurrencyLocale"));

		// Fetch MQWF Engine panel instance
		EngineSelect es =
			(EngineSelect) this.getWizard().getWizardTree().findWizardBean("engineSelect");
		// Decides whether eqConn is opened below. When only WMQI was chosen, eqConn stays null and
		// Migrate receives null as its second connection.
		MQWFEngine = !es.isOnlyWMQI(); // Determine if any WF engines were selected in the panel
		getState().incrementProgress(10);

		//Make a connection to the Monitor database

		DefaultDBValidator dbV;
		// Any database type other than "db2", in any letter case, is treated as Oracle.
		if (fDbType.equalsIgnoreCase("db2"))
			dbV = new DB2Validator(fDbName, fDbDriverFile, fUserName, fPassword, "", fSchema);
		else
			dbV = new OracleValidator(fDbName, fDbDriverFile, fUserName, fPassword, "", fSchema);

		Connection mConn = dbV.getConnection(fDbName, fUserName, fPassword);
		getState().incrementProgress(20);
		//Make a connection to the Event QMgr database if MQWF being used
		Connection eqConn = null;
		if (MQWFEngine) {
			if (fDbType.equalsIgnoreCase("db2")) {
				dbV = new DB2Validator(fEQDbName, fDbDriverFile, fEQUserName, fEQPassword, "", fEQSchema);
			} else {
				dbV =
					new OracleValidator(fEQDbName, fDbDriverFile, fEQUserName, fEQPassword, "", fEQSchema);
			}
			eqConn = dbV.getConnection(fEQDbName, fEQUserName, fEQPassword);
		}
		//Prepare the props
		Properties props = new Properties();
		// Properties rejects null values, so each setting stored here must resolve to a string, or
		// setProperty throws before the migrator runs.
		props.setProperty("monitor.db.url", fDbName);
		props.setProperty("monitor.db.user", fUserName);
		props.setProperty("monitor.db.passwd", fPassword);
		props.setProperty("monitor.db.schema", fSchema);
		props.setProperty("monitor.db.eqUrl", fEQDbName);
		props.setProperty("monitor.db.eqUser", fEQUserName);
		props.setProperty("monitor.db.eqPasswd", fEQPassword);
		props.setProperty("monitor.db.eqSchema", fEQSchema);
		props.setProperty("monitor.defCurrencyLocale", fCurrency);
		// dbV may have been replaced by the event database validator above. Both branches pick the
		// validator class from the same fDbType and driver file, so the driver class always comes
		// from the same kind of validator.
		props.setProperty("monitor.db.driver", dbV.getDriverClassName());

		for (int i = 0; i < fParameters.length; i++) {
			// Tablespace entries are copied under their own keys: for
			// "monitor.db.tablespaces.eventTables=EVTS" the key is that full name and the value is
			// "EVTS". Values that are empty, blank or the literal text "null" are skipped.
			if (fParameters[i].startsWith("monitor.db.tablespaces")) {
				String key = getParamterKey(fParameters[i]);
				String value = resolveString(this.getParameterValue(fParameters[i]));
				if (value != null && !value.trim().equals("null") && !value.trim().equals("")) {
					props.setProperty(key, value);
					// the migration creates its tables in one tablespace per database
					if (key.equals("monitor.db.tablespaces.eventTables")) props.setProperty("monitor.db.tablespace", value);
					if (key.equals("monitor.db.tablespaces.eqTables")) props.setProperty("monitor.db.eqTablespace", value);
				}
			}
		}
		try {
			getState().incrementProgress(40);
			//Create an instance of the Migrator
			MainLoader mLoader = DummyLoader.loader;
			// The wizard's "ext" resource is added to the loader's search path before loadClass,
			// so the Migrator class can be found there.
			mLoader.addURL(this.getWizard().getResource("ext"));
			Class migratorClass = mLoader.loadClass("com.dranetor.monitor.setup.migration.Migrator");
			// Migrator must offer a public constructor taking Properties and a public
			// Migrate(Connection, Connection). If either is missing, the reflective call raises an
			// exception that the catch block below handles.
			Constructor constrct = migratorClass.getConstructor(new Class[] { Properties.class });
			Object migrator = constrct.newInstance(new Object[] { props });

			//Use reflection to invoke Migrate() on the migrator
			Method meth =
				migratorClass.getMethod(
					"Migrate",
					new Class[] { Connection.class, Connection.class });
			meth.invoke(migrator, new Object[] { mConn, eqConn });
			getState().incrementProgress(99);
		} catch (Exception ex) {
			// Any failure while loading, constructing or migrating is logged and ends the wizard
			// with exit code -1. This includes an exception thrown inside Migrate and wrapped by
			// reflection.
			System.out.println("Failed to migrate...!!!!!!");
			this.logEvent(this, "err", ex.getMessage());
			ex.printStackTrace();
			getWizard().exit(-1);
		} finally {
			//Close the event database connection
			try {
				// Each connection is closed in its own try, so a failure closing the event
				// connection does not stop the monitor connection from being closed.
				if (eqConn != null)
					eqConn.close();
			} catch (SQLException ex) {
				this.logEvent(this, "err", ex.getMessage());
				System.out.println("error while trying to close the connection");
			}
			//Close the Monitor connection
			try {
				if (mConn != null)
					mConn.close();
				// Full progress is reported only when closing the monitor connection raises no
				// SQLException.
				getState().incrementProgress(100);
			} catch (SQLException ex) {
				this.logEvent(this, "err", ex.getMessage());
				System.out.println("error while trying to close the connection");
			}
		}
	}

	public String[] getParameters() {
		return fParameters;
	}

	public void setParameters(String[] strings) {
		fParameters = strings;
	}
	/**
	 * Scans in array order and returns the first trimmed value whose trimmed key equals token. An
	 * entry such as "key=" has no second token, so the scan moves on to later entries.
	 */
	private String getParametersValue(String token) {
		for (int i = 0; i < fParameters.length; ++i) {
			StringTokenizer st = new StringTokenizer(fParameters[i], "=");
			if (st.hasMoreTokens()) {
				String key = st.nextToken().trim();
				if (token.trim().equals(key)) {
					if (st.hasMoreTokens())
						return st.nextToken().trim();
				}
			}
		}
		return null;
	}
	/**
	 * Wraps the lookup above and substitutes defValue only when that lookup returns null.
	 */
	private String getParametersValue(String token, String defValue) {
		String value = this.getParametersValue(token);
		if (value == null) {
			return defValue;
		}
		return value;
	}
	/**
	 * Returns the trimmed text before the first "=". Returns null when param is empty or consists
	 * only of "=" characters.
	 */
	private String getParamterKey(String param) {
		StringTokenizer st = new StringTokenizer(param, "=");
		if (st.hasMoreTokens())
			return st.nextToken().trim();
		return null;
	}
	/**
	 * Returns the trimmed second token. Because StringTokenizer skips leading delimiters, "=b"
	 * gives null rather than "b", and "a=b=c" gives "b".
	 */
	private String getParameterValue(String param) {
		StringTokenizer st = new StringTokenizer(param, "=");
		if (st.hasMoreTokens())
			st.nextToken();
		if (st.hasMoreTokens())
			return st.nextToken().trim();
		return null;
	}

	public String getEngineSelect() {
		return EngineSelect;
	}

	public void setEngineSelect(String string) {
		EngineSelect = string;
	}

}
