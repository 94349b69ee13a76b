package com.dranetor.monitor.api.admin;

/**
 * This class represents a permission to perform an action over the specified
 * resource. The resource represented by this class is the Work List
 * in Monitor database. The permission
 * object has an attribute "fromUserId", which can be used to restrict access to a specified
 * worklist of one user by passing the appropriate value for the attribute.
 * In order to get access to all the users work list instances the fromUserId attribute can 
 * be set to null.
 *
 * @see Permission
 * @see Resource
 */
public class WorkListPermission extends Permission  {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    // The resource id representing the WORKLIST entity.
    private static final int ID= 1000;
    // The resource name.
    private static final String NAME= "WorkList";
    // The actions applicable on the resource.
    public static final Action 
        transfer= new Action(1001, "transfer", "Transfer Activity Instance", Action.BOTH_WRITABLE);
    // Attributes.
    public static final Attribute FromUserId = new Attribute("FromUserId", 0);
    // Object data.
    private String fFromUserId; 
    // The resource object.
    public static final Resource RESOURCE= 
        new Resource(ID, NAME, new Action[] {transfer}, new Attribute[] {FromUserId});
    
    /**
     * Constructs a transfer permission object for all instances
     * of the resource.
     */
    public WorkListPermission()  {
        this(null);
    }
    
    /**
     * Constructs a transfer permission object restricted to the worklist
     * of the given user.
     *
     * @param fromUserId - UserId whose worklist can be associated with this permission. If this value is given
     * as null, then access to worklists with any ID is allowed.
     */
    public WorkListPermission(String fromUserId)  {
        // Only transfer is possible, so the action is fixed here.
        super(transfer);

        fFromUserId = fromUserId;
    } 
    
    public Resource getResource() {
        // Static fields initialize in textual order, so RESOURCE must stay below transfer and
        // FromUserId. Placed above them, its arrays would hold nulls.
        return RESOURCE;
    }
    
    // Impl Permission
    public String getAttributeValue(String name) throws InvalidAttributeException {
        // FromUserId is the only attribute, at index 0. A null value means the worklist of any
        // user.
        if (getResource().getAttribute(0).getName().equals(name))
            return fFromUserId;

        // Other names are resolved by Permission.
        return super.getAttributeValue(name);
    }
}
