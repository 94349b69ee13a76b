package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.exception.ConnectorException;
import com.installshield.wizard.WizardException;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base validator for WebSphere ND installations and servers.
 */
public abstract class WASNDValidator implements GenericUserInputPanelValidator {
	/**
	 * Constant for copyright statement
	 */
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-D40 (c) Copyright" + " IBM Corp. 1998, 2003.  All rights" + " reserved.  US Government Users Restricted Rights - Use, duplication or disclosure" + " restricted by GSA ADP Schedule Contract with IBM Corp.";

	// jmx server side application name
	protected static final String MONITOR_APP_NAME = "IBM_WBI_MONITOR";
	//constants for messages
	protected static final int MESSAGE_SERVER_VALID = 0;
	protected static final int ERROR_INVALID_NODE = 1;
	protected static final int ERROR_INVALID_SERVER = 2;
	protected static final int ERROR_CONNECTION_ERROR = 3;
	protected static final int ERROR_UNSUPPORTED_VERSION = 10;
	protected static final int ERROR_UNMATCHED_VERSION = 11;
	// supported ND version prefixes
	private ArrayList supportedVersionsPrefix;
	/**
	 * Static, so one value is shared by every validator. WASNDVersionGetter writes ndVersion, and
	 * isValidNdVersion overwrites productVersion on each successful read.
	 */
	protected static String ndVersion = "";
	protected static String productVersion = "";

	protected File productFile;
	Frame parent = null;

	///////////////////////////////////////////////////////////////////////////

	WASNDValidator() {
		// Entries are matched with startsWith, so a product version such as "5.1.1" is accepted
		// through the "5.1" prefix.
		supportedVersionsPrefix = new ArrayList();
		supportedVersionsPrefix.add("5.0");
		supportedVersionsPrefix.add("5.1");
		supportedVersionsPrefix.add("6.0");
		supportedVersionsPrefix.add("6.1");

	}

	/**
	 * Set WASND version
	 */
	public static void setNDVersion(String wasVersion) {
		ndVersion = wasVersion;
	}

	public abstract boolean validate(GenericUserInputPanel panel);

	/**
	 * Check whether the product file of the WebSphere ND installation exists
	 *
	 * @return True if the product file exists
	 */
	protected boolean isValidNdDir() {
		boolean isValidNdDir = false;
		// productFile must be assigned before this is called; it is not null-checked here.
		if (productFile.exists()) {
			isValidNdDir = true;
		}
		return isValidNdDir;
	}

	protected boolean isValidNdVersion() {
		boolean isValidNdVersion = false;
		if (productFile.exists()) {
			try {
				// A WizardException for a non-ND or unreadable file is swallowed below. The result
				// stays false and productVersion keeps its previous value.
				productVersion = getNDVersion(productFile);
				// go through the list and check the version
				// against each supported prefix
				Iterator i = supportedVersionsPrefix.iterator();
				while (i.hasNext()) {
					// The loop does not stop at the first match, but later prefixes never reset
					// the flag once it is true.
					if (productVersion.startsWith((String) i.next())) {
						isValidNdVersion = true;
					}
				}
				return isValidNdVersion;
			} catch (WizardException e) {
			} catch (ClassNotFoundException e) {
			}
		}
		return isValidNdVersion;
	}

	// reads the "version" child of the product file root, which must
	// have an "id" child with the text "ND"
	private String getNDVersion(File productFile) throws WizardException, ClassNotFoundException {
		String version = null;
		SAXBuilder builder = null;

		// Get handle on XML Parser (SAX)
		try {
			// Non-validating parser. The resolver below returns empty input for every external
			// entity, so a DOCTYPE naming an unreachable DTD still parses.
			builder = new SAXBuilder(false);
			builder.setExpandEntities(false);
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Document doc = builder.build(productFile);
			Element elemRoot = doc.getRootElement();
			// A missing "id" or "version" child makes getChild return null. The resulting
			// NullPointerException is mapped to the noWasVer error below.
			Element id = elemRoot.getChild("id");
			// The comparison ignores case, so "nd" is accepted. Any other id reuses the
			// NullPointerException path and reports the same noWasVer error.
			if (!id.getText().equalsIgnoreCase("ND")) {
				throw new NullPointerException();
			}
			Element elem = elemRoot.getChild("version");
			version = elem.getText();

			return version;
		} catch (NullPointerException error) {
			throw new WizardException(401, LocalizationManager.resolve("util.error.noWasVer"), error);
		} catch (JDOMException e) {
			e.printStackTrace();
			throw new WizardException(401, LocalizationManager.resolve("util.error.parser"), e);
		}
	}

	/** Checks if the node information is valid or not. The validation verifies the existence of the node and starts the
	 * server if not running.
	 */
	protected int validateNDServer(AdminClient adminClient, String wasNode, String wasServer) throws WizardException {

		// The node must have a NodeAgent MBean before the server is looked up. getNodeAgent
		// returns null when none is registered, and that is reported as ERROR_INVALID_NODE.
		try {
			// check if the node agent is available
			ObjectName nodeAgent = getNodeAgent(adminClient, wasNode);
			// nodeAgent != null if the node exists

			boolean nodeExists = (nodeAgent != null);

			// invalid node
			if (!nodeExists) {
				return ERROR_INVALID_NODE;
			}
			// at this time, the admin client should already be connected
			// use the active node agent

			// checks if the server exists
			boolean serverExists = isServerExists(adminClient, wasNode, wasServer);
			// server is not running, need to start it
			if (!serverExists) {

				// No Server MBean means the process is not running, so the node agent is asked to
				// launch it. A false result or any exception from the launch gives
				// ERROR_INVALID_SERVER.
				boolean serverStarted = false;
				try {
					serverStarted = startServer(adminClient, nodeAgent, wasServer);
				} catch (InstanceNotFoundException e) {
				} catch (MBeanException e) {
				} catch (ReflectionException e) {
				} catch (ConnectorException e) {
				} catch (RuntimeException e) {
				}

				if (!serverStarted) {
					return ERROR_INVALID_SERVER;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return MESSAGE_SERVER_VALID;
	}

	/**
	 * @param adminClient	The connected admin client
	 * @param wasNode		The node name
	 * @param wasServer		The server name
	 * @return				True if a Server MBean for the node and server is found
	 */
	private boolean isServerExists(AdminClient adminClient, String wasNode, String wasServer) {
		try {
			// create the server mbean query name
			String query = "WebSphere:type=Server,node=" + wasNode + ",process=" + wasServer + ",*";
			// Node and server names go into the name unquoted. A name containing ',', '=' or ':'
			// makes the ObjectName malformed, and the method returns false.
			ObjectName queryName = new ObjectName(query);
			ObjectName server = null;
			Set s = adminClient.queryNames(queryName, null);

			// return true if any Server MBeans found
			if (!s.isEmpty()) {
				return true;
			}

		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Launches the server through the node agent.
	 *
	 * @param nodeAgent		The node agent MBean
	 */
	private boolean startServer(AdminClient adminClient, ObjectName nodeAgent, String wasServer) throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
		String opName = "launchProcess";
		Object[] params = { wasServer };
		String[] signature = { "java.lang.String" };
		// The signature array must list the same parameter types, in order, as params for the
		// invocation to resolve. The result is read as a Boolean.
		Boolean b = (Boolean) adminClient.invoke(nodeAgent, opName, params, signature);

		return b.booleanValue();
	}

	/**
	 * @param adminClient	The connected admin client
	 * @param wasNode		The node name
	 * @return				The first NodeAgent MBean of the node, or null if none found
	 */
	private ObjectName getNodeAgent(AdminClient adminClient, String wasNode) {
		try {
			// create the node agent mbean query name
			String partialName = "WebSphere:type=NodeAgent,node=" + wasNode + ",*";
			// The trailing ",*" makes this a pattern, so NodeAgent MBeans that carry further key
			// properties still match.
			ObjectName partialObjectName = new ObjectName(partialName);
			Set nodeAgentList = adminClient.queryNames(partialObjectName, null);

			// return the first NodeAgent MBean found
			if (!nodeAgentList.isEmpty()) {
				// Set order is not defined, so if several NodeAgent MBeans match, the one returned
				// is arbitrary.
				return (ObjectName) nodeAgentList.iterator().next();
			}

		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** Returns an instance of WAS Admin client
	 *
	 * @param wasSOAPPort				The SOAP port to use to establish the connection
	 * @return							An instance of the Admin client to connect to the Websphere instance
	 * @exception ConnectorException	The admin client could not be created
	 */
	protected AdminClient createWASAdminClient(String wasSOAPPort) throws ConnectorException, UnknownHostException {
		Properties connectProps = new Properties();

		connectProps.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
		// The connector always targets this machine's own host name. Only the SOAP port comes from
		// the caller, passed through as the string given.
		connectProps.setProperty(AdminClient.CONNECTOR_HOST, InetAddress.getLocalHost().getHostName());
		connectProps.setProperty(AdminClient.CONNECTOR_PORT, wasSOAPPort);

		return AdminClientFactory.createAdminClient(connectProps);
	}

	/**
	 * Checks if the monitor application is in the configuration of WAS
	 *@param adminClient  The wasadmin client, the connection is already
	 *                    established through adminClient
	 */
	protected boolean isMonitorAppExist(AdminClient adminClient) throws Exception {
		// look for the monitor application name to determine if the monitor is installed
		AppManagement appMgr = AppManagementProxy.getJMXProxyForClient(adminClient);
		Vector apps = appMgr.listApplications(new Hashtable(), null);
		Object obj = null;
		String appName = null;

		for (int i = 0; i < apps.size(); i++) {
			obj = apps.get(i);
			// Entries that are not Strings are skipped. The name comparison ignores case, so
			// "ibm_wbi_monitor" also counts.
			if (obj instanceof String) {
				appName = (String) obj;
				if (MONITOR_APP_NAME.equalsIgnoreCase(appName)) {
					return true;
				}
			}
		}
		return false;
	}
}
