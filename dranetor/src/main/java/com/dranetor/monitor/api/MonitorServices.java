/*
 * Declares bit-flag codes for monitor service components; each is a distinct power of two, so
 * codes can be OR-ed into one mask.
 */
package com.dranetor.monitor.api;

public interface MonitorServices {

	final static String COPYRIGHT = MonitorServer.COPYRIGHT; 

	final public int WMQI_CONNECTOR = 1; 
	final public int ICS_CONNECTOR = 2; 
	final public int MQWF_CONNECTOR = 4;
	final public int QUEUE_CONTROL = 8;
	final public int EVENT_PROCESSOR = 16; 
	final public int NOTIFICATION = 32; 
	final public int CLEANUP = 64; 

}
