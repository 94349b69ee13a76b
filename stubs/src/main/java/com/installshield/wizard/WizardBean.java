// Stand-in for the InstallShield wizard runtime's WizardBean: the base of every bean the wizard
// host drives. Only the members the setup beans use.
package com.installshield.wizard;

import java.net.URL;

public class WizardBean {

	private Wizard wizard = null;
	private String beanId = null;

	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public WizardTree getWizardTree() {
		return wizard.getWizardTree();
	}

	/** Resolves $W(bean.property) through the bean's wizard, or else the wizard that is running. */
	public String resolveString(String value) {
		Wizard w = wizard != null ? wizard : Wizard.running;
		return w == null ? value : w.resolveString(value);
	}

	/** Build time: resolves against the wizard when there is one. */
	public String resolveString(String value, String propName, WizardBuilderSupport support) {
		return resolveString(value);
	}

	public void logEvent(Object src, String type, Object msg) {
		if (wizard != null)
			wizard.logEvent(src, type, msg);
		else
			System.err.println(type + ": " + msg);
	}

	public URL getResource(String name) {
		return wizard.getResource(name);
	}

	public Object getService(String name) throws com.installshield.wizard.service.ServiceException {
		return wizard.getService(name);
	}

	public void build(WizardBuilderSupport support) {
	}
}
