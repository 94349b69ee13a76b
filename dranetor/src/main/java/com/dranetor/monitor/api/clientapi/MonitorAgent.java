/*
 * EJB remote interface with one call, dispatchEvents, which takes a task id, a number and an
 * inactivity time and returns an int. Instances come from MonitorAgentHome.create.
 */
package com.dranetor.monitor.api.clientapi;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for the EJB WAS container.
 */
public interface MonitorAgent extends EJBObject
{
  /**
   * Indicates copyright restrictions.
   */
  public static final String COPYRIGHT =
    "Licensed Material - Property of IBM 5724-E46" +
    " (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
    " US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
    " by GSA ADP Schedule Contract with IBM Corp.";

  public int dispatchEvents(int taskId, int doNum, int inactiveTime)
    throws RemoteException;



}
