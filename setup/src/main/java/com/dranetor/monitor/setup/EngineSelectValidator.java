/*
 * Checks the engineList choice field and rejects a selection whose text contains none of WMQI,
 * MQWF or ICS. For a rejected selection, validate shows a warning dialog on the wizard frame and
 * returns false; otherwise it returns true.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.ChoiceInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;

public class EngineSelectValidator implements GenericUserInputPanelValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public EngineSelectValidator(){
		super();
	}

	public boolean validate(GenericUserInputPanel p){

		boolean WMQI = false;
		boolean MQWF = false;
		boolean ICS = false;

		// The field must be a ChoiceInputField for this cast to succeed.
		ChoiceInputField f = (ChoiceInputField)p.getInputField("engineList");


		// Each test is a substring match on the whole value text, so "MQWF;ICS" passes and an
		// empty selection fails.
		if(f.getValueAsText().indexOf("WMQI") > -1) {
			WMQI = true;
		}
		if(f.getValueAsText().indexOf("MQWF") > -1) {
			MQWF = true;
		}
		if(f.getValueAsText().indexOf("ICS") > -1) {
			ICS = true;
		}
		if(!WMQI  && !MQWF && !ICS) {
			// The cast requires the wizard to run with the AWT user interface.
			Frame frame = ((AWTWizardUI)p.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(frame, 
				LocalizationManager.resolve("engine.warn.engVal_one"),
				LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),
				new String[]{LocalizationManager.resolve("Ok")});
			d.setVisible(true);
			return false;
		}	

		return true;
	}
}
