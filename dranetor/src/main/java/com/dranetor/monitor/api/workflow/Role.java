package com.dranetor.monitor.api.workflow;

/**
 * A <code>Role</code> has an id and a coordinator.
 */
public interface Role {

    /**
     * Interface constants are implicitly public static final, so every implementing class inherits
     * this string.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /**
     * Returns the id of this role.
     */
    public RoleId getId();

    /**
     * Returns the coordinator of this role.
     */
    public EmployeeId getCoordinator();

}
