/*
 * Copies the version the user entered in the panel's "ndVersion" field into a static field of
 * WASNDValidator and always accepts the panel.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

/**
 *  Gets the WAS ND version
 */
public class WASNDVersionGetter implements GenericUserInputPanelValidator {
	/**
	 * Validates input panel
	 */
	public boolean validate(GenericUserInputPanel panel) {
		GenericInputField ndVersionField = panel.getInputField("ndVersion");
		// The field value is cast to a String array and only its first element is kept.
		WASNDValidator.setNDVersion(((String[]) ndVersionField.getValue())[0]);
		return true;
	} //validate()

}
