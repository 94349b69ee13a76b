// Stand-in for the InstallShield WizardPanel: a bean with a content pane the wizard shows, laid
// out by a BorderLayout.
package com.installshield.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public class WizardPanel extends WizardBean {

	private Container contentPane = null;

	public Container getContentPane() {
		if (contentPane == null)
			contentPane = new Panel(new BorderLayout());
		return contentPane;
	}

	protected void initialize() {
	}

	protected void createUI(WizardBeanEvent event) {
	}

	public boolean entered(WizardBeanEvent event) {
		return true;
	}

	public boolean queryExit(WizardBeanEvent event) {
		return true;
	}

	public void execute(WizardBeanEvent event) {
	}

	/** What the wizard does to show a panel: initialize, createUI, entered. */
	public boolean show(WizardBeanEvent event) {
		initialize();
		createUI(event);
		return entered(event);
	}
}
