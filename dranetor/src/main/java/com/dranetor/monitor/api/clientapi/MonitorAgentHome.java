package com.dranetor.monitor.api.clientapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB Home interface for retrieving a bean remote reference.
 */
public interface MonitorAgentHome extends EJBHome
{
  /**
   * Indicates copyright restrictions.
   */
  public static final String COPYRIGHT =
    "Licensed Material - Property of IBM 5724-E46" +
    " (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
    " US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
    " by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The JNDI name for this bean
   */
  public static final String NAME = "MonitorAgent";

  /**
   *
   * @return com.dranetor.monitor.api.clientapi.MonitorAgent
   * @throws java.rmi.RemoteException
   * @throws javax.ejb.CreateException
   */
  public MonitorAgent create()
    throws RemoteException, CreateException;

}
