// Stand-in for the InstallShield GenericInputField: a named input field of a user input panel. It
// keeps its value as String[]; once its components are made (createUI: a FlowLabel and the input)
// the value is read from them.
package com.installshield.wizardx.panels;

import com.installshield.wizard.awt.FlowLabel;

import java.awt.FlowLayout;
import java.awt.Panel;

public class GenericInputField extends Panel {

	private String caption = "";
	private String validator = null;
	protected String[] value = new String[] { "" };
	protected boolean uiCreated = false;

	public GenericInputField() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** Class name of an InputFieldValidator run on exit of the panel, or null. */
	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

	public Object getValue() {
		if (uiCreated)
			value = readInput();
		return value;
	}

	public String getValueAsText() {
		String[] v = (String[]) getValue();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < v.length; i++) {
			if (i > 0)
				b.append(',');
			b.append(v[i]);
		}
		return b.toString();
	}

	public void setValueAsText(String text) {
		value = new String[] { text };
		if (uiCreated)
			writeInput(value);
	}

	public void setDefaultValue(String text) {
		setValueAsText(text);
	}

	public void createUI() {
		if (uiCreated)
			value = readInput();
		removeAll();
		add(new FlowLabel(caption));
		createInput();
		uiCreated = true;
		writeInput(value);
	}

	protected void createInput() {
	}

	protected String[] readInput() {
		return value;
	}

	protected void writeInput(String[] v) {
	}
}
