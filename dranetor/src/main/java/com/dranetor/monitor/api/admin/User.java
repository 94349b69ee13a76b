package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
 * This class represents a user of the system. The user has
 * a name and a password.
 *
 * @see PrincipalId
 */
public class User implements Serializable
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

  // Identifier
  private UserId fId;
  // User password.
  private String fPassword;

  public User(String name, String password) {
      // There is no key yet, so getId throws until setKey supplies one.
      this(null, name, password);
  }
  
  public User(String key, String name, String password) {
    // The name is stored in upper case, and a null name throws NullPointerException.
    fId= new UserId(key, name.toUpperCase());
    fPassword= password;
  }


  public void setKey(String key) {
    // This keeps the stored name. A null key puts the user back in the unkeyed state.
    fId= new UserId(key, fId.getName());
  }

  public UserId getId() {
      if (fId.getKey()==null) throw new IllegalStateException();
      
      return fId;
  }


  public String getName() {
    return fId.getName();
  }


  public void setPassword(String password) {
    fPassword= password;
  }


  public String getPassword() {
    return fPassword;
  }

}
