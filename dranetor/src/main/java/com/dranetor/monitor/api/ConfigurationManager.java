package com.dranetor.monitor.api;

import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.admin.ConfigurationId;
import com.dranetor.monitor.api.admin.SystemPropertiesPermission;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * <code>ConfigurationManager</code> interface provides system/product
 * properties set/get APIs. The properties that are stored from this class
 * apply to the entire system, all processes being monitored.
 * <p>
 * It is recommended that any system properties used (both for setting and
 * for retrieving) are stored as Java string constants, enabling the same
 * code to work in different environments wihtout change/recompilation.
 */

public abstract class ConfigurationManager implements SystemProperties {
	/**
	 * Creates an instance of <code>ConfigurationManager</code> interface for
	 * the specified <code>MonitorServer</code>.
	 * @param server the <code>MonitorServer</code> that produced this object
	 */
	protected ConfigurationManager(MonitorServer server) {
		// Every query, update and delete in this class goes through this server.
		fServer = server;
	}

	/* --------------------------------------------------------------------------------------------
	 * Configuration APIs
	 * --------------------------------------------------------------------------------------------
	 */

	/**
	 * Creates a new configuration with the specified information and adds it
	 * to the configuration repository.
	 * @param type Type of the configuration to be created
	 * @param name Name of the configuration to be created
	 * @param value Parameters of the configuration to be created
	 * @return the new configuration
	 * @throws APIException
	 * @see #getConfiguration
	 * @see #updateConfiguration
	 * @see #deleteConfiguration
	 * @see #configurationExists
	 * @see com.dranetor.monitor.api.admin.Configuration#getValue()
	 */
	public abstract Configuration addConfiguration(short type, String name, byte[] value) throws APIException;
	/**
	 * Creates a new configuration with the specified information and adds it
	 * to the configuration repository.
	 * @param userId User ID of creator of that configuration
	 * @param type Type of the configuration to be created
	 * @param name Name of the configuration to be created
	 * @param value Parameters of the configuration to be created
	 * @return Key of the new configuration
	 * @throws APIException
	 * @see #getConfiguration
	 * @see #updateConfiguration
	 * @see #deleteConfiguration
	 * @see #configurationExists
	 * @see com.dranetor.monitor.api.admin.Configuration#getValue()
	 */
	public abstract String addConfiguration(String userId, short type, String name, byte[] value) throws APIException;

	/**
	 * Columns read back as an id. Position 0 is the key and position 1 the name, which the loops
	 * building ConfigurationId objects rely on through getKey(i, 0) and getString(i, 1).
	 */
	private static final Field[] ConfigurationIdFields = {
		Configuration.key,
		Configuration.name
	};

	/**
	 * This order fixes the parameter indexes in updateConfiguration: 0 userId, 1 type, 2 name, 3
	 * value, with the key condition at index 4. Reordering the array without renumbering the
	 * setters writes values into the wrong columns.
	 */
	private static final Field[] ConfigurationUpdateFields = {
		Configuration.userId,
		Configuration.type,
		Configuration.name,
		Configuration.value
	};
	
	/**
	 * Gets the detailed information about the configuration identified by its
	 * ID configId.
	 * @param configId ID of the configuration to retrieve
	 * @return the configuration with the specified ID
	 * @throws ElementNotFoundException
	 * @throws APIException
	 */
	public final Configuration getConfiguration(ConfigurationId configId) throws APIException {
		// The category check keeps the debug text from being built when category 256 is off.
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: getConfiguration called " + "with parameter(s) configId = \"" + configId + "\".",
				true,
				256);

		// The condition is built from the field's string form, so a Field named key gives "~key~ =
		// ?". No WHERE keyword is added.
		Query query = new Query(Configuration.allFields, new StringBuffer().append(Configuration.key).append(" = ?").toString());
		query.setKey(0, configId.getKey());

		// Starts at record 0, and -1 asks for all records.
		RecordSet rs = fServer.query("monitor.ConfigurationView", query, 0, -1, 1);

		// An unknown key raises ElementNotFoundException instead of returning null, unlike
		// queryConfiguration.
		if (rs.size() == 0)
			throw new ElementNotFoundException(configId);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: getConfiguration ended ", true, 256);

		// If several rows match, only row 0 becomes the returned Configuration.
		return new Configuration(rs, 0);

	}

	/**
	 * Updates the attributes of the configuration identified by the ID of
	 * config.
	 * @param config the configuration to be updated
	 * @throws APIException
	 * @see #getConfiguration
	 * @see #addConfiguration
	 * @see #deleteConfiguration
	 * @see #configurationExists
	 * @see Configuration#getValue()
	 */
	public final void updateConfiguration(Configuration config) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: updateConfiguration called ", true, 256);

		UpdateQuery query = new UpdateQuery(ConfigurationUpdateFields, new StringBuffer().append(Configuration.key).append(" = ?").toString());
		SystemPropertiesPermission permission = null;

		// userId
		query.setString(0, config.getUserId());
		// type
		query.setShort(1, config.getType());
		// name
		query.setString(2, config.getName());

		query.setBlob(3, config.getValue());

		// The key placeholder follows the four SET values, so it takes index 4.
		query.setKey(4, config.getId().getKey());

		// Writes go to the table, while every read in this class uses monitor.ConfigurationView.
		fServer.update("monitor.ConfigurationTable", query, permission);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: updateConfiguration ended ", true, 256);
	}

	/**
	 * Deletes the the configuration identified by its ID configId.
	 * @param configId ID of the configuration to be deleted
	 * @throws APIException
	 * @see #getConfiguration
	 * @see #addConfiguration
	 * @see #updateConfiguration
	 * @see #configurationExists
	 */
	public final void deleteConfiguration(ConfigurationId configId) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: deleteConfiguration called "
					+ "with parameter(s) configId = \""
					+ configId
					+ "\".",
				true,
				256);

		// DeleteQuery takes the bare condition, with its single placeholder at index 0.
		DeleteQuery query = new DeleteQuery(new StringBuffer().append(Configuration.key).append(" = ?").toString());
		query.setKey(0, configId.getKey());

		fServer.delete("monitor.ConfigurationTable", query);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: deleteConfiguration ended ", true, 256);
	}

	/**
	 * Checks whether a configuration exists in repository.
	 * @param configId ID of the configuration
	 * @return <code>true</code> if exist
	 * @see #getConfiguration
	 * @see #addConfiguration
	 * @see #updateConfiguration
	 * @see #deleteConfiguration
	 */
	public final boolean configurationExists(ConfigurationId configId) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: configurationExists called "
					+ "with parameter(s) configId = \""
					+ configId
					+ "\".",
				true,
				256);

		// Only key and name are fetched, which is enough to test presence without loading the
		// value.
		Query query = new Query(ConfigurationIdFields, new StringBuffer().append(Configuration.key).append(" = ?").toString());
		query.setKey(0, configId.getKey());

		RecordSet rs = fServer.query("monitor.ConfigurationView", query, 0, -1, 1);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: configurationExists ended", true, 256);

		// Any matching row counts as existing, and its contents are not inspected.
		return (rs.size() != 0);
	}

	/**
	 * Retrieves a list of configuration IDs based on the type.
	 * @param type type of the configuration
	 * @return List of configuration IDs matching type, sorted by name
	 */
	public final List queryConfigurations(short type) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: queryConfigurations called "
					+ "with parameter(s) type = \""
					+ type + "\".",
				true,
				256);
		Query query = new Query(ConfigurationIdFields, new StringBuffer().append(Configuration.type).append(" = ?").toString());
		query.setShort(0, type);

		// Ascending by name, as the method contract promises.
		query.addSortByColumn(Configuration.name, true);

		RecordSet rs = queryConfigurations(query);

		// No match gives an empty list, never null.
		List result = new ArrayList(rs.size());
		for (int i = 0; i < rs.size(); i++)//ConfigurationId
			result.add(new ConfigurationId(rs.getKey(i, 0), rs.getString(i, 1)));

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: queryConfigurations ended", true, 256);

		return result;
	}

	/**
	 * Retrieves a configuration based on name and type.
	 * @param name name of the configuration
	 * @param type type of the configuration
	 * @return matching configuration, or <code>null</code> if none
	 */
	public final Configuration queryConfiguration(short type, String name) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: queryConfigurations called "
					+ "with parameter(s) type = \""
					+ type
					+ "\" "
					+ ";name = \""
					+ name
					+ "\".",
				true,
				256);

		// Both type and name must match. Placeholders bind in order: type at 0, name at 1.
		Query query =
			new Query(
				Configuration.allFields,
				new StringBuffer().append(Configuration.type).append(" = ? AND ").append(Configuration.name).append(" = ?").toString());
		query.setShort(0, type);
		query.setString(1, name);
		RecordSet rs = queryConfigurations(query);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: queryConfigurations ended", true, 256);
		// No match returns null rather than throwing. With several matches only the first row is
		// used.
		return rs.size() != 0 ? new Configuration(rs, 0) : null;
	}

	/**
	 * Retrieves the number of applicable configurations
	 * @param query query used to count configurations
	 * @return the number of applicable configurations
	 */
	public int queryConfigurationsCount(Query query) throws APIException {
		return fServer.queryCount("monitor.ConfigurationView", query);
	}

	/**
	 *@param query Query used to query <code>Configuration</code>s
	 *@param firstRecord The first record to be retrieved.
	 *@param numRecords The number of records to be retrieved.  -1 indicates all records.
	 */

	public RecordSet queryConfigurations(Query query, int firstRecord, int numRecords) throws APIException {
		return fServer.query("monitor.ConfigurationView", query, firstRecord, numRecords, 1);
	}

	public final RecordSet queryConfigurations(Query query) throws APIException {
		// Starts at the first record and returns all of them (-1).
		return queryConfigurations(query, 0, -1);
	}

	/**
	 * Special publiuc API, for updating public values and making sure of no
	 * duplication
	 * @param type
	 * @param name
	 * @param value
	 */
	public final Configuration addPublicConfiguration(short type, String name, byte[] value)
		throws APIException {

		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: addPublicConfiguration called "
					+ "with parameter(s) type = \""
					+ type
					+ "\" "
					+ "name = \""
					+ name
					+ "\".",
				true,
				256);

		// Looks up by type and name first, so a repeated call updates the stored value instead of
		// adding a second configuration with the same type and name.
		Configuration config = queryPublicConfiguration(type, name);
		if (config != null) {
			Logger.audit("configuration already exist");
			// Only the value changes. Key, userId, type and name are written back as read, and the
			// caller gets this same updated object.
			config.setValue(value);
			updateConfiguration(config);
			return config;
		} else
			return addConfiguration(type, name, value);
	}

	/**
	 * Retrieves the specified type and name public configuration.
	 * @param name name of the configuration
	 * @param type type of the configuration
	 */
	public final Configuration queryPublicConfiguration(short type, String name) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: queryPublicConfiguration called "
					+ "with parameter(s) type = \""
					+ type
					+ "\" "
					+ "name = \""
					+ name
					+ "\".",
				true,
				256);

		Query query =
			new Query(
				Configuration.allFields,
				new StringBuffer().append(Configuration.type).append(" = ? AND ").append(Configuration.name).append(" = ?").toString());
		query.setShort(0, type);
		query.setString(1, name);

		// No public flag is applied in this query, so which rows count as public depends on the
		// type the caller passes.
		RecordSet rs = queryPublicConfigurations(query);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: queryPublicConfiguration ended", true, 256);

		// Returns null on no match, which lets addPublicConfiguration choose between update and
		// add.
		return rs.size() != 0 ? new Configuration(rs, 0) : null;
	}

	/**
	 * API retrieves all public configurations of the specified type.
	 * @param type the specied type
	 */
	public final List queryPublicConfigurations(short type) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: queryPublicConfiguration called "
					+ "with parameter(s) type = \""
					+ type
					+ "\".",
				true,
				256);
		Query query = new Query(ConfigurationIdFields, new StringBuffer().append(Configuration.type).append(" = ?").toString());
		query.setShort(0, type);

		query.addSortByColumn(Configuration.name, true);

		RecordSet rs = queryPublicConfigurations(query);

		List result = new ArrayList(rs.size());
		for (int i = 0; i < rs.size(); i++)//ConfigurationId
			result.add(new ConfigurationId(rs.getKey(i, 0), rs.getString(i, 1)));

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: queryPublicConfiguration ended", true, 256);

		return result;
	}

	/**
	 * Counts the public configurations of the specified type.
	 * @param type the specified type
	 * @return the number of matching configurations
	 * @throws APIException
	 */
	public final int queryPublicConfigurationsCount(short type) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"ConfigurationManager: queryPublicConfigurationsCount called "
					+ "with parameter(s) type = \""
					+ type
					+ "\".",
				true,
				256);

		Query query = new Query(ConfigurationIdFields, new StringBuffer().append(Configuration.type).append(" = ?").toString());
		query.setShort(0, type);

		if (Logger.categoriesEnabled(256))
			Logger.debug("ConfigurationManager: queryPublicConfigurationsCount ended", true, 256);

		// Counts over the view using the type condition alone. No paging or sort applies.
		return fServer.queryCount("monitor.ConfigurationView", query);
	}

	/** Query to retrieve public configuration
	 */
	public final RecordSet queryPublicConfigurations(Query query) throws APIException {
		return queryPublicConfigurations(query, 0, -1);
	}

	/**
	 *@param query Query used to query configuration
	 *@param firstRecord The first record to be retrieved.
	 *@param numRecords The number of records to be retrieved.  -1 indicates all records.
	 */
	public final RecordSet queryPublicConfigurations(Query query, int firstRecord, int numRecords) throws APIException {
		return fServer.query("monitor.ConfigurationView", query, firstRecord, numRecords, 1);
	}

	public abstract Properties getSystemProperties() throws APIException;

	public abstract void setSystemProperties(Properties props) throws APIException;

	public abstract String getSystemProperty(String propertyName, String defaultValue) throws APIException;

	/**
	 * A missing property yields null, because null is passed as the default.
	 */
	public String getSystemProperty(String propertyName) throws APIException {
		return getSystemProperty(propertyName, null);
	}

	public void setSystemProperty(String name, String value) throws APIException {
		if (Logger.categoriesEnabled(256))
			Logger.debug(
				"LocalConfigurationManager: setSystemProperty called "
					+ "with parameter(s) name = \""
					+ name
					+ "\"; value = "
					+ value,
				true,
				256);

		// Grants update rights on system properties for this single write.
		SystemPropertiesPermission permission = new SystemPropertiesPermission(SystemPropertiesPermission.update);

		// The SET list holds only the value column and the condition renders as "~name~ = ?". So
		// the value binds at index 0 and the property name at index 1.
		UpdateQuery query = new UpdateQuery(new Field[] { propertyValue }, new StringBuffer().append(propertyName).append(" = ?").toString());
		query.setString(0, value);
		query.setString(1, name);

		// Matches the row by property name only.
		fServer.update("monitor.SysPropertiesTable", query, permission);

		if (Logger.categoriesEnabled(256))
			Logger.debug("LocalConfigurationManager: setSystemProperty returned ", true, 256);
	}

	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";

	/**
	 * Codes stored in the type column and passed to the query methods. The comments mark 4 and 5
	 * as the public forms of BM and WF.
	 */
	static public final short CONFIG_TYPE_BM = 1;
	static public final short CONFIG_TYPE_SYSTEM = 2;
	static public final short CONFIG_TYPE_WF = 3;
	static public final short CONFIG_TYPE_PUBLIC_BM = 4; // public BM configuration
	static public final short CONFIG_TYPE_PUBLIC_WF = 5; // public WF configuration

	/**
	 * Columns of the system properties table, used here by setSystemProperty to build its update.
	 */
	protected static final Field propertyName = new Field(Types.STRING, "name");
	protected static final Field propertyValue = new Field(Types.STRING, "value");

	////////////////////////
	// Instance Variables //
	////////////////////////

	private MonitorServer fServer;

}
