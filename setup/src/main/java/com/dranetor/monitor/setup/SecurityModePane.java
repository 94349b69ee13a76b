package com.dranetor.monitor.setup;

/**
 * The <code>SecurityModePane</code> class extends the class
 * <code>HDescriptiveUserInput</code>. This class allows the user to choose the
 * Security Mode in which the monitor will run.
 */
public class SecurityModePane extends HDescriptiveUserInput {

	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Starts as an empty string rather than null, so callers can compare it directly without a
	 * null check before the user makes a choice.
	 */
	private String securityMode = "";

	/**
	 * Getter for securityMode.
	 * 
	 * @return Returns the securityMode.
	 */
	public String getSecurityMode() {
		return securityMode;
	}

	/**
	 * Setter for securityMode.
	 * 
	 * @param securityMode
	 *            The securityMode to set.
	 */
	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}
}
