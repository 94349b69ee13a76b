/*
 * Makes a wizard condition depend on another bean's progress. It looks up the bean whose id is
 * stored in InstallBeanId in the wizard tree and reports true only when that bean's runnable state
 * is finished.
 */
package com.dranetor.monitor.setup.condition;

import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanCondition;

/**
 * Condition that is true once the configured install bean has finished.
 */
public class InstallCondition extends WizardBeanCondition {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Id of the bean in the wizard tree whose state is checked. It is an empty string until
	 * setInstallBeanId stores an id.
	 */
	private String InstallBeanId="";

    public String defaultName() {
        return "InstallCondition";
    }

    public String describe() {
        return "Install condition bean that always evaluates Install bean state to Finish";
    }

    protected boolean evaluateTrueCondition() {

        // The bean found under InstallBeanId is cast to WizardAction, so the id has to name an
        // action bean; any other bean type makes the cast throw ClassCastException.
        RunnableWizardBeanState state = ((WizardAction)getWizardBean().getWizardTree().getBean(InstallBeanId)).getState();

        if (!state.isFinished()){
            return false;
        }

        return true;
    }

	/**
	 * @return Returns the installBeanId.
	 */
	public String getInstallBeanId() {
		return this.InstallBeanId;	
	}
	/**
	 * @param installId The installBeanId to set.
	 */
	public void setInstallBeanId(String installId) {
		this.InstallBeanId=installId;	
	}
}
