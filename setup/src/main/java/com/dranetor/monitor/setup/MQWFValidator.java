/*
 * Accepts the MQWF panel only when the path in the "MQWFValidator" field names the file
 * fmcojagt.jar. Every input field on the panel is trimmed in place first. A wrong name shows a
 * dialog that begins with the last path part found, and the method returns false.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;
import java.util.StringTokenizer;

/**
 * This class checks that the given MQWF path points to fmcojagt.jar
 */
public class MQWFValidator implements GenericUserInputPanelValidator 
{

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  // constructor
  public MQWFValidator()
  {}

  
  public boolean validate(GenericUserInputPanel gPanel) 
  {
    //first trim user inputs with extra blanks ...
	for (int i = 0; i < gPanel.getInputFieldCount(); i++) 
	{
		String value = gPanel.getInputField(i).getValueAsText();
		gPanel.getInputField(i).setValueAsText(value.trim());
	}

  String	myPath = gPanel.getInputField("MQWFValidator").getValueAsText();
  gPanel.getInputField("ConfigurationID").getValueAsText();
  gPanel.getInputField("Encoding").getValueAsText();
  
  // The path is split on the platform separator and only the last token is kept. For example,
  // "/opt/mqwf/lib/FMCOJAGT.JAR" gives "FMCOJAGT.JAR", which passes because the comparison ignores
  // case. A trailing separator makes the folder name the last token. An empty path leaves fileName
  // as "", so the dialog text then starts with a space.
  StringTokenizer	myPathTok = new StringTokenizer(myPath, System.getProperty("file.separator"));
  String  fileName = "";
  while (myPathTok.hasMoreElements())
    fileName = myPathTok.nextToken();
	
	if (fileName.equalsIgnoreCase("fmcojagt.jar"))
		return true;
	else
	{
		Frame parent= ((AWTWizardUI) gPanel.getWizard().getUI()).getFrame();
		MessageDialog d= new MessageDialog(parent,
		fileName + " " + LocalizationManager.resolve("mqwf.error.badJar"),
		LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"), 
		new String[]{LocalizationManager.resolve("Ok")});
		d.setVisible(true);
		return false;
  	}


    }
  }
