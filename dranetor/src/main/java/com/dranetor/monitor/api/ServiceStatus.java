package com.dranetor.monitor.api;

/** Represents the availability and operational status for key components of the MQ
Workflow monitor server.
<br>
Each boolean value returned by this class will indicate whether or not one of the
following processes is working normally:
<ul>
<li><b>WMQIStatus</b> - WMQI Process Monitor</li>
<li><b>MQWFStatus</b> - MQ Workflow Monitor Process</li>
<li><b>ICSStatus</b> - Interchange Status Monitor Process</li>
<li><b>ProcessorStatus</b> - Event Processor</li>
<li><b>NotificationStatus</b> - Notification Processor</li>
<li><b>CleanupStatus</b> - Cleanup Agent</li>
<li><b>QueueControlStatus</b> - Queue Control Service</li>
</ul>
*/
public class ServiceStatus implements java.io.Serializable
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Every flag starts false, so a new instance reports all services as not working until each
     * setter is called.
     */
    private boolean fWMQIStatus;
    private boolean fICSStatus;
    private boolean fMQWFStatus;
    private boolean fQueueControlStatus;
    private boolean fProcessorStatus;
    private boolean fNotificationStatus;
    private boolean fCleanupStatus;

                                
    /**
     * Plain setters and getters with no validation. The class is Serializable, so an instance can
     * be sent as a value, for example to a client.
     */
    public void setWMQIStatus(boolean status) {fWMQIStatus = status;}
    public boolean getWMQIStatus(){return fWMQIStatus;}
    public void setMQWFStatus(boolean status) { fMQWFStatus = status;}
    public boolean getMQWFStatus(){return fMQWFStatus;}
    public void setICSStatus(boolean status){fICSStatus = status;}
    public boolean getICSStatus(){return fICSStatus;}
    public void setProcessorStatus(boolean status){fProcessorStatus = status;}
    public boolean getProcessorStatus(){return fProcessorStatus;}
    public void setNotificationStatus(boolean status){fNotificationStatus = status;}
    public boolean getNotificationStatus(){return fNotificationStatus;}
    public void setCleanupStatus(boolean status){ fCleanupStatus = status;}
    public boolean getCleanupStatus(){return fCleanupStatus;}
    public void setQueueControlStatus(boolean status){ fQueueControlStatus = status;}
    public boolean getQueueControlStatus(){return fQueueControlStatus;}
}
