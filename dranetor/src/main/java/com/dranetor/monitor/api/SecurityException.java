package com.dranetor.monitor.api;

/**
 * SecurityException is thrown by SecurityManager methods during the processing of API calls.
 */

public class SecurityException extends APIException
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Leaves the message and localized message id unset.
     */
    public SecurityException()
    {
    }
    
    /**
     * Both the message and the localized message id go to APIException unchanged.
     */
    public SecurityException(String msg, String localizedMsgId)
    {
        super(msg, localizedMsgId);
    }

}
