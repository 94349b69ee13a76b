package com.dranetor.monitor.api.admin;

import java.io.Serializable;

/**
 * This class represents the user information to be passed to the server for
 * authentication.
 */

public class SecurityContext implements Serializable
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    /**
     * The user ID is to be authenticated from the MQ.
     */
    public static final int MQ_PASSWORD    = 0;
    
    /**
     * The user ID that was specified at login is to be authenticated to
     * indicate that the user credentials are valid.
     */
    public static final int MQ_CREDENTIALS = 1;

    // user id by which the user is known to MQSeries.
    private String fUserId;
    
    // User password.
    private String fPassword;
    
    // Session id.
    private String fSessionId;
    
    // The mode in which the user is to be authenticated.
    private int fMode;
    

  /**
   * Construct an instance of this class.
   *
   * @param userId  the MQSeries user id; stored in upper case.
   * @param password  the password of the MQSeries user id.
   * @param sessionId the session id.
   * @param mode  if password-based authentication is to be used, this
   *                  parameter is to be set to <code>MQ_PASSWORD</code>.
   */
  public SecurityContext(String userId, String password, String sessionId, int mode) {

    // The id is uppercased with the default locale, so a null userId throws NullPointerException
    // here.
    fUserId = userId.toUpperCase();
    // The password and session id are kept as passed and may be null.
    fPassword = password;
    fSessionId = sessionId;
    // The mode is stored as given. Nothing limits it to MQ_PASSWORD or MQ_CREDENTIALS.
    fMode= mode;
  }


  /**
   * @return <code>String</code>  user id of the MQSeries.
   */
  public String getUserId() {
    // This id is always uppercase, so compare it with ids in the same case.
    return fUserId;
  }


  /**
   * @return <code>String</code> password of this user.
   */
  public String getPassword() {
    return fPassword;
  }


  /**
   * @return <code>String</code> session id.
   */
  public String getSessionId() {
    return fSessionId;
  }

  
  /**
   * @return <code>int</code> the mode specified.
   */
  public int getMode() {
    return fMode;
  }
}
