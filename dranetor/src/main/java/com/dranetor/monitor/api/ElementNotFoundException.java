/*
 * Builds "not found" exceptions from an element id. The text names the kind of element, adds the
 * quoted element name when there is one, and picks a matching localized message key. The id-based
 * constructor has to pass both values through this(...) in a single statement, so two static
 * helpers work them out first. Both helpers test the same id types in the same order and fall back
 * to a generic element entry, so they must be changed together.
 */
package com.dranetor.monitor.api;

import com.dranetor.monitor.api.admin.ConfigurationId;
import com.dranetor.monitor.api.admin.GroupId;
import com.dranetor.monitor.api.admin.PrincipalId;
import com.dranetor.monitor.api.admin.UserId;
import com.dranetor.monitor.api.workflow.ActivityId;
import com.dranetor.monitor.api.workflow.ActivityInstanceId;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.NotificationId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstanceId;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.api.workflow.RoleId;

/**
 *	This exception is thrown when a particular item, e.g. an ID, is not found. 
 */

public class ElementNotFoundException extends APIException
{	
	public ElementNotFoundException ()
	{
	    super ("Element not found.");
	}
	
	/**
	 * Appends " not found." to the given text, so callers pass only the subject.
	 */
	public ElementNotFoundException (String msg, String localizedMsgId)
	{
		super (msg + " not found.", localizedMsgId);
	}
	
	/**
	 * For a ConfigurationId named X, the message becomes: Configuration "X" not found. The key is
	 * configuration_ExMsg and the parameter is X. With a null name, the message is Configuration
	 * not found. and no parameters are set.
	 */
	public ElementNotFoundException (ElementId elementId)
	{
		this 	(getElementInfo (elementId),
				 getElementMsgId (elementId));
		if (elementId.getName() != null)
		    setLocalizedMsgParams (new String[] {elementId.getName()});
	}
	
	/**
	 * The first matching test wins. A listed id type that extends another listed type must
	 * therefore come before it, or it gets the parent's label.
	 */
	private static String getElementInfo (ElementId id)
	{
		String elementInfo = "Element";
		
		if (id instanceof ProcessId)
			elementInfo = "Process";
			
		else if (id instanceof ProcessInstanceId)
			elementInfo = "Process instance";
			
		else if (id instanceof ActivityInstanceId)
			elementInfo = "Activity instance";

		else if (id instanceof OrgUnitId)
			elementInfo = "Org unit";

		else if (id instanceof EmployeeId)
			elementInfo = "Employee";

		else if (id instanceof ActivityId)
			elementInfo = "Activity";

		else if (id instanceof ConfigurationId)
			elementInfo = "Configuration";

		else if (id instanceof NotificationId)
			elementInfo = "Notification";

		else if (id instanceof UserId)
			elementInfo = "User";

		else if (id instanceof RoleId)
			elementInfo = "Role";

		else if (id instanceof GroupId)
			elementInfo = "Group";

		else if (id instanceof PrincipalId)
			elementInfo = "Principal";
			
		else if (id instanceof ProcessModelId)
			elementInfo = "Process model";
				
		// The name is quoted, but only when it is present.
		if (id.getName() != null)
			elementInfo += " \"" + id.getName() + "\"";
		
		return elementInfo;
	}
	
	/**
	 * Mirrors the type tests in getElementInfo, so a type added to one helper needs the same
	 * branch in the other.
	 */
	private static String getElementMsgId (ElementId id)
	{
		String msgId = "element_ExMsg";
		
		if (id instanceof ProcessId)
			msgId = "process_ExMsg";
			
		else if (id instanceof ProcessInstanceId)
			msgId = "processInstance_ExMsg";
			
		else if (id instanceof ActivityInstanceId)
			msgId = "activityInstance_ExMsg";

		else if (id instanceof OrgUnitId)
			msgId = "orgunit_ExMsg";

		else if (id instanceof EmployeeId)
			msgId = "employee_ExMsg";

		else if (id instanceof ActivityId)
			msgId = "activity_ExMsg";

		else if (id instanceof ConfigurationId)
			msgId = "configuration_ExMsg";

		else if (id instanceof NotificationId)
			msgId = "notification_ExMsg";

		else if (id instanceof UserId)
			msgId = "user_ExMsg";

		else if (id instanceof RoleId)
			msgId = "role_ExMsg";

		else if (id instanceof GroupId)
			msgId = "group_ExMsg";

		else if (id instanceof PrincipalId)
			msgId = "principal_ExMsg";
			
		else if (id instanceof ProcessModelId)
			msgId = "processModel_ExMsg";
		
		return msgId;
	}

	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
}
