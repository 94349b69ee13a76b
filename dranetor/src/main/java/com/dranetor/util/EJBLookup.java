package com.dranetor.util;

import java.rmi.RemoteException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds an EJB home through JNDI (jndi.properties names the naming service); the caller casts
 * it to its home class.
 */
public class EJBLookup {

	public static Object lookup(String jndiName, Class homeClass) throws RemoteException {
		try {
			return new InitialContext().lookup(jndiName);
		} catch (NamingException e) {
			throw new RemoteException("Lookup of " + jndiName + " failed", e);
		}
	}
}
