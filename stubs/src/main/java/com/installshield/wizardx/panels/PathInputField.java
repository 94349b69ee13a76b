// Stand-in for the InstallShield PathInputField: a text field with a Browse button.
package com.installshield.wizardx.panels;

import java.awt.Button;

public class PathInputField extends TextInputField {

	protected void createInput() {
		super.createInput();
		add(new Button("Browse..."));
	}
}
