package com.dranetor.monitor.setup;

import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.InputFieldValidator;

import java.awt.Frame;

/**
 * Test validator that shows a message dialog.
 */
public class testValidation implements InputFieldValidator{
	/** Constant for copyright statement */
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-D40 (c) Copyright" + " IBM Corp. 1998, 2003.  All rights" + " reserved.  US Government Users Restricted Rights - Use, duplication or disclosure"	+ " restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Shows a test dialog and returns false.
	 *
	 * @param value					New input field value
	 * @param fieldName				Input field name
	 * @param gPanel				Owner panel for this input field
	 * @return						False
	 */
	public boolean validate(Object value, String fieldName, GenericUserInputPanel gPanel)
	{
		// The cast requires the wizard to run with the AWT UI; any other UI type throws
		// ClassCastException.
		Frame parent = ((AWTWizardUI)gPanel.getWizard().getUI()).getFrame();

		MessageDialog d = new MessageDialog(parent, "Testing", "UserInputPanel.title", new String[]{"Ok"});
		d.setVisible(true);
		// Always false, so a field using this validator can never pass.
		return false;
	}
	
}
