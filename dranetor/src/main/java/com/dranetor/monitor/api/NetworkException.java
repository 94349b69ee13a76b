/*
 * Wraps failures from remote calls and from EJB create or remove into an APIException that keeps
 * the underlying throwable. The public constructors all funnel into one private constructor that
 * stores the root cause; getMessage renders that cause with its class name, and getType classifies
 * it into one of the integer codes declared here.
 */
package com.dranetor.monitor.api;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * A communication problem occured between client and server.
 * This can be the failure of the client connection the network or the server 
 * failure.
 */
public class NetworkException extends APIException 
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
                                                                                                
    /**
     * Message key handed to the APIException constructor together with the root cause's own
     * message.
     */
    private static final String NETWORK_EXCEPTION_MSG_ID = "networkException_ExMsg";
    
    public static final int UNKNOWN = 0;
    public static final int COMMUNICTION = 1;
    public static final int DATABASE = 2;
    public static final int SERVER = 3;
    public static final int EJB = 4;

    private Throwable fRootException;
    
    public 
    NetworkException(RemoteException e)
    { 
        // A RemoteException is unwrapped first, so the stored root is its detail exception, or
        // that detail's EJB cause, whenever one exists.
        this( getRootException(e) );
    }

    public 
    NetworkException(CreateException e)
    { 
        this( (Throwable)e);
    }

    public 
    NetworkException(RemoveException e)
    { 
        this( (Throwable)e);
    }

    private 
    NetworkException(Throwable rootException)
    {
        super(rootException.getMessage(), NETWORK_EXCEPTION_MSG_ID);
        
        fRootException = rootException;
    }
        
    /**
     * @return Error message.
     */
    public String
    getMessage()
    {
        String message = fRootException.getMessage();
        
        if ( message == null ) {
	       	// Example: an SQLException with message "timeout" gives
	       	// "java.sql.SQLException:timeout"; with a null message only the class name is
	       	// returned.
	       	message = fRootException.getClass().getName();
        }
        else {
        	message = fRootException.getClass().getName() + ":" + message;
         }
        return message;
    }

    /**
     * @return network exception type.
     */
    public int
    getType()
    {
        int type = UNKNOWN;
        
        // Order matters: an EJBException, which is a RuntimeException, left unwrapped maps to
        // SERVER, and a RemoteException remains the root when its detail was null.
        if ( fRootException instanceof RemoteException )
        	type = COMMUNICTION;
        else if ( fRootException instanceof SQLException )
        	type = DATABASE;
        else if ( fRootException instanceof RuntimeException )
        	type = SERVER;
        else if ( fRootException instanceof CreateException )
        	type = EJB;
        else if ( fRootException instanceof RemoveException )
        	type = EJB;
        
        return type;
    }
    
    private static Throwable
    getRootException(RemoteException re)
    {
        Throwable ec = re;
        
        if ( re.detail != null ) {
        	ec = re.detail;
            
        	if ( ec instanceof EJBException ) {
        		Throwable t = ((EJBException) ec).getCausedByException();
        		if ( t != null ) ec = t;
        	}
        }
        return ec;
    }
}
