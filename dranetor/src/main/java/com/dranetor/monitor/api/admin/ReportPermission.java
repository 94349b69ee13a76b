package com.dranetor.monitor.api.admin;

/**
 * Base class for report-related permissions.  The report
 * permissions have a (list of) <i>filter</i> attribute(s)
 * which are used to restrict access to certain instances
 * of the report.
 *
 * @see Permission
 * @see Resource
 */
public abstract class ReportPermission extends Permission {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

  // Attributes.
  public static final Attribute ProcessName 
    = new Attribute("ProcessName", 0);
  public static final Attribute EmployeeName 
    = new Attribute("EmployeeName", 0);
  public static final Attribute OrgunitName     
    = new Attribute("OrgunitName", 0);

  // Object data.
  private String fProcessName;
  private String fEmployeeId;
  private String fOrgUnitName;

  public ReportPermission(Action action, String processName, String employeeId, String orgunitName) {
    super(action);
    fProcessName   = processName;
    // The EmployeeName attribute returns this id.
    fEmployeeId     = employeeId;
    fOrgUnitName    = orgunitName;
  }

  // Impl Permission
  public String getAttributeValue(String name) throws InvalidAttributeException {
      // The name is matched by position in the subclass resource, so that resource must list
      // ProcessName, EmployeeName and OrgunitName as its first three attributes, in this order.
      if (getResource().getAttribute(0).getName().equals(name))
          return fProcessName;
      else if (getResource().getAttribute(1).getName().equals(name))
          return fEmployeeId;
      else if (getResource().getAttribute(2).getName().equals(name))
          return fOrgUnitName;
      
      // Any other name is resolved by Permission.
      return super.getAttributeValue(name);
  }
}
