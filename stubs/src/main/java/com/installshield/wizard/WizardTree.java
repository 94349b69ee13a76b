// Stand-in for the InstallShield wizard tree: the beans of a wizard by bean id.
package com.installshield.wizard;

import java.util.HashMap;
import java.util.Map;

public class WizardTree {

	private final Wizard wizard;
	private final Map beans = new HashMap();

	WizardTree(Wizard wizard) {
		this.wizard = wizard;
	}

	/** Adds a bean under its id and attaches it to this tree's wizard. */
	public void add(String beanId, WizardBean bean) {
		bean.setBeanId(beanId);
		bean.setWizard(wizard);
		beans.put(beanId, bean);
	}

	public WizardBean getBean(String beanId) {
		return (WizardBean) beans.get(beanId);
	}

	public WizardBean findWizardBean(String beanId) {
		return getBean(beanId);
	}
}
