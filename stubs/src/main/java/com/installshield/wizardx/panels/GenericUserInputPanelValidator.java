// Stand-in for the InstallShield GenericUserInputPanelValidator: checks a panel's fields on exit.
package com.installshield.wizardx.panels;

public interface GenericUserInputPanelValidator {
	boolean validate(GenericUserInputPanel panel);
}
