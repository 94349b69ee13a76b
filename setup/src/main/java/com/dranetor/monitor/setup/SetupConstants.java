package com.dranetor.monitor.setup;

/**
 * 
 * Class file for SetupConstants.java
 * <p>Interface that holds all the global variables used by the installer.</p>
 * <p>The global variables include version constants.</p>
 *  
 */
public interface SetupConstants {
	/**
	 * WebSphere Application Server 4 version
	 */
	public static final String WAS_4_VERSION = "was_4.0";  //$NON-NLS-1$
	
	/**
	 * WebSphere Application Server 5 version
	 */
	public static final String WAS_5_VERSION = "was_5.0";  //$NON-NLS-1$

	/**
	 * WebSphere Application Server 6 version
	 */
	public static final String WAS_6_VERSION = "was_6.0";  //$NON-NLS-1$

    /**
     * WebSphere Process Server 5 version prefix
     */
    public static final String WPS_5_VERSION = "wps_5.";  //$NON-NLS-1$

    /**
     * WebSphere Process Server 4 version prefix
     */
    public static final String WPS_4_VERSION = "wps_4.";  //$NON-NLS-1$

}
