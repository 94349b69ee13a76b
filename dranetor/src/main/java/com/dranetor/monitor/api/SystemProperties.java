package com.dranetor.monitor.api;

/**
* This interface specifies the properties used by MQ Workflow Monitor that can be set <i>by administrators</i> via system property type.</p>
* 
* <p>All System Properties are associated with some category, as follows. </p>
* <ul> 
* <li> <b>SystemGlobal</b> - SystemGlobal properties are read and used as used as internal configuration settings. 
*      For these properties, the evaluation is dynamic.</li>
* <li> <b>MQWFIntegration</b> - MQWFIntegration properties are read and used by the MQ Workflow to MQ Workflow Monitor 
*      message transform. These properties are read and used during the initialization of the monitor server. 
*      To effect, you must restart the MQ Workflow Monitor Server.</li>
* <li> <b>EventCollector</b> - EventCollector properties are read and used during the initialization of the event collector. 
*      To effect, you must restart the MQ Workflow Monitor Server.</li>
* <li> <b>EventProcessor</b> - EventProcessor properties are read and used during the initialization of the event processor. To 
*      effect, you must restart the MQ Workflow Monitor Server. </li>
* <li> <b>ActionNotification</b> - Action Notification properties are read and used during the initialization of the action 
*      notification manager. To effect, you must restart the action notification manager. </li>
* <li> <b>MonitorServerLog</b> - MonitorServerLog properties are read and used during the initialization of the logging mechanism. 
*      To effect, you must restart the MQ Workflow Monitor Server. </li>
* <li> <b>WMQIProcessStatusAgent</b> - WMQIProcessStatusAgent properties are reread whenever the interval expires. You must 
*      restart the agent in order for the properties to take effect.</li>
* <li> <b>CleanupAgent</b> - The Interchange Status Monitor and the CleanupAgent keep the monitor server in sync with the MQ 
*      Workflow server. Once this sync is lost, the monitored process collects erroneous and/or missing data.</li>
* <li> <b>ActionNotification</b> - You can create action definitions based upon business process state transitions. Such state
*      transitions can occur as a process migrates between monitored organizations within your enterprise. See the online help 
*      for more information about specifying actions. Note, the settings in this category are user-based.</li>
* <li> <b>AuthorizationManager</b> - The monitor.security.* properties configure the MQ Workflow Monitor security provider.</li>
* </ul>
*/
public interface SystemProperties
{

//-----------------------------------------------------------------------------------------
// MQWFIntegration properties
//-----------------------------------------------------------------------------------------

/**
 *<b>MQWFIntegration</b>: MQ Workflow Locator Server port number and host name
 */
	public final static String MQ_LOCATOR = "monitor.mqwf.locator";

/**
 *<b>MQWFIntegration</b>: MQ Workflow agent name.
 */
	public final static String MQ_AGENT = "monitor.mqwf.agent";

/**
 *<b>MQWFIntegration</b>: MQ Workflow system name.
 */
	public final static String MQ_SYSTEM = "monitor.mqwf.system";

/**
 *<b>MQWFIntegration</b>: MQ Workflow system group name.
 */
	public final static String MQ_SYSTEM_GROUP = "monitor.mqwf.sysGroup";

/**
 *<b>MQWFIntegration</b>: MQ Workflow MQBody encoding.
 */
	public final static String MQ_ENCODING = "monitor.mqwf.encoding";

/**
 *<b>ActionNotification</b>: Action Notification: SMTP server host name.
 */
	public final static String NOTIFICATION_SMTP_HOST = "monitor.notification.host";

/**
 *<b>ActionNotification</b>: Action Notification: SMTP sender's address.
 */
	public final static String NOTIFICATION_SMTP_SENDER = "monitor.notification.sender";

/**
 *<b>ActionNotification</b>: Name of process to be started by the notification mechanism.
 */
	public final static String NOTIFICATION_PROCESS_NAME = "monitor.notification.processName";

/**
 *<b>ActionNotification</b>: MQ Workflow User ID for execution of the notified process (for message encoding).
 */
	public final static String NOTIFICATION_USER_ID = "monitor.notification.user";

/**
 *<b>ActionNotification</b>: MQ Workflow password for for execution of the notified process (for message encoding).
 */
	public final static String NOTIFICATION_PASSWORD = "monitor.notification.password";
        
/**
 *<b>ActionNotification</b>: MQ Workflow credentials for for execution of the notified process (for security provider).
 */
	public final static String NOTIFICATION_CREDENTIALS = "monitor.notification.credentials";

//-----------------------------------------------------------------------------------------
// SystemGlobal
//-----------------------------------------------------------------------------------------

/**
 *<b>SystemGlobal</b>: Refresh rate for the MQ Workflow Monitor application.
 */
	public final static String REFRESH_RATE = "monitor.client.refreshRate";

/**
 *<b>CleanupAgent</b>: Refresh rate for the work instance cleanup agent. The interval is in seconds.
 */
	public final static String CLEANUP_AGENT_REFRESH_RATE = "monitor.cleanup.rate";


/**
 *<b>ActionNotification</b>: Refresh rate for the time based notification processor. The interval is in seconds.
 */
	public final static String TIME_BASED_NOTIFICATION_REFRESH_RATE = "monitor.notification.refreshRate";


//-----------------------------------------------------------------------------------------
// EventProcessor
//-----------------------------------------------------------------------------------------
/**
 *<b>EventProcessor</b>: Minimum sleep time. The interval is in seconds.
 */
	public final static String MINIMUM_EVENT_PROCESSOR_WAIT  = "monitor.eventProcessor.minWait";

/**
 *<b>EventProcessor</b>: Maximum sleep time. The interval is in seconds.
 */
	public final static String MAXIMUM_EVENT_PROCESSOR_WAIT  = "monitor.eventProcessor.maxWait";


//-----------------------------------------------------------------------------------------
// EventCollector
//-----------------------------------------------------------------------------------------

/**
 *<b>EventCollector</b>: Limit of events that can be processed at one time.
 */
	public final static String EVENTS_COUNT  = "monitor.eventCollector.eventsCount";


//-----------------------------------------------------------------------------------------
// SystemGlobal
//-----------------------------------------------------------------------------------------

/**
 * SystemGlobal: URI for indirect ejb calling
 */
	public final static String INDIRECT_EJB_CALL_URL  = "monitor.indirectEjbCall";

// ----------------------------------------------------------------------------------------
//                      AuthorizationManager
// ----------------------------------------------------------------------------------------

/**
 *<b>AuthorizationManager</b>: security mode.
 */
	public final static String SECURITY_MODE = "monitor.security.mode";

//-----------------------------------------------------------------------------------------
// MonitorServerLog
//-----------------------------------------------------------------------------------------

/**
 *<b>MonitorServerLog</b>: Debugging log level for messages in stderr.
 */
	public final static String DEBUG_LEVEL = "monitor.debug.level";

/**
 *<b>MonitorServerLog</b>: Debugging trace categories in stderr.
 */
	public final static String DEBUG_CATEGORY = "monitor.debug.category";

/**
 * SystemGlobal: installation directory.
 */
	public final static String INSTALL_DIRECTORY = "monitor.install.directory";

/**
<b>EventProcessor</b>: number of processors
 */
	public final static String PROCESSOR_COUNT = "monitor.eventProcessor.count";


//-----------------------------------------------------------------------------------------
// Service availability
//-----------------------------------------------------------------------------------------
/**
 *<b>WMQIStatus</b>: Indicates whether the WMQI Process Status Agent Service is available.
 */
	public final static String WMQI_ENABLED = "monitor.wmqi.enabled";

/**
 *<b>MQWFStatus</b>: Indicates whether MQ Workflow Monitor Services are available.
 */
	public final static String MQWF_ENABLED = "monitor.mqwf.enabled";

/**
 *<b>ICSStatus</b>: Indicates whether the ICS Process Status Agent Service is available.
 */
	public final static String ICS_ENABLED = "monitor.ics.enabled";

/**
 *<b>AuthorizationManager</b>: LDAP server URL.
 */
	public final static String MONITOR_SEC_LDAP_URL = "monitor.security.ldap.url";

/**
 *<b>AuthorizationManager</b>: LDAP bind DN.
 */
	public final static String MONITOR_SEC_LDAP_DN = "monitor.security.ldap.dn";
        
/**
 *<b>AuthorizationManager</b>: LDAP bind password.
 */
	public final static String MONITOR_SEC_LDAP_PASSWORD = "monitor.security.ldap.password";
        
/**
 *<b>AuthorizationManager</b>: LDAP naming attribute.
 */
	public final static String MONITOR_SEC_LDAP_NAMING_ATTR = "monitor.security.ldap.naming.attr";
        
/**
 *<b>AuthorizationManager</b>: LDAP root.
 */
	public final static String MONITOR_SEC_LDAP_ROOT = "monitor.security.ldap.root";
        
/**
 *<b>AuthorizationManager</b>: LDAP DN attribute id.
 */
	public final static String MONITOR_SEC_LDAP_DN_ATTR_ID = "monitor.security.ldap.dn.attr.id";
        

}
