package com.dranetor.monitor.api.admin;

/**
 * This class represents a permission to perform an action over the specified
 * resource. The resource represented by this class is the public view
 * defined by the Workflow database. In order to view the Workflow public views, 
 * the appropriate permission object must be constructed with the view name. 
 *
 * @see Permission
 * @see Resource
 */
public class WorkflowDBPublicViewPermission extends AbstractPublicViewPermission {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    // The resource id representing the PUBLIC VIEW entity.
    private static final int ID= 1100;
    // The resource name.
    private static final String NAME= "WorkflowDBPublicView";
    // The actions applicable on the resource.
    public static final Action
        view= new Action(1101, "workflowdbview", "View");
    // The resource object.
    public static final NamedResource RESOURCE= new NamedResource(ID, NAME, new Action[] {view});
    
    /**
     * Any action is accepted, not just view.
     */
    public WorkflowDBPublicViewPermission(Action action) {
        // There is no view name. What a null name allows is decided by
        // AbstractPublicViewPermission.
        super(action, null);
    }

    public WorkflowDBPublicViewPermission(Action action, String viewName) {
        super(action, viewName);
    }

    public Resource getResource() {
        // view is declared above RESOURCE, so its action array holds no null.
        return RESOURCE;
    }
}
