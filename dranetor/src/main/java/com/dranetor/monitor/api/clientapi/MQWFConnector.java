/*
 * EJB remote interface for an event-queue connector: it creates, initializes, drops and checks an
 * event-queue database under a given schema, starts, stops and checks an event queue for a
 * connector table, and runs a numbered action. Each call may throw RemoteException, and
 * MQWFConnectorHome creates it.
 */
package com.dranetor.monitor.api.clientapi;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for the EJB WAS container.
 */
public interface MQWFConnector extends EJBObject 
{
    
    public void createEventQueueDatabase ( String databaseSchema ) 
    	throws RemoteException;

    public void initializeEventQueueDatabase ( String databaseSchema ) 
    	throws RemoteException;

    public void dropEventQueueDatabase ( String databaseSchema ) 
    	throws RemoteException;

    public boolean  isEventQueueDBInitialized () 
    	throws RemoteException;

    public int doAction( int action ) 
    	throws RemoteException;

    public void startEventQueue ( String connectorTable ) 
		throws RemoteException;

    public void stopEventQueue   ( String connectorTable ) 
    	throws RemoteException;

    public boolean isEventQueueStarted() 
    	throws RemoteException;
    
}
