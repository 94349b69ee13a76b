// Stand-in for the InstallShield AWTWizardUI: the wizard's window, made on first use when there is
// a display (null when headless).
package com.installshield.wizard.awt;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

public class AWTWizardUI {

	private Frame frame = null;

	public Frame getFrame() {
		if (frame == null && !GraphicsEnvironment.isHeadless())
			frame = new Frame("Wizard");
		return frame;
	}
}
