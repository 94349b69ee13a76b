// Stand-in for the InstallShield WizardBeanEvent: passed to beans, carries the wizard's user interface.
package com.installshield.wizard;

public class WizardBeanEvent {

	private final Wizard wizard;

	public WizardBeanEvent(Wizard wizard) {
		this.wizard = wizard;
	}

	public Object getUserInterface() {
		return wizard.getUI();
	}
}
