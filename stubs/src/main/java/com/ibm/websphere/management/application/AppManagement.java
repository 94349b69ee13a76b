// Stand-in for the WebSphere AppManagement: the applications installed in a cell.
package com.ibm.websphere.management.application;

import java.util.Hashtable;
import java.util.Vector;

public interface AppManagement {
	Vector listApplications(Hashtable prefs, String workspaceId) throws Exception;
}
