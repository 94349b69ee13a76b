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
 * Class file for WASND5Validator.java
 *  
 */
public class WASND5Validator extends WASNDValidator {
	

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
		// Set before the directory and version checks below. Version 5 uses ND.product and version
		// 6 uses WAS.product.
		productFile = new File(ndDirectory + "/properties/version/ND.product");
		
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

		// Both kinds of connection failure show the same "no server" message and return false.
		try {
			adminClient = createWASAdminClient(soapPort); 
		} catch (ConnectorException e) {
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);			
			return false;
		} catch (UnknownHostException e) {
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);			
			return false;
		}
			
		 try { 
			 
			 // The panel must be a PHDescriptiveUserInput. Any other type throws
			 // ClassCastException, which is not caught here.
			 PHDescriptiveUserInput panel = (PHDescriptiveUserInput) userPanel;
			 MessageDialog d;
			 // Code 1 means the node is missing, which is an error. Code 2 means the node exists
			 // but the server does not; this is only a warning, and validation continues with
			 // pServerExists=0. Any other code means the server exists.
			 switch (validateNDServer(adminClient, wasNode, wasServer)) {
								case ERROR_INVALID_NODE:
								    d = new MessageDialog(parent, LocalizationManager.resolve("util.error.noNode"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
							        d.setVisible(true);			
							        isValid = false;
							        break;
								case ERROR_INVALID_SERVER:
								    // Node is available but server doesn't exist.
								    panel.setParams("pServerExists=0");//$NON-NLS-1$
								    d = new MessageDialog(parent, LocalizationManager.resolve("inst.label.noServer"),LocalizationManager.resolve("Warning"), new String[] { "*" + LocalizationManager.resolve("Ok") });
							        d.setVisible(true);			
								    break;
								default:
								    panel.setParams("pServerExists=1");//$NON-NLS-1$
								    break;
							}
		} catch (WizardException e1) {
			MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"), new String[] { "*" + LocalizationManager.resolve("Ok") });
		    d.setVisible(true);			
		    return false;
		}

		// A missing node stops validation here, before the application check.
		if (!isValid) {
			return isValid;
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
	    	//When an exception occured, just continue
	    }

		return true;
	}

}
