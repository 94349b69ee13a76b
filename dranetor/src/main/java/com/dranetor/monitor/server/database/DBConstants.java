/*
 * Defines string keys, all under the monitor.db prefix, that name database settings for the
 * monitor and its event queue. Each constant holds a key name, not a setting's value. One group
 * names the schema and tablespace, a second group does the same for the event queue, and a third
 * group under monitor.db.tablespaces names tablespaces per data area.
 */
package com.dranetor.monitor.server.database;

/**
 * Constants for the database access.
 * 
 * 
 */
public interface DBConstants  {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Keys for the monitor's own schema and tablespace.
	 */
	public static final String MONITOR_SCHEMA = "monitor.db.schema";
	public static final String MONITOR_TABLESPACE = "monitor.db.tablespace"; 

	
	/**
	 * The event queue has separate schema and tablespace keys, so it can be set apart from the
	 * monitor keys above.
	 */
	public static final String EVENTQUEUE_SCHEMA = "monitor.db.eqSchema"; 
	public static final String EVENTQUEUE_TABLESPACE = "monitor.db.eqTablespace"; 
	
	/** monitor.db.tablespaces.* */
	public static final String AdminTables = "monitor.db.tablespaces.adminTables";
	/**
	 * Most data areas have a Tables key and an Indexes key. Constants ending in Lob name
	 * tablespaces for LOB data per kind of large column.
	 */
	public static final String AdminIndexes = "monitor.db.tablespaces.adminIndexes";
	public static final String ModelTables = "monitor.db.tablespaces.modelTables";
	public static final String ModelIndexes = "monitor.db.tablespaces.modelIndexes";
	public static final String ProcessInstTables = "monitor.db.tablespaces.processInstTables";
	public static final String ProcessInstIndexes = "monitor.db.tablespaces.processInstIndexes";
	public static final String EventTables = "monitor.db.tablespaces.eventTables";
	public static final String EventIndexes = "monitor.db.tablespaces.eventIndexes";
	public static final String ProcessDataTables = "monitor.db.tablespaces.processDataTables";
	public static final String ProcessDataIndexes = "monitor.db.tablespaces.processDataIndexes";
	public static final String SecurityTables = "monitor.db.tablespaces.securityTables";
	public static final String SecurityIndexes = "monitor.db.tablespaces.securityIndexes";
	public static final String ProcessModelLob = "monitor.db.tablespaces.processModelLob";
	public static final String ConfigValuesLob= "monitor.db.tablespaces.configValuesLob";
    public static final String NotifyExtraDataLob = "monitor.db.tablespaces.notifyExtraDataLob";
    public static final String EventDataLob = "monitor.db.tablespaces.eventDataLob";
    public static final String DelayedEventDataLob = "monitor.db.tablespaces.delayedEventDataLob";
	/**
	 * The constant name MbBdDetailLob differs from its key text, which ends in mbDetailLob. Any
	 * settings source must use the key text.
	 */
	public static final String MbBdDetailLob = "monitor.db.tablespaces.mbDetailLob";
	public static final String DefaultTablespace = "monitor.db.tablespaces.defaultTablespace";
	/* for event queue */
	public static final String EqTables = "monitor.db.tablespaces.eqTables";
	/**
	 * Event queue tablespace keys use eq-prefixed names under the same monitor.db.tablespaces
	 * prefix.
	 */
	public static final String EqIndexes = "monitor.db.tablespaces.eqIndexes";
	public static final String ConDetailDataLob = "monitor.db.tablespaces.conDetailDataLob";
	
}
