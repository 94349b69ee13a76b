// Stand-in for the WebSphere AdminClientFactory. The "SOAP connector" of this stand-in is a JMX
// RMI connector: it reaches the MBeanServer published at
// service:jmx:rmi:///jndi/rmi://127.0.0.1:<port>/jmxrmi, and serves only this machine's host names.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class AdminClientFactory {

	public static AdminClient createAdminClient(Properties props) throws ConnectorException {
		String host = props.getProperty(AdminClient.CONNECTOR_HOST);
		String port = props.getProperty(AdminClient.CONNECTOR_PORT);
		try {
			InetAddress a = InetAddress.getByName(host);
			if (!a.isLoopbackAddress() && NetworkInterface.getByInetAddress(a) == null)
				throw new ConnectorException("not a host of this machine: " + host, null);
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:"
				+ Integer.parseInt(port.trim()) + "/jmxrmi");
			final MBeanServerConnection c = JMXConnectorFactory.connect(url).getMBeanServerConnection();
			return new AdminClient() {
				public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
					try {
						return c.queryNames(name, query);
					} catch (IOException e) {
						throw new ConnectorException(e.getMessage(), e);
					}
				}

				public Object invoke(ObjectName name, String op, Object[] params, String[] sig)
					throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
					try {
						return c.invoke(name, op, params, sig);
					} catch (IOException e) {
						throw new ConnectorException(e.getMessage(), e);
					}
				}
			};
		} catch (IOException e) {
			throw new ConnectorException(e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ConnectorException("bad port: " + port, e);
		}
	}
}
