/*
 * Lays out a TextInput's label and text field side by side in one GridBagLayout row, with the
 * field taking the spare width. Text and label getters and setters pass straight through to those
 * components, and addToGridBagPanel places the same components in another panel's grid instead.
 */
package com.dranetor.monitor.setup.ui;

import java.awt.Insets;
import java.awt.Panel;

public class TextInputPanel extends Panel {

	private com.dranetor.monitor.setup.ui.TextInput fTextInput = null;
	/**
	 * When masked is true, typed characters are shown as '*'.
	 */
	public TextInputPanel(String label, boolean masked) {

		// Runs the one-argument constructor first so that fTextInput exists before the echo
		// character is set.
		this(label);

		// mask the input, e.g. for passwords
		if (masked) {
			this.fTextInput.txtFld.setEchoChar('*');
		}
	}

	public TextInputPanel(String label) {

		fTextInput = new com.dranetor.monitor.setup.ui.TextInput(label);

		setLayout(new java.awt.GridBagLayout());

		// The label sits in column 0 with no fill, padded internally by 22 pixels of width and 4
		// of height.
		add(
			fTextInput.label,
			new java.awt.GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				java.awt.GridBagConstraints.NORTHWEST,
				java.awt.GridBagConstraints.NONE,
				new Insets(3, 3, 3, 3),
				22,
				4));

		// weightx 1 with horizontal fill gives the field all extra width.
		add(
			fTextInput.txtFld,
			new java.awt.GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				java.awt.GridBagConstraints.NORTHWEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new Insets(3, 3, 3, 3),
				0,
				0));
	}

	public void setText(String text) {
		fTextInput.txtFld.setText(text);
	}

	public String getText() {
		return fTextInput.txtFld.getText();
	}

	public void setLabel(String label) {
		fTextInput.label.setText(label);
	}

	public String getLabel() {
		return fTextInput.label.getText();
	}

	/**
	 * An AWT component has one parent, so adding the label at (x, y) and the field at (x + 1, y)
	 * to p removes them from tip.
	 */
	public static void addToGridBagPanel(Panel p, TextInputPanel tip, int x, int y) {

		p.add(
			tip.fTextInput.label,
			ConstraintsFactory.getLabelConstraints(x, y));

		p.add(tip.fTextInput.txtFld, ConstraintsFactory.getTxtFldConstraints(x + 1, y));
	}
}
