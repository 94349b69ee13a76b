package com.dranetor.monitor.setup;

import com.installshield.wizardx.panels.GenericUserInputPanel;

/**
 * 
 * Class file for WAS6Validator.java
 *
 */
public class WAS6Validator extends WAS5Validator {

	public WAS6Validator() {
		super();
	}

	/**
	 * Validates the WebSphere input entered in the given panel
	 * the same way as for WebSphere 5.
	 *
	 * @param userPanel The panel holding the user input.
	 * @return true if the input is valid.
	 */
	public boolean validate(GenericUserInputPanel userPanel) {
		// Runs the same checks as WebSphere 5, including the SOAP port and server name checks.
		return super.validate(userPanel);
	}
}
