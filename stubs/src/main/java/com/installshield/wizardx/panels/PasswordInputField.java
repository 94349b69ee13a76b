// Stand-in for the InstallShield PasswordInputField: a text field that hides what is typed.
package com.installshield.wizardx.panels;

public class PasswordInputField extends TextInputField {

	protected void createInput() {
		super.createInput();
		text.setEchoChar('*');
	}
}
