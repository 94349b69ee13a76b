/*
 * Holds the fully qualified names, schema then object, of the database tables and views the
 * monitor code works with, as string constants. The monitor schema carries core process,
 * organization, event, queue and access tables plus one lock table per component, while the
 * eventQueue schema carries audit-trail and container data. MonitorServer implements this
 * interface, so its subclasses can pass these names straight to its insert, update, delete, query
 * and queryCount methods.
 */
package com.dranetor.monitor.api;

/**
 * Meta data model. Defines names of tables and views.
 */
public interface MetaModel {

    public final static String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
                                                                                                

	/* monitor schema tables */
	public final static String OrgUnitTable = "monitor.OrgUnitTable";
	public final static String OrganizationTable = "monitor.OrganizationTable";
	public final static String EmployeeTable = "monitor.EmployeeTable";
	public final static String ProcessTable = "monitor.ProcessTable";
	public final static String ProcessModelTable = "monitor.ProcessModelTable";
	public final static String ActivityTable = "monitor.ActivityTable";
	public final static String ProcessInstanceTable = "monitor.ProcessInstanceTable";
	public final static String ActivityInstanceTable = "monitor.ActivityInstanceTable";
	public final static String WorkitemTable = "monitor.WorkitemTable";
	public final static String ProcessDataTable = "monitor.ProcessDataTable";
	public final static String VariablesTable = "monitor.VariablesTable";
	public final static String ConfigurationTable = "monitor.ConfigurationTable";
	public final static String NotificationTable = "monitor.NotificationTable";
	/**
	 * Unlike the tables above it, SysPropertiesTable and every monitor table declared after it
	 * have no matching view constant in this interface.
	 */
	public final static String SysPropertiesTable = "monitor.SysPropertiesTable";
	// synchronization events and their data
	public final static String EventsTable = "monitor.EventsTable";
	public final static String EventsDataTable = "monitor.EventsDataTable";
	/**
	 * The next constant, AgentsTable, holds "monitor.AgentTable" with a singular stem, so the
	 * value, not the constant's name, is the table name.
	 */
	public final static String DelayedEventsTable = "monitor.DelayedEventsTable";
	// agents and inbound/outbound queue management
	public final static String AgentsTable = "monitor.AgentTable";
	public final static String QueuesTable = "monitor.QueuesTable";
	public final static String MBEventsTable = "monitor.MBEventsTable";
	// access control
	public final static String RoleTable = "monitor.RoleTable";
	// Cx flow sync event
	public final static String CxFlowEventRecordsTable = "monitor.CxFlowEventRecordsTable";

	/* locking */
	public final static String EBLockTable = "monitor.lockTable";
	/**
	 * From here on the lock-table values use a lower-case stem, e.g. "monitor.mqwflockTable", so
	 * they don't mirror their constant names; keep a value unchanged when renaming a constant.
	 */
	public final static String MQWFLockTable = "monitor.mqwflockTable";
	public final static String WMQILockTable = "monitor.wmqilockTable";
	public final static String ICSLockTable = "monitor.icslockTable";
	public final static String CleanupLockTable = "monitor.cleanuplockTable";
	public final static String NotifyLockTable = "monitor.notifylockTable";

	/* EventQueue schema tables */
	public final static String AuditTrailTable = "eventQueue.AuditTrailTable";
	/**
	 * Each eventQueue table has a view with the same stem at the end of this interface, e.g.
	 * MQProcessDataTable and MQProcessDataView.
	 */
	public final static String MQProcessDataTable = "eventQueue.MQProcessDataTable";
	public final static String ContainerDetailsTable = "eventQueue.ContainerDetailsTable";

	/* monitor schema views */
	public final static String OrgUnitView = "monitor.OrgUnitView";
	/**
	 * Views share the stem of a monitor table above, ending in View instead of Table;
	 * MonitorServer's query and queryCount take a view name such as these, while insert, update
	 * and delete take a table name.
	 */
	public final static String OrganizationView = "monitor.OrganizationView";
	public final static String EmployeeView = "monitor.EmployeeView";
	public final static String ProcessView = "monitor.ProcessView";
	public final static String ProcessModelView = "monitor.ProcessModelView";
	public final static String ActivityView = "monitor.ActivityView";
	public final static String ProcessInstanceView = "monitor.ProcessInstanceView";
	public final static String ActivityInstanceView = "monitor.ActivityInstanceView";
	public final static String WorkitemView = "monitor.WorkitemView";
	public final static String ProcessDataView = "monitor.ProcessDataView";
	public final static String VariablesView = "monitor.VariablesView";
	public final static String NotificationView = "monitor.NotificationView";
	public final static String ConfigurationView = "monitor.ConfigurationView";
	/* EventQueue schema views */
	public final static String AuditTrailView = "eventQueue.AuditTrailView";
	public final static String MQProcessDataView = "eventQueue.MQProcessDataView";
	public final static String ContainerDetailsView = "eventQueue.ContainerDetailsView";
}
