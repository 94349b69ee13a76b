/*
 * Copies the version the user entered in the panel's "wasVersion" field into a static field of
 * WASValidator and always accepts the panel.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

/**
 *  Gets the WAS version
 */
public class WASVersionGetter implements GenericUserInputPanelValidator {
	/**
	 * Validates input panel
	 */
	public boolean validate(GenericUserInputPanel panel) {
		GenericInputField wasVersionField = panel.getInputField("wasVersion");
		// The field value is cast to a String array and only its first element is kept.
		WASValidator.setWasVersion(((String[]) wasVersionField.getValue())[0]);
		return true;
	} //validate()
}
