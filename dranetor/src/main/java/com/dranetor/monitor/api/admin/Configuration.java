package com.dranetor.monitor.api.admin;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

/**
 * Methods for manipulating Configuration
 */
public class Configuration
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	public static final Field key    = new Field(Types.KEY, "key");
	public static final Field userId = new Field(Types.STRING,  "user");
	public static final Field type   = new Field(Types.SHORT,  "type");
	
	public static final Field name	  = new Field(Types.STRING,  "name");
	public static final Field value  = new Field(Types.BLOB, "configValues");

	/**
	 * Same order as the row read in Configuration(RecordSet, int): key, user, type, name, value.
	 */
	public static final Field[] allFields =
	{	key, userId, type, name, value	};
		
	/** The Column key of the record */
	private String fKey;
	/** The configuration owner */
	private String fUserId;
	/** The type of the configuration */
	private short fType;

	/** The name of the configuration */
	private String fName;
	/** The value of the configuration */
	private byte[] fValue;

	/**
	 * Builds the object from row i of the record set, one getter per field in allFields.
	 */
	public Configuration(RecordSet rs, int i)
	{
		this(
			rs.getKey(i, key),
			rs.getString(i, userId),
			rs.getShort(i, type),

			rs.getString(i, name),
			rs.getBlob(i, value)
		);
	}

	public Configuration(
		String key,
		String userId, short type,
		
		String name,
		byte[] value)
	{
		fKey = key;
		fUserId = userId;
		fType = type;
		
		fName = name;
		// The array is stored and later returned as given, not copied. Caller changes show through
		// getValue().
		fValue = value;
	}

	/** Return the configuration id. */
	public ConfigurationId getId() {
		// A new id is built on each call. After setName, the id carries the new name, while ids
		// returned earlier keep the old one.
		return new ConfigurationId(fKey, fName);
	}

	/** Return the configuration owner. */
	public String getUserId() { return fUserId; }
	/** Return the configuration type. */
	public short getType() {
		return fType;
	}

	/** Set the name of the configuration. */
	public void setName(String name) { fName = name; }
	/** Return the name of the configuration. */
	public String getName() { return fName; }

	/** Set the value of the configuration. */
	public void setValue(byte[] value) { fValue = value; }
	/** Return the value of the configuration. */
	public byte[] getValue() { return fValue; }
}
