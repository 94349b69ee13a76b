// Stand-in for the InstallShield WizardBeanCondition: a condition attached to a wizard bean.
package com.installshield.wizard;

public abstract class WizardBeanCondition {

	private WizardBean wizardBean = null;

	protected abstract boolean evaluateTrueCondition();

	public abstract String defaultName();

	public abstract String describe();

	public WizardBean getWizardBean() {
		return wizardBean;
	}

	public void setWizardBean(WizardBean bean) {
		wizardBean = bean;
	}

	/** What the wizard calls. */
	public boolean evaluate() {
		return evaluateTrueCondition();
	}
}
