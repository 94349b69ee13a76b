// Stand-in for the InstallShield FlowLabel: the label of an input field.
package com.installshield.wizard.awt;

import java.awt.Label;

public class FlowLabel extends Label {
	public FlowLabel(String text) {
		super(text);
	}
}
