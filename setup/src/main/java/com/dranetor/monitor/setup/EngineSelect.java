/*
 * Reads the engineList field when the user leaves the panel and records which of MQWF, WMQI and
 * ICS were chosen. Each choice is stored as a "true" or "false" string, and onlyWMQI is true when
 * WMQI is the only one chosen. Other beans read these through the getters. The superclass's
 * queryExit makes the final decision on leaving.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

public class EngineSelect extends HDescriptiveUserInput {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private boolean onlyWMQI = false;
	private String fWMQI = "";
	private String fMQWF = "";
	private String fICS = "";

	public boolean queryExit(WizardBeanEvent event) {

		super.execute(event);
	
		String engines = 
			resolveString(getInputField("engineList").getValueAsText());

		// The tests match substrings of the field text, so "WMQI,ICS" sets fWMQI and fICS to
		// "true", fMQWF to "false" and onlyWMQI to false.
		if(engines.indexOf("MQWF") != -1){
			fMQWF = "true";
		} else {
			fMQWF = "false";
		}
		
		if(engines.indexOf("WMQI") != -1){
			fWMQI = "true";
		} else {
			fWMQI = "false";
		}
		
		if(engines.indexOf("ICS") != -1){
			fICS = "true";
		} else {
			fICS = "false";
		}

		// onlyWMQI is recomputed each time the panel is left, so it follows the latest choices.
		onlyWMQI = false;
		if(fWMQI.equals("true") &&
		   fMQWF.equals("false") &&
		   fICS.equals("false"))
		{
			onlyWMQI = true;
		}

		return super.queryExit(event);
	}

	protected void createUI(WizardBeanEvent event) {

		getWizardTree().findWizardBean("checkMigration");

		super.createUI(event);
	}

	public boolean isOnlyWMQI() {
		return onlyWMQI;
	}
	
	public String getMQWF() {
		return fMQWF;
	}
	
	public String getWMQI() {
		return fWMQI;
	}
	
	public String getICS() {
		return fICS;
	}
}
