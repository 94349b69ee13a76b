// Stand-in for the WebSphere AppManagementProxy: AppManagement calls go to the server's
// WebSphere:type=AppManagement MBean through the admin client.
package com.ibm.websphere.management.application;

import com.ibm.websphere.management.AdminClient;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.management.ObjectName;

public class AppManagementProxy {

	public static AppManagement getJMXProxyForClient(final AdminClient client) throws Exception {
		Set names = client.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null);
		if (names.isEmpty())
			throw new Exception("no AppManagement MBean");
		final ObjectName name = (ObjectName) names.iterator().next();
		// Only listApplications reaches the MBean; WebSphere's proxy also offers install and
		// uninstall.
		return new AppManagement() {
			public Vector listApplications(Hashtable prefs, String workspaceId) throws Exception {
				return (Vector) client.invoke(name, "listApplications", new Object[] { prefs, workspaceId },
					new String[] { Hashtable.class.getName(), String.class.getName() });
			}
		};
	}
}
