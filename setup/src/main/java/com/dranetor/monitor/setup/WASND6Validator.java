package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.exception.ConnectorException;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.io.File;
import java.net.UnknownHostException;

/**
 * 
 * Class file for WASND6Validator.java
 *  
 */
public class WASND6Validator extends WASNDValidator {
	

	/**
	 * Validates the Network Deployment input entered in the given
	 * panel: the directory and version of the installation, the
	 * connection to the deployment manager, the node and server, and
	 * that the monitor application is not yet installed. Shows a
	 * dialog when a check fails.
	 * 
	 * @param userPanel
	 *            The panel holding the user input.
	 * @return true if the input is valid.
	 */
	public boolean validate(GenericUserInputPanel userPanel) {

		// Stored so the dialogs below can use it as their parent frame.
		parent = ((AWTWizardUI) userPanel.getWizard().getUI()).getFrame();
		boolean isValid = true;
		boolean createServer = false;
		GenericInputField ndDirectoryField = userPanel
				.getInputField("ndDirectory");
		GenericInputField soapPortField = userPanel.getInputField("wasSOAPPort");
		GenericInputField wasNodeField = userPanel.getInputField("wasNode");
		GenericInputField wasServerField = userPanel.getInputField("wasServer");

		String ndDirectory = ((String[]) ndDirectoryField.getValue())[0];
		String soapPort = ((String[]) soapPortField.getValue())[0];
		String wasNode = ((String[]) wasNodeField.getValue())[0];
		String wasServer = ((String[]) wasServerField.getValue())[0];

		AdminClient adminClient = null;
		// Version 6 identifies the installation by WAS.product instead of ND.product.
		productFile = new File(ndDirectory + "/properties/version/WAS.product");
		
		//Check if it is a valid directory.
		if (!isValidNdDir()) {
			MessageDialog d = new MessageDialog(parent, ndDirectory
					+ " " + LocalizationManager.resolve("WAS.nd.invalidDir"),
					LocalizationManager.resolve("Error"), new String[] { "*"
							+ LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			return false;
		}

		//Check if it is a supported version.
		if (!isValidNdVersion()) {
			MessageDialog d = new MessageDialog(parent, LocalizationManager
					.resolve("WAS.nd.unsupportedversion"), LocalizationManager
					.resolve("Error"), new String[] { "*"
					+ LocalizationManager.resolve("Ok") });
			d.setVisible(true);
			return false;
		}

		// Both kinds of connection failure print the stack trace, show the same "no server"
		// message and log the exception's message.
		try {
			adminClient = createWASAdminClient(soapPort); 
		} catch (ConnectorException e) {
		    e.printStackTrace(); 
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);		
		    userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (UnknownHostException e) {
		    e.printStackTrace();	
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);	
		    userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			return false;
		}
			
		 try { 
			 
			 // The panel must be a PHDescriptiveUserInput. Any other type throws
			 // ClassCastException, which is not caught here.
			 PHDescriptiveUserInput panel = (PHDescriptiveUserInput) userPanel;
			 MessageDialog d;
			 // Unlike version 5, a missing server (code 2) is an error here. pServerExists=1 is
			 // set only when both the node and the server exist.
			 switch (validateNDServer(adminClient, wasNode, wasServer)) {
								case ERROR_INVALID_NODE:
								    d = new MessageDialog(parent, LocalizationManager.resolve("util.error.noNode"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
							        d.setVisible(true);			
							        return false;
								case ERROR_INVALID_SERVER:
								    d = new MessageDialog(parent, LocalizationManager.resolve("util.error.noWAS"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
							        d.setVisible(true);			
							        return false;
								default:
								    panel.setParams("pServerExists=1");//$NON-NLS-1$
								    break;
							}
		} catch (WizardException e1) {
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);			
		    return false;
		}
		
		//Check if monitor application already installed
	    try{
			// Errors while checking for the application are ignored, and validation passes.
			if (isMonitorAppExist(adminClient)){
				MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("was.monitorAppName.error"),
						LocalizationManager.resolve("Error"), new String[] { "*"+
								LocalizationManager.resolve("Ok") });
				d.setVisible(true);
				return false;
			}
	    }catch(Exception e){
	    	//When an exception occurs, just continue
	    }

		return true;
	}

}
