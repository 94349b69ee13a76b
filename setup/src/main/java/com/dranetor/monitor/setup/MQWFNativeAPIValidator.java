package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;
import java.io.File;

public class MQWFNativeAPIValidator implements GenericUserInputPanelValidator
{
	
	public boolean validate(GenericUserInputPanel panel) 
	{	
		// To turn off validations set the system property monitor.wizard.validators=false
		String skip = System.getProperty("monitor.wizard.validators");
		if(skip != null && skip.equalsIgnoreCase("false"))
			return true;
			
		//Get MQWF Native API connector server configuration file path
		GenericInputField fmcrcPathField = panel.getInputField("ConfPath");
		//Then get JMS library JARs path
		GenericInputField jmsLibPathField = panel.getInputField("JMSLibPath");
		
		// Only the first element of each value is used; an empty array throws
		// ArrayIndexOutOfBoundsException. The config file is checked before the JARs, so only the
		// first problem is reported.
		String fmcrcPath = ((String[])(fmcrcPathField.getValue()))[0];
		String jmsLibPath = ((String[])(jmsLibPathField.getValue()))[0];
		//check if config file exist
		if (isConfigFileExists(fmcrcPath) == false)
		{
			Frame parent = ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("mqwf.error.noFmcrc"), LocalizationManager.resolve("Error"), new String[] { LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			return false; 
		}
		//check if jar files exist
		if (isJMSLibJARsExist(jmsLibPath) == false)
		{
			Frame parent = ((AWTWizardUI) panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("mqwf.error.noJMSLibs"), LocalizationManager.resolve("Error"), new String[] { LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			return false; 
		}
		
		return true;
	}
	
	/**
	 * This method checks whether the MQWF Native API connector server configuration file exists.
	 *
	 * @return	true if the fmcrc file exists, otherwise return false
	 */
	 private boolean isConfigFileExists(String fmcrcPath)
	 {
		String filename = "fmcrc";
		// Expects a file named fmcrc directly inside the given directory. exists() is also true
		// for a directory with that name.
		File configFile = new File (fmcrcPath, filename);
		return configFile.exists();
	 }
	 
	 /**
	 * This method checks whether the JMS library files exist.
	 *
	 * @return	true if all JARs exist, otherwise return false
	 */
	 private boolean isJMSLibJARsExist(String jmsLibPath)
	 {
		
		String jmsJars[] = {"com.ibm.mq.jar", "jms.jar", "com.ibm.mqjms.jar", "connector.jar"};
		
		File jarFile = null;
		// All four JARs must sit in the same directory; the loop stops at the first missing one.
		for(int i=0; i<jmsJars.length; i++)
		{
			jarFile = new File (jmsLibPath, jmsJars[i]);
			//check whether this jar file exists
			if (jarFile.exists() == false)
			{
				return false;
			}
		}
		return true;
	 }

}
