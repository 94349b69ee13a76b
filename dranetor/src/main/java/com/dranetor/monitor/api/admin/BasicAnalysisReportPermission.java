/*
 * Permission to view the basic analysis report, optionally narrowed by process, employee and org
 * unit names, which are handed to ReportPermission.
 */
package com.dranetor.monitor.api.admin;

public class BasicAnalysisReportPermission extends ReportPermission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 400;
	private static final String NAME = "BasicAnalysisReport";

	/**
	 * Gets id 401, which differs from the resource id 400. It is declared above RESOURCE so that
	 * the array below holds this object rather than null during static initialization.
	 */
	public static final Action view =
		new Action(ID + 1, "basicview", "View");

	public static final Resource RESOURCE =
		new Resource(ID, NAME,
			new Action[] {view},
			new Attribute[] {ProcessName, EmployeeName,	OrgunitName});

	public BasicAnalysisReportPermission()
	{
		// Passes three nulls, so no name is set.
		this(null, null, null);
	}

	public BasicAnalysisReportPermission(
		String processName, String employeeName, String orgunitName)
	{
		super(view, processName, employeeName, orgunitName);
	}

	public Resource getResource()
	{
		return RESOURCE;
	}
}
