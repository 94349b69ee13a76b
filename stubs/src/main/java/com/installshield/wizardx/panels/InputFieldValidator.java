// Stand-in for the InstallShield InputFieldValidator: checks one field's value (the field, its
// value as text, the panel).
package com.installshield.wizardx.panels;

public interface InputFieldValidator {
	boolean validate(Object target, String value, GenericUserInputPanel panel);
}
