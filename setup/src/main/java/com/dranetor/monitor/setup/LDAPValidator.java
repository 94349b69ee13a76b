/*
 * Checks the LDAP settings the user typed before the wizard moves on. The text fields are trimmed
 * in place, and four required fields are checked for blank input. Only when all four are filled is
 * a live test run through LDAPQueryManager with the URL, root, user DN and password. A failure
 * returns false; each failure shows a localized dialog except an unknown test result, which fails
 * with no message.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.ldap.LDAPQueryManager;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;

/**
 * This class validates the LDAP parameters entered by the user
 */


public class LDAPValidator implements GenericUserInputPanelValidator 
{

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  // constructor
  public LDAPValidator()
  {}
  
  public boolean validate(GenericUserInputPanel panel) 
  {
    //first trim user inputs with extra blanks ...
    boolean errorCheck = false;
    String error="";
	for (int i = 0; i < panel.getInputFieldCount(); i++) 
	{
		// The password is the only field left untrimmed, so any spaces that belong to it are kept.
		if (!panel.getInputField(i).getName().equals("MONITOR_LDAP_PASSWORD"))		
		{
			String value = panel.getInputField(i).getValueAsText();
			panel.getInputField(i).setValueAsText(value.trim());
		}
	}
	
	String provider=panel.getInputField("MONITOR_LDAP_URL").getValueAsText();
	String root=panel.getInputField("" +
		"MONITOR_LDAP_ROOT").getValueAsText();
	String LDAPUserName=panel.getInputField("MONITOR_LDAP_DN").getValueAsText();
	String LDAPPassword=panel.getInputField("MONITOR_LDAP_PASSWORD").getValueAsText();
	String namingAttr=panel.getInputField("MONITOR_LDAP_NAMING_ATTR").getValueAsText();
	String DNAttr=panel.getInputField("MONITOR_LDAP_DN_ATTR_ID").getValueAsText();
	
	// User DN and password are not checked here, so they may be left empty. Each missing required
	// field appends its localized label on its own line; for example, a blank URL and root give
	// "<URL label>\n<root label>\n" after the warning heading.
	if (!MainValidator.validateString(provider))
	{
		error=error+LocalizationManager.resolve("LDAP.label.URL")+"\n";
		errorCheck=true;
	}
	
	if (!MainValidator.validateString(namingAttr))
	{
		error=error+LocalizationManager.resolve("LDAP.label.ID")+"\n";
		errorCheck=true;
	}
	
	if (!MainValidator.validateString(root))
	{
		error=error+LocalizationManager.resolve("LDAP.label.root")+"\n";
		errorCheck=true;
	}

	if (!MainValidator.validateString(DNAttr))
	{
		error=error+LocalizationManager.resolve("LDAP.label.DN_ID")+"\n";
		errorCheck=true;
	}
	
	
	// All missing fields are reported together in one dialog, and no connection test is tried
	// while any of them is blank.
	if (errorCheck)
	{
		Frame parent= ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
		MessageDialog d= new MessageDialog(parent,
		LocalizationManager.resolve("LDAP.warn.parameter")+":\n"+error,
		LocalizationManager.resolve("Error"), 
		new String[]{LocalizationManager.resolve("Ok")});
		d.setVisible(true);
		return false;
	}
	LDAPQueryManager manager=new LDAPQueryManager(provider,root,LDAPUserName,LDAPPassword);
	// The test result picks the outcome. 0 accepts the panel, 1 to 3 each show their own message
	// and then break to the final return false, and any other value returns false with no message.
	int result=manager.testParams(namingAttr,DNAttr);
	switch (result)
	{
		case 0:
		{
			return true;
		}
		
		case 1:
		{
			Frame parent= ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d= new MessageDialog(parent,
			LocalizationManager.resolve("LDAP.err.error1"),
			LocalizationManager.resolve("Error"), 
			new String[]{LocalizationManager.resolve("Ok")});
			d.setVisible(true);
			break;			
		}
		case 2:
		{
			Frame parent= ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d= new MessageDialog(parent,
			LocalizationManager.resolve("LDAP.err.error2"),
			LocalizationManager.resolve("Error"), 
			new String[]{LocalizationManager.resolve("Ok")});
			d.setVisible(true);
			break;		
		}
		case 3:
		{
			Frame parent= ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d= new MessageDialog(parent,
				LocalizationManager.resolve("LDAP.err.error3"),
				LocalizationManager.resolve("Error"), 
				new String[]{LocalizationManager.resolve("Ok")});
				d.setVisible(true);
			break;			
		}	
		default:		
			return false;				
	}
  return false;
  }
}
