// Stand-in for the InstallShield AWTProgressRenderer: a progress renderer shown as an AWT component.
package com.installshield.wizard.awt;

import com.installshield.wizard.ProgressRenderer;

import java.awt.Component;

public interface AWTProgressRenderer extends ProgressRenderer {
	Component getComponent();
}
