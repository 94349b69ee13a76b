// Stand-in for the InstallShield TextInputField: a field with a text box.
package com.installshield.wizardx.panels;

import java.awt.TextField;

public class TextInputField extends GenericInputField {

	protected TextField text = null;

	protected void createInput() {
		text = new TextField(30);
		add(text);
	}

	protected String[] readInput() {
		return new String[] { text.getText() };
	}

	protected void writeInput(String[] v) {
		text.setText(v.length > 0 ? v[0] : "");
	}
}
