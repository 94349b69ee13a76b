package com.dranetor.monitor.api.admin;

/**
 * This permission represents the global system properties file.
 *
 * @see Permission
 * @see Resource
 */
public class SystemPropertiesPermission extends Permission {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    // The resource id representing the system properties.
    private static final int ID= 300;
    // The resource name.
    private static final String NAME= "SystemProperties";
    // The actions applicable on the resource.
    public static final Action
        update= new Action(301, "update", "Update Property");
    // The resource representing the system properties.
    public static final Resource RESOURCE= new Resource(ID, NAME,
        new Action[] {update}, null);

    /**
     * Constructs the permission object for a particular action.
     */
    public SystemPropertiesPermission(Action action) {
        // Any action is accepted here, though the resource lists only update.
        super(action);
    }
    
    // Override Permission
    public Resource getResource() {
        // The shared resource has no attributes, so its attribute count is zero and attribute
        // lookups return null.
        return RESOURCE;
    }

}
