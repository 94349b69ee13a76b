package com.dranetor.monitor.setup;

/**
 * The <code>PortalConfigPanel</code> class extends the class
 * <code>HDescriptiveUserInput</code>
 */
public class PortalConfigPanel extends HDescriptiveUserInput 
{
	/**
	 * Portal version token set by PortalValidator, "wps_4." or "wps_5."; null until validation
	 * gets that far.
	 */
	private String fPortalVersion = null;

	/**
	 * Getter for portalVersion.
		 @return Returns the portalVersion.
	 */
	public String getPortalVersion() {
		return fPortalVersion;
	}

	/**
	 * Setter for portalVersion.
		 @param portalVersion The portalVersion to set.
	 */
	public void setPortalVersion(String portalVersion) {
		fPortalVersion = portalVersion;
	}

}
