/*
 * Client-side ConfigurationManager that forwards configuration and system-property calls to a
 * remote ClientAgent. Each call passes along the SecurityContext held by the ClientMonitorServer.
 * Configuration queries first get a filter on the current user's id and are then run by the
 * superclass. Remote calls catch RemoteException and rethrow it as NetworkException.
 */
package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.ConfigurationManager;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * ClientAgent API for Configuration management
 */
class ClientConfigurationManager extends ConfigurationManager 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Source of the current SecurityContext. It is read again on every call, so a later login is
	 * picked up.
	 */
	private ClientMonitorServer  	fServer;
	/**
	 * Remote stub fetched once in the constructor and reused by every forwarding method.
	 */
	private ClientAgent				fClientAgent;	
	
	ClientConfigurationManager(ClientMonitorServer server) throws APIException 
	{
		// Must run first, because Java requires the superclass constructor before the fields are
		// assigned.
		super(server);
		fServer = server;
		fClientAgent = server.getClientAgent();
	}

	/**
	 * @see ConfigurationManager#addConfiguration
	 */
	public Configuration addConfiguration (short type, String name, byte[] value)
				throws APIException {	  	
				  
		// Category 256 gates all debug output here, so the message strings are only built when
		// that category is on.
		if (Logger.categoriesEnabled(256)) 
		{
			// A byte array's string form is its type and hash, so this logs the array reference,
			// not its contents.
			Logger.debug (" ClientConfigurationManager: addConfiguration is called with parameter(s): type \"" + type + "\" ," 
										+  "name \"" + name + "\" ," + "value[] \"" + value + "\"", 256);
		}					
		// The owner is taken from the logged-in context, so the new entry belongs to the current
		// user.
		String userId = fServer.getContext().getUserId();
		// Delegates to the four-argument overload, which makes the remote call and returns the
		// server's key.
		String key = addConfiguration(userId, type, name, value);
		
		if (Logger.categoriesEnabled(256)) 
		{
		  Logger.debug ("ClientConfigurationManager: exit addConfiguration "); 
		}
		// Built locally from the caller's inputs plus the returned key. The server is not read
		// back.
		return new Configuration(key,userId, type, name,value);
	}

	/**
	 * @see ConfigurationManager#queryConfigurationsCount
	 */	
	public int queryConfigurationsCount (Query query) throws APIException {	  

		if (Logger.categoriesEnabled(256)) 
		{
			Logger.debug (" ClientConfigurationManager: queryConfigurationsCount is called with parameter(s): query \"" + query + "\"", 256);
		}					

		// append returns a Query that replaces the local reference. The added "userId = ?"
		// condition limits the results to the current user's rows.
		query = query.append(Configuration.userId + "= ?");
		// The parameter count is read after the append, so the index targets the query that now
		// carries the new placeholder.
		query.setString(query.getParametersCount(),fServer.getContext().getUserId());
		if (Logger.categoriesEnabled(256)) 
		{
		  // Logged before the superclass runs the query, so this line appears even if that call
		  // then throws.
		  Logger.debug ("ClientConfigurationManager: exit queryConfigurationsCount "); 
		}
		return super.queryConfigurationsCount(query);
	}
	/**
	 * @see ConfigurationManager#queryConfigurations
	 */
	public RecordSet queryConfigurations (Query query, int start, int count) throws APIException {	  
		if (Logger.categoriesEnabled(256)) 
		{
			Logger.debug (" ClientConfigurationManager: queryConfigurations is called with parameter(s): query \"" + query + "\" ," 
										+  "start \"" + start + "\" ," + "count \"" + count + "\"", 256);
		}					
		
		// Same user filter as queryConfigurationsCount, so a count and a page of results cover the
		// same rows.
		query = query.append(Configuration.userId + "= ?");
		query.setString(query.getParametersCount(),fServer.getContext().getUserId());

		if (Logger.categoriesEnabled(256)) 
		{
		  Logger.debug ("ClientConfigurationManager: exit queryConfigurations "); 
		}
		return super.queryConfigurations(query,start, count);
	}
	
	/**
	 * @see ConfigurationManager#addConfiguration
	 */
	public String addConfiguration (String userId, short type, String name, byte[] value)
				throws APIException {	  	
				  
		if (Logger.categoriesEnabled(256)) 
		{
			Logger.debug (" ClientConfigurationManager: addConfiguration is called with parameter(s): userId \"" + userId + "\" ," 
									+ "type \"" + type + "\" ," + "name \"" + name + "\"", 256);
		}					

		try {
			if (Logger.categoriesEnabled(256)) 
			{
			  // The exit message is written before the remote call, so it does not confirm that
			  // the call succeeded.
			  Logger.debug ("ClientConfigurationManager: exit addConfiguration "); 
			}
			// The explicit userId is sent alongside the context, so the caller chooses the owner
			// of the new entry.
			return fClientAgent.addConfiguration(fServer.getContext(), userId, type, name, value);
		}
		catch (RemoteException e) {
			// Wraps the transport failure so callers only deal with the exception types this API
			// declares.
			throw new NetworkException(e);
		}
	}
	
	/**
	* @see ConfigurationManager#getSystemProperties
	*/
	public Properties getSystemProperties() throws APIException
	{
		try {
			if (Logger.categoriesEnabled(256))
				{
					Logger.debug ("ClientConfigurationManager: getSystemProperties called ");			
				}			
			return fClientAgent.getSystemProperties(fServer.getContext());
		}
		catch (RemoteException e) {
		throw new NetworkException(e);
		}
	}
	
	/**
	 * @see ConfigurationManager#setSystemProperties
	 */
	public void setSystemProperties(Properties properties) throws APIException
	{
		try {
			if (Logger.categoriesEnabled(256))
				{
					Logger.debug ("ClientConfigurationManager: setSystemProperties called ");			
				}			
			// The whole Properties object goes to the server in one call. The "ended" message
			// below is only reached if that call returns normally.
			fClientAgent.setSystemProperties(fServer.getContext(), properties);
			if (Logger.categoriesEnabled(256))
				{
					Logger.debug ("ClientConfigurationManager: setSystemProperties ended ");			
				}			
		}
		catch (RemoteException e) 
		{
			throw new NetworkException(e);
		}
	}
	
	public String getSystemProperty(String name, String defualtValue) throws APIException
	{
		try {
			if (Logger.categoriesEnabled(256))
				{
					Logger.debug ("ClientConfigurationManager: getSystemProperty with parameter(s) name = \"" + name + " defualtValue = \"" + defualtValue + "\".", true, 256);			
				}			
			// The default value is forwarded with the name, so the remote side applies it.
			return fClientAgent.getSystemProperty(fServer.getContext(), name, defualtValue);
		}
		catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}
}
