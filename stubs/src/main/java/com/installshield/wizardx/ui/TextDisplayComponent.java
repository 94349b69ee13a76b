// Stand-in for the InstallShield TextDisplayComponent: a text shown in a read-only text area. The
// area is made by createComponentUI, so the component can be made and filled without a display.
// The display type, border and wizard container are taken and not used: the text shows as plain text.
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;
import java.awt.TextArea;

public class TextDisplayComponent extends Panel {

	private String text = "";
	private TextArea area = null;

	public TextDisplayComponent() {
		super(new BorderLayout());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (area != null)
			area.setText(this.text);
	}

	public void setDisplayType(int type) {
	}

	public void setShowBorder(boolean show) {
	}

	public void setAWTWizardContainer(Container c) {
	}

	public void createComponentUI() {
		if (area == null) {
			area = new TextArea(text, 5, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
			area.setEditable(false);
			add(area, BorderLayout.CENTER);
		}
	}
}
