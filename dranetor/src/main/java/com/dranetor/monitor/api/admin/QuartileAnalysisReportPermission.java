/*
 * Permission to view the quartile analysis report, optionally narrowed by process, employee and
 * org unit names.
 */
package com.dranetor.monitor.api.admin;

public class QuartileAnalysisReportPermission extends ReportPermission
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	private static final int ID = 500;
	private static final String NAME = "QuartileAnalysisReport";

	/**
	 * Gets id 501. It is declared before RESOURCE so that the action array is filled when RESOURCE
	 * is built.
	 */
	public static final Action view =
		new Action(ID + 1, "quartileview", "View");

	public static final Resource RESOURCE =
		new Resource(ID, NAME,
			new Action[] {view},
			new Attribute[] {ProcessName, EmployeeName,	OrgunitName});

	public QuartileAnalysisReportPermission()
	{
		// All three names are null, so no filter value is set.
		this(null, null, null);
	}

	public QuartileAnalysisReportPermission(
		String processName, String employeeName, String orgunitName)
	{
		super(view, processName, employeeName, orgunitName);
	}
	public Resource getResource()
	{
		return RESOURCE;
	}
}
