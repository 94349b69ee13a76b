package com.dranetor.monitor.api.admin;

/**
 * This class represents a permission to perform an action over the specified
 * resource. The resource represented by this class is the Trend Analysis Reports.
 * In order to view the Trend Analysis Reports, the appropriate permission object must
 * be constructed using the appropriate FILTER attributes. 
 *
 * @see Permission
 * @see Resource
 */
public class TrendAnalysisReportPermission extends ReportPermission  {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    // The resource id representing the REPORT entity.
    private static final int ID= 600;
    // The resource name.
    private static final String NAME= "TrendAnalysisReport";
    // The actions applicable on the resource.
    public static final Action 
        view= new Action(601, "trendview", "View");
    // The resource object.
    public static final Resource RESOURCE= 
        new Resource(ID, NAME, new Action[] {view}, 
                            new Attribute[] {ProcessName, EmployeeName, OrgunitName});
    
    /**
     * Constructs a view permission object for all instances
     * of the resource.
     */
    public TrendAnalysisReportPermission()  {
        this(null, null, null);
    }

    public TrendAnalysisReportPermission(String processName, String employeeId, 
        String orgunitName) {
        // The action is always view, the only action of this resource.
        super(view, processName, employeeId, orgunitName);
    } 

    // Override Permission
    public Resource getResource() {
        // The attributes keep the ProcessName, EmployeeName, OrgunitName order that
        // ReportPermission.getAttributeValue depends on. They are inherited statics and are set
        // before this class initializes, so the array holds no nulls.
        return RESOURCE;
    }    
}
