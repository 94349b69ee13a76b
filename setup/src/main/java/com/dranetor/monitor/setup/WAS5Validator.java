package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.exception.ConnectorException;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * 
 * Class file for WAS5Validator.java
 *
 */
public class WAS5Validator extends WASValidator {
    public final static String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Compared case-insensitively with the names of the installed applications.
	 */
	private static final String MONITOR_APP_NAME = "IBM_WBI_MONITOR"; //$NON-NLS-1$

	/**
	 * Result codes of validateServer, which returns only MESSAGE_SERVER_VALID or
	 * ERROR_INVALID_SERVER.
	 */
	private static final int MESSAGE_SERVER_VALID = 0;
	private static final int ERROR_INVALID_SERVER = 2;
	private static final int ERROR_CONNECTION_ERROR = 3;


	public WAS5Validator() {
		super();
	}

	/**
	 * Validates the WebSphere input entered in the given panel: the
	 * SOAP port and server name must be set, the WebSphere version
	 * must be supported and the server must exist without the
	 * monitor application already installed. Shows an error dialog
	 * when a check fails.
	 *
	 * @param userPanel The panel holding the user input.
	 * @return true if the input is valid.
	 */
	public boolean validate(GenericUserInputPanel userPanel) {
		
		GenericInputField wasDirectoryField = userPanel.getInputField("wasDirectory"); //$NON-NLS-1$
		GenericInputField wasName = userPanel.getInputField("wasServer"); //$NON-NLS-1$
		GenericInputField wasPort = userPanel.getInputField("wasSOAPPort"); //$NON-NLS-1$

	
		String wasDirectory = ((String[])wasDirectoryField.getValue())[0];		
		String wasServerName = ((String[])wasName.getValue())[0];	
		String wasSOAPPort = ((String[])wasPort.getValue())[0];	
		//Validate the soap port first
		if (wasSOAPPort==null||wasSOAPPort.length()==0){
			Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
		 	MessageDialog d = new MessageDialog (parent,
		            LocalizationManager.resolve("util.error.noSOAPPortNumber"),//$NON-NLS-1$
					LocalizationManager.resolve("Error"),//$NON-NLS-1$
		            new String[] {LocalizationManager.resolve("Ok") } );//$NON-NLS-1$
			d.setVisible (true);			
			return false;
		}
		if(wasServerName==null||wasServerName.length()==0){
			Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
		 	MessageDialog d = new MessageDialog (parent,
		            LocalizationManager.resolve("util.error.noWasName"),//$NON-NLS-1$
					LocalizationManager.resolve("Error"),//$NON-NLS-1$
		            new String[] {LocalizationManager.resolve("Ok") } );//$NON-NLS-1$
			d.setVisible (true);			
			return false;
		}

		// The version is checked before the server, so an unsupported version is reported without
		// contacting the server.
		try{
		  	validateWebsphereVersion(wasDirectory, wasVersion);
		  	validateWebsphereServer(wasSOAPPort,wasServerName);
		}catch(ClassNotFoundException e){
		 	Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
		 	MessageDialog d = new MessageDialog (parent,
		            LocalizationManager.resolve( "dummyLoader.error.wasParser"),//$NON-NLS-1$
					LocalizationManager.resolve("Error"),//$NON-NLS-1$
		            new String[] {LocalizationManager.resolve("Ok") } );//$NON-NLS-1$
			d.setVisible (true);			
			userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			userPanel.getWizard().exit(-1);
			return false;
		}catch(Exception e){
	 		Frame parent = ((AWTWizardUI)userPanel.getWizard().getUI()).getFrame();
	 		MessageDialog d = new MessageDialog (parent,
	                e.getMessage(),
					LocalizationManager.resolve("Error"),//$NON-NLS-1$
	                new String[] {LocalizationManager.resolve("Ok") } );//$NON-NLS-1$
		    d.setVisible (true);
			userPanel.logEvent(this,"err",e.getMessage()); //$NON-NLS-1$
			return false;
		}
		return true; 
	}

    /**
     * Throws WizardException with code 401 in three cases: no admin client can be created, the
     * server does not exist, or the monitor application is already installed. Returns normally
     * otherwise.
     */
    public void validateWebsphereServer(String soapPort,String wasServer) throws WizardException {
		AdminClient adminClient = null;
		try{
			adminClient = createWASAdminClient(soapPort);
		}catch(ConnectorException e){
			e.printStackTrace();
			throw new WizardException(401,LocalizationManager.resolve("util.error.noSOAPPort"),LocalizationManager.resolve("Error"));//$NON-NLS-1$
		}catch(UnknownHostException e){
			e.printStackTrace();			
			throw new WizardException(401,LocalizationManager.resolve("util.error.noSOAPPort"),LocalizationManager.resolve("Error"));//$NON-NLS-1$
		}
		
		int rValue = validateServer(adminClient, soapPort, wasServer);
			
		 switch (rValue) {
			case MESSAGE_SERVER_VALID:
			    //Check if monitor application already existed
			    Vector apps = null;
			    // If the applications cannot be listed, this is treated like an empty list and the
			    // check passes.
			    try{
				AppManagement appMgr =
					AppManagementProxy.getJMXProxyForClient(adminClient);
				apps = appMgr.listApplications(new Hashtable(), null);
			    }catch (Exception e){
			    //If the applications cannot be listed, the app name is not checked
			    }
			    if (apps == null || apps.size() <=0){
			    	//There is no apps installed, so it should be ok
					return;
				}
				
				Object obj =null;
				String appName = null;
				// Entries that are not Strings are skipped.
				for (int i=0;i<apps.size();i++){
					obj=apps.get(i);
					if (obj instanceof String){
						appName = (String)obj;
						if(MONITOR_APP_NAME.equalsIgnoreCase(appName)){
							throw new WizardException(401,LocalizationManager.resolve("was.monitorAppName.error"),LocalizationManager.resolve("Error"));//$NON-NLS-1$
				    	}
					}
				}
			    break;
		case ERROR_INVALID_SERVER:
			throw new WizardException(401,LocalizationManager.resolve("WAS.nd.noserver"),LocalizationManager.resolve("Error"));//$NON-NLS-1$
		// Any other result code passes without an error.
		default:
		    break;
		}
    	  	
	}
	
	
   	
    /**
     * Creates a SOAP admin client connected to the local host.
     * 
     * @param soapPort the SOAP port of the server
     * @return the admin client
     * @throws ConnectorException
     * @throws UnknownHostException
     */
    private AdminClient createWASAdminClient(String soapPort) throws ConnectorException, UnknownHostException {
        Properties connectProps = new Properties();
       	connectProps.setProperty(AdminClient.CONNECTOR_TYPE,
       			AdminClient.CONNECTOR_TYPE_SOAP);
   		// The client always connects to this machine's host name. Only the port comes from the
   		// user input.
   		connectProps.setProperty(AdminClient.CONNECTOR_HOST, InetAddress.getLocalHost().getHostName());
   		connectProps.setProperty(AdminClient.CONNECTOR_PORT, soapPort);

        return AdminClientFactory.createAdminClient(connectProps);
    }
     
    /**
     * return 0 - the server exists</br>
     *        2 - the server doesn't exist or cannot be queried
     */
    
    private int validateServer(AdminClient adminClient, String soapPort, String wasServer)
        {
		// Any query failure is reported the same way as a missing server.
		try
		{
            if (isServerExists(adminClient, wasServer))
                return MESSAGE_SERVER_VALID;
        }
        catch (MalformedObjectNameException e)
        {
            e.printStackTrace();
		} 
        catch (ConnectorException e)
        {
            e.printStackTrace();
        }
        
        return ERROR_INVALID_SERVER;
		
    }
    
    private boolean isServerExists(AdminClient adminClient, String serverName)
        throws MalformedObjectNameException, ConnectorException
    {
    	// Matches any Server MBean whose process key equals the name. For example, "server1" gives
    	// "WebSphere:type=Server,process=server1,*". A name with characters not allowed in an
    	// ObjectName throws MalformedObjectNameException.
    	String query = new StringBuffer().append("WebSphere:type=Server,process=").append(serverName).append(",*").toString();
		ObjectName queryName = new ObjectName(query); 
    	ObjectName server = null;
		
		Set s = adminClient.queryNames(queryName, null);
		if (!s.isEmpty())
			return true;
		
        return false;
    }
}
