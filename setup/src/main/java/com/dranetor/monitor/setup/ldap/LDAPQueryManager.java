/*
 * Runs searches against an LDAP directory through JNDI and collects one string per matching entry.
 * Each public call opens its own context with createContext, using the provider URL and the
 * optional bind name and password given to the constructor. It then searches the whole subtree
 * under the root and closes the context before returning. getMatches and getAttributeValue turn
 * the search results into a Vector of strings, and testParams combines a bind check and a presence
 * search into a numeric result.
 */
package com.dranetor.monitor.setup.ldap;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPQueryManager
{
	/**
	 * The JDK's JNDI LDAP provider, used with simple name-and-password authentication.
	 */
	private static final String fContextFactory = "com.sun.jndi.ldap.LdapCtxFactory";
	private static final String fAuthMechanism =  "simple";

	private String fProvider;
	private String fLDAPUserName;
	private String fLDAPUserPassword;
	private String fRoot;

	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. "
	            + "1998, 2004.  All rights reserved.  US Government Users Restricted Rights - "
				+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
				
	
	public LDAPQueryManager(String provider, String root,String LDAPuserName,String LDAPuserPassword)
	{
		fProvider = provider;
		fLDAPUserName = LDAPuserName;
		fLDAPUserPassword = LDAPuserPassword;
		fRoot = root;
	}



	/**
	 * Returns 0 when the bind works and some entry has the source attribute, 1 when no context can
	 * be created, 2 when the search finds nothing, and 3 when the search result is null or an
	 * exception escapes query. For source "uid" the filter is "(uid=*)". Because query turns its
	 * own exceptions into an empty Vector, most search failures show up as 2.
	 */
	public int testParams(	String sourceAttributeName,
		 				String targetAttributeName)
	{
		try
		{
			createContext().close();
			
		}
		catch(Exception e)
		{		
			return 1;
		}
		
		Vector resultVec = null;
		try{ 
			resultVec = query(	"("+sourceAttributeName +"=*)", targetAttributeName);

		}
		catch(Exception e)
		{
			return 3;
		}

		if(resultVec == null)
		{
			return 3;
		}
		
		if(resultVec.size() == 0)
			{
				return 2;
			}
		
		return(0);
	}

	
	/**
	 * The filter string goes to the directory as given, so the caller must build and escape it.
	 */
	public Vector query(	String query,
		 				String targetAttributeName)
	{
		try
		{
			DirContext ctx = createContext();
			
			String[] attributesToReturn = {targetAttributeName};
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			constraints.setReturningAttributes(attributesToReturn);
	
			NamingEnumeration queryResult = null;
			
			Vector  matches;
			try
			{
				queryResult=ctx.search(fRoot,query,constraints);
				matches = getMatches(queryResult,targetAttributeName);
			}
			finally
			{
				// Closing in finally releases the context even when the search or the walk over
				// results throws; the exception then reaches the outer catch, which prints it and
				// returns an empty Vector.
				ctx.close();
			}
			return matches;
		  
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new Vector();
		}
	}

	
		
	public Vector query(	String sourceAttributeName,
						String sourceAttributeValue,
		 				String targetAttributeName)
	{
		try
		{
			DirContext ctx = createContext();
			
			String[] attributesToReturn = {targetAttributeName};
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			constraints.setReturningAttributes(attributesToReturn);
	
			NamingEnumeration queryResult = null;
			
			// the value is passed as a filter argument so that it gets escaped
			Vector  matches;
			try
			{
				// For source "mail" and value "a*b", the filter becomes "(mail={0})" with a*b
				// substituted as a literal value rather than as a wildcard pattern.
				queryResult=ctx.search(fRoot,"("+sourceAttributeName+"={0})", new Object[] {sourceAttributeValue}, constraints);
				matches = getMatches(queryResult,targetAttributeName);
			}
			finally
			{
				ctx.close();
			}
			return matches;
		  
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new Vector();
		}

	}


	/**
	 * A NamingException partway through the results discards the matches gathered so far and
	 * returns null, which testParams reports as 3.
	 */
	private Vector getMatches(NamingEnumeration queryResult,String targetAttributeName)
	{
		Vector matches = null;
		if(queryResult == null)
			return new Vector();
		
		try
		{
			// Process results
			matches = new Vector();
			while (queryResult.hasMore()) 
			{
//				 Fetch the next result
				SearchResult si = (SearchResult)queryResult.next();
				
				//get the attribute value
				String attr = getAttributeValue(si.getAttributes(), targetAttributeName);

				// When an entry lacks the target attribute, its name, relative to the search base,
				// is joined with fRoot to form a full DN, e.g. "cn=jo,ou=people" under "o=acme"
				// gives "cn=jo,ou=people,o=acme".
				if(si != null && si.getName() != null && attr == null)
				{
					attr = si.getName();
					attr = attr+",";
					attr = attr+ fRoot;
				}
				if (attr != null)
				{
					matches.add(attr);
				}
				
			}	
			return matches;					
		}
		catch(NamingException e)
		{
			e.printStackTrace();
			return null;
		}
	}




	private String getAttributeValue(Attributes attrs, String targetAttributeName) 
	{
		if(attrs == null)
			return null;
		
		try {
			// Get requested attribute
			Attribute attr = attrs.get(targetAttributeName);
			//check if is it correct attribute
			if(attr != null && attr.getID().equalsIgnoreCase(targetAttributeName))
			{	
				// get attribute values
				NamingEnumeration e = attr.getAll();
				// Only the first value is used, converted with toString, so a multi-valued
				// attribute contributes a single string; the ID check above ignores case.
				if(e.hasMoreElements())
				{
					Object attributeValue = e.nextElement();
					return attributeValue.toString();
				}
			}
			
			//didn't find one, return null
			return null;
		} 
		catch (NamingException e) 
		{
			e.printStackTrace();
			return null;
		}
	}





	






	/**
	 * The caller owns the returned context and must close it. A failure to create it, such as a
	 * bad provider URL or rejected credentials, is printed and rethrown.
	 */
	public DirContext createContext() throws Exception
	{
      // Set up environment for creating initial context
		Hashtable env = new Hashtable(11);
		env.put(Context.INITIAL_CONTEXT_FACTORY, fContextFactory);
		// Specify host and port to use for directory service
		env.put(Context.PROVIDER_URL, fProvider);
		// Specify authentication mechanism for simple authentication
		env.put(Context.SECURITY_AUTHENTICATION, fAuthMechanism);
		// Specify identity to use for simple authentication
		if (fLDAPUserName != null && fLDAPUserName.trim().length() != 0) 
		{
			// A null or blank name is left out of the environment, and the password below is
			// handled the same way.
			env.put(Context.SECURITY_PRINCIPAL, fLDAPUserName );
		}
		// Specify password to use for simple authentication
		if (fLDAPUserPassword != null && fLDAPUserPassword.trim().length() != 0) 
		{
			env.put(Context.SECURITY_CREDENTIALS,  fLDAPUserPassword);
		}

		DirContext ctx;
		try 
		{
			ctx = new InitialDirContext(env);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
		return ctx;	
	}
}
