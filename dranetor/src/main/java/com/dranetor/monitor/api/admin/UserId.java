package com.dranetor.monitor.api.admin;

/**
 * This class represents the "foreign key" to a user in the
 * system.
 *
 * @see PrincipalId
 */

public class UserId extends PrincipalId
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

  /**
   * Constructs the <code>UserId</code> with the specified key
   * and user name.
   *
   * @param key string representing the user id inside the system.
   * @param name user name corresponding to the id.
   */
  public UserId(String key, String name) {
    // The key and name pass to PrincipalId as given. User uppercases the name before it gets here.
    super(key, name);
  }

  /**
   * Constructs an instance of <code>UserId</code> from
   * a string (serialized) value.
   *
   * @param serializedKey string representing the serialized form
   *      of the <code>UserId</code>.
   */
  public UserId(String serializedKey) {
    // Parsing of the serialized form is left to PrincipalId.
    super(serializedKey);
  }

}
