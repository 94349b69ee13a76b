/*
 * Describes a controllable resource by numeric id, name, a required non-empty array of actions and
 * an optional array of attributes. Permission classes keep one as a static constant and look up
 * its attributes by position, so the order of the attribute array matters.
 */
package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
 * This class represents a system resource which can be
 * controlled.
 */
 
public class Resource implements Serializable
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

  // Id
  private int fId;
  // Name
  private String fName;
  // Available actions.
  private Action[] fActions;
  // Supported attributes.
  private Attribute[] fAttributes;
  

  public Resource(int id, String name, Action[] actions, Attribute[] attributes) {
    fId= id;
    fName= name;
    // A null or empty actions array is rejected, so getActionsCount is at least one and
    // getAction(0) is always valid.
    if (actions == null || actions.length == 0)
        throw new IllegalArgumentException("Invalid actions list.");
    fActions= actions;
    fAttributes= attributes;
  }
  
  public int getId() {
      return fId;
  }
  
  
  public String getName() {
      return fName;
  }
  
  
  public int getActionsCount() {
      return fActions.length;
  }
  
  
  public Action getAction(int index) {
      return fActions[index];
  }


  /**
   * Attributes may be null, for example for a resource with no filters; then the count is 0.
   */
  public int getAttributesCount() {
      if( fAttributes == null)
          return 0;
          
      return fAttributes.length;
  }

  public Attribute getAttribute(int index) {
      // With no attributes, any index returns null instead of throwing, so callers must check for
      // null.
      if ( fAttributes == null)
          return null;
          
      return fAttributes[index];
  }

}
