package com.dranetor.monitor.api.clientapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB Home interface for retrieving a bean remote reference.
 */
public interface MQWFConnectorHome extends EJBHome 
{

	/**
	 * The JNDI name for this bean
	 */    
	public static final String NAME = "MQWFConnector";

	/**
	 * This gives a new remote reference to the bean. The home itself is looked up under NAME.
	 */
	public MQWFConnector create() 
		throws CreateException, RemoteException;

}
