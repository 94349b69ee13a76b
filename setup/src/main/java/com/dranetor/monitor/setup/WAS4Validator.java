package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.awt.Frame;

/**
 * 
 * Class file for WAS4Validator.java
 *
 */
public class WAS4Validator extends WASValidator {
    public final static String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public WAS4Validator() {
		super();
	}

	/**
	 * Validates the WebSphere directory entered in the given panel.
	 * Shows an error dialog and returns false if the WebSphere
	 * version cannot be validated; exits the wizard if the version
	 * parser class cannot be loaded.
	 *
	 * @param userPanel The panel holding the user input.
	 * @return true if the input is valid.
	 */
	public boolean validate(GenericUserInputPanel userPanel) {
		
		GenericInputField wasDirectoryField = userPanel.getInputField("wasDirectory"); //$NON-NLS-1$
		// Only the first element of the field's value is read. The value must be a String array.
		String wasDirectory = ((String[])wasDirectoryField.getValue())[0];		
		try{
		  	validateWebsphereVersion(wasDirectory, wasVersion);
		}catch(ClassNotFoundException e){
		 	// A ClassNotFoundException means the version parser could not be loaded. The wizard
		 	// exits with status -1 instead of letting the user correct the input.
		 	Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
		 	MessageDialog d = new MessageDialog (parent,
		            LocalizationManager.resolve( "dummyLoader.error.wasParser"),
					LocalizationManager.resolve("Error"),
		            new String[] {LocalizationManager.resolve("Ok") } );
			d.setVisible (true);			
			userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			userPanel.getWizard().exit(-1);
			return false;
		}catch(Exception e){
	 		// Any other failure shows the exception's own message to the user, so that text must
	 		// be readable. The user stays on the panel.
	 		Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
	 		MessageDialog d = new MessageDialog (parent,
	                e.getMessage(),
					LocalizationManager.resolve("Error"),
	                new String[] {LocalizationManager.resolve("Ok") } );
		    d.setVisible (true);
			userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			return false;
		}
		return true; 
	}
}
