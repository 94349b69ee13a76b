// Stand-in for the WebSphere AdminClient: the MBeans of a server process, reached through a
// connector (see AdminClientFactory).
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

public interface AdminClient {

	String CONNECTOR_TYPE = "type";
	String CONNECTOR_TYPE_SOAP = "SOAP";
	String CONNECTOR_HOST = "host";
	String CONNECTOR_PORT = "port";

	Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

	Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
		throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException;
}
