/*
 * Blocks leaving the installation-type panel while no type is ticked in the "instType" field, and
 * tells the user so in a localized error dialog.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;

public class InstallationPanelValidator implements GenericUserInputPanelValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public boolean validate(GenericUserInputPanel panel) 
	{
		String[] value=(String[])panel.getInputField("instType").getValue();
		// An empty selection returns false, which keeps the wizard on this panel. The cast below
		// assumes the wizard runs the AWT UI, since it needs that frame to parent the dialog.
		if (value.length==0)
		{
			Frame parent= ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d= new MessageDialog(parent,
				LocalizationManager.resolve("Installation.error.noSelect"),
				LocalizationManager.resolve("Error"), 
				new String[] { LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			return false;			
		}		
		return true;
	}
}
