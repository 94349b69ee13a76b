/*
 * Checks the application-server version getters and directory validators against version files
 * written into temporary folders. It also checks them against MBeans served from an in-process
 * MBean server over JMX RMI on 127.0.0.1. Before each test, startServer binds a registry and a
 * connector on a free port and registers an application-management MBean, whose application list
 * is the shared apps vector. server and nodeAgent add more MBeans as a test needs them. Each panel
 * takes its fields from name=value strings plus a validator class, queryExit runs the validator,
 * and the failure messages are read back in order from MessageDialog.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The WebSphere version getters and validators, on fake WebSphere directories and MBeans
 * standing for the servers, reached by the admin client stand-in over JMX on 127.0.0.1.
 */
public class WebSphereValidatorsTest {

	/**
	 * Server MBean contract; getState is the one attribute the server fakes expose.
	 */
	public interface ServerMBean {
		String getState();
	}

	/**
	 * Node agent contract; launchProcess registers a server MBean for the node.
	 */
	public interface NodeAgentMBean {
		Boolean launchProcess(String server);
	}

	/**
	 * Application list the validators query; the fake returns the apps vector.
	 */
	public interface AppManagementMBean {
		Vector listApplications(Hashtable prefs, String workspaceId);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Wizard wizard = new Wizard();
	private final WizardBeanEvent event = new WizardBeanEvent(wizard);
	/**
	 * A new MBean server for each test instead of the platform one, so registrations don't carry
	 * over between tests.
	 */
	private final MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
	/**
	 * Returned by listApplications, so adding a name makes that application look installed.
	 */
	private final Vector apps = new Vector();
	private Registry registry;
	private JMXConnectorServer connector;
	/**
	 * The registry and JMX port, which the panels are also given as their SOAP port.
	 */
	private int port;

	/** A WebSphere process on this machine: its MBeans over JMX RMI on 127.0.0.1. */
	@Before
	public void startServer() throws Exception {
		final InetAddress loopback = InetAddress.getByName("127.0.0.1");
		RMIServerSocketFactory ssf = new RMIServerSocketFactory() {
			public ServerSocket createServerSocket(int p) throws IOException {
				return new ServerSocket(p, 0, loopback);
			}
		};
		// Finds a free port by binding port 0 and closing the socket; the registry then takes that
		// number.
		ServerSocket free = new ServerSocket(0, 0, loopback);
		port = free.getLocalPort();
		free.close();
		// Stubs handed out by RMI carry this host name, so clients connect to the loopback
		// address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		registry = LocateRegistry.createRegistry(port, null, ssf);
		Map env = new HashMap();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
		// The URL's jndi part makes the connector store its stub in the registry under jmxrmi on
		// the chosen port.
		connector = JMXConnectorServerFactory.newJMXConnectorServer(
			new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), env, mbeans);
		connector.start();
		mbeans.registerMBean(new StandardMBean(new AppManagementMBean() {
			public Vector listApplications(Hashtable prefs, String workspaceId) {
				return apps;
			}
		}, AppManagementMBean.class), new ObjectName("WebSphere:type=AppManagement,process=dmgr"));
		// Dialogs recorded by earlier tests would shift the indexes read from shown().
		MessageDialog.clear();
	}

	@After
	public void stopServer() throws Exception {
		// Stops the connector and unexports the registry so the port is released before the next
		// test.
		connector.stop();
		UnicastRemoteObject.unexportObject(registry, true);
	}

	/**
	 * The fake always reports STARTED. Registering the same node and process pair twice makes
	 * registerMBean throw.
	 */
	private void server(String node, String name) throws Exception {
		mbeans.registerMBean(new StandardMBean(new ServerMBean() {
			public String getState() {
				return "STARTED";
			}
		}, ServerMBean.class), new ObjectName("WebSphere:type=Server,node=" + node + ",process=" + name));
	}

	private void nodeAgent(final String node) throws Exception {
		mbeans.registerMBean(new StandardMBean(new NodeAgentMBean() {
			// Launching registers the server; it returns false when registration fails, for
			// example when the name is already registered.
			public Boolean launchProcess(String name) {
				try {
					server(node, name);
					return Boolean.TRUE;
				} catch (Exception e) {
					return Boolean.FALSE;
				}
			}
		}, NodeAgentMBean.class), new ObjectName("WebSphere:type=NodeAgent,node=" + node + ",process=nodeagent"));
	}

	/**
	 * Each entry splits at its first '=' into field name and value. The nanoTime suffix gives each
	 * panel its own id in the tree.
	 */
	private GenericUserInputPanel panel(GenericUserInputPanel p, Class validator, String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			TextInputField f = new TextInputField();
			f.setName(fields[i].substring(0, fields[i].indexOf('=')));
			f.setValueAsText(fields[i].substring(fields[i].indexOf('=') + 1));
			p.getInputFields().add(f);
		}
		p.setValidator(validator.getName());
		wizard.getWizardTree().add("panel" + System.nanoTime(), p);
		return p;
	}

	/**
	 * Writes one version file under a new folder and returns the folder, which serves as the
	 * install directory.
	 */
	private File was(String file, String content) throws Exception {
		File home = tmp.newFolder();
		File f = new File(home, file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes());
		return home;
	}

	@Test
	public void was4Was5AndWas6() throws Exception {
		File was4 = was("properties/com/ibm/websphere/product.xml", "<websphere><appserver><version>4.0.7</version></appserver></websphere>");
		File was5 = was("properties/version/BASE.product", "<product><id>BASE</id><version>5.1.1</version></product>");
		File was6 = was("properties/version/WAS.product", "<product><id>BASE</id><version>6.0.2</version></product>");

		GenericUserInputPanel version = panel(new GenericUserInputPanel(), WASVersionGetter.class, new String[] { "wasVersion=was_4.0" });
		assertTrue(version.queryExit(event));
		GenericUserInputPanel dir4 = panel(new GenericUserInputPanel(), WAS4Validator.class, new String[] { "wasDirectory=" + was4 });
		assertTrue(dir4.queryExit(event));
		// A directory with only the 5.1.1 version file fails the version-4 check, which produces
		// dialog 0.
		dir4.getInputField("wasDirectory").setValueAsText(was5.getPath());
		assertFalse(dir4.queryExit(event));
		assertEquals("Error: Directory is not a WebSphere directory for the chosen version.", MessageDialog.shown().get(0));

		// Only server1 on node1 is registered, so the later query for server2 fails.
		server("node1", "server1");
		version.getInputField("wasVersion").setValueAsText("was_5.0");
		assertTrue(version.queryExit(event));
		GenericUserInputPanel dir5 = panel(new GenericUserInputPanel(), WAS5Validator.class, new String[] {
			"wasDirectory=" + was5, "wasServer=server1", "wasSOAPPort=" + port });
		assertTrue(dir5.queryExit(event));
		dir5.getInputField("wasServer").setValueAsText("server2");
		assertFalse(dir5.queryExit(event));
		dir5.getInputField("wasServer").setValueAsText("server1");
		// An empty SOAP port fails with the message asking for the port.
		dir5.getInputField("wasSOAPPort").setValueAsText("");
		assertFalse(dir5.queryExit(event));

		version.getInputField("wasVersion").setValueAsText("was_6.0");
		assertTrue(version.queryExit(event));
		GenericUserInputPanel dir6 = panel(new GenericUserInputPanel(), WAS6Validator.class, new String[] {
			"wasDirectory=" + was6, "wasServer=server1", "wasSOAPPort=" + port });
		assertTrue(dir6.queryExit(event));
		// Once the Monitor application is listed as installed, the same check fails.
		apps.add(WASNDValidator.MONITOR_APP_NAME);
		assertFalse(dir6.queryExit(event));
		// Dialogs 1 to 3 come in order: server2 unreachable, empty port, application already
		// installed.
		assertEquals("[Error: Cannot connect to the server on the SOAP port., Error: Enter the SOAP port., "
			+ "Error: The Monitor application is already installed.]", MessageDialog.shown().subList(1, 4).toString());
	}

	@Test
	public void networkDeployment5And6() throws Exception {
		File nd5 = was("properties/version/ND.product", "<product><id>ND</id><version>5.1.0</version></product>");
		File nd6 = was("properties/version/WAS.product", "<product><id>ND</id><version>6.1.0.0</version></product>");
		// node1 has a node agent; node2 has none.
		nodeAgent("node1");
		server("node1", "server1");

		GenericUserInputPanel version = panel(new GenericUserInputPanel(), WASNDVersionGetter.class, new String[] { "ndVersion=5" });
		assertTrue(version.queryExit(event));
		PHDescriptiveUserInput p5 = (PHDescriptiveUserInput) panel(new PHDescriptiveUserInput(), WASND5Validator.class,
			new String[] { "ndDirectory=" + nd5, "wasSOAPPort=" + port, "wasNode=node1", "wasServer=server1" });
		assertTrue(p5.queryExit(event));
		// server1 exists, so the panel's params report pServerExists=1.
		assertEquals("pServerExists=1", p5.getParams());
		// a server the node agent launches
		p5.getInputField("wasServer").setValueAsText("server2");
		assertTrue(p5.queryExit(event));
		p5.getInputField("wasNode").setValueAsText("node2");
		// node2 has no node agent, which gives the first dialog of this test.
		assertFalse(p5.queryExit(event));
		p5.getInputField("ndDirectory").setValueAsText(nd6.getPath());
		// A 6.1 ND directory fails the version-5 validator, which gives the second dialog.
		assertFalse(p5.queryExit(event));

		PHDescriptiveUserInput p6 = (PHDescriptiveUserInput) panel(new PHDescriptiveUserInput(), WASND6Validator.class,
			new String[] { "ndDirectory=" + nd6, "wasSOAPPort=" + port, "wasNode=node1", "wasServer=server2" });
		assertTrue(p6.queryExit(event));
		// No connector is bound to port + 1, so the connection fails, which gives the third
		// dialog.
		p6.getInputField("wasSOAPPort").setValueAsText(String.valueOf(port + 1));
		assertFalse(p6.queryExit(event));
		assertEquals("[Error: No node agent was found for the node., Error: " + nd6 + " is not a WebSphere Network Deployment directory., "
			+ "Error: Cannot connect to the server on the SOAP port.]", MessageDialog.shown().toString());
	}
}
