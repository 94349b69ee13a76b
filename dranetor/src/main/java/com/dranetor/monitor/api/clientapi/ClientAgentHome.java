/*
 * EJB home interface whose create() yields the ClientAgent remote object. NAME holds the string
 * "ClientAgent" as a constant on the interface.
 */
package com.dranetor.monitor.api.clientapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * 
 * This is the server-side home interface of the API.
 *      
 */


public interface ClientAgentHome extends EJBHome
{
	String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	String NAME = "ClientAgent";

	/**
	 * Container creation failures surface as CreateException, and transport failures surface as
	 * RemoteException.
	 */
	ClientAgent create()
		throws RemoteException, CreateException;

}
