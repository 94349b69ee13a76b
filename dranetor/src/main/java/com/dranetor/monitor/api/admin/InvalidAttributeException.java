/*
 * Checked exception raised when an attribute name is not recognized, as
 * Permission.getAttributeValue does for every name that a subclass does not handle.
 */
package com.dranetor.monitor.api.admin;

public class InvalidAttributeException extends Exception
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software 5724-E46 (c) Copyright Example Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	* Construct an InvalidAttributeException.
	*/
	public InvalidAttributeException()
	{
		super();
	}

	/**
	* Construct an InvalidAttributeException, supplying details.
	*/
	public InvalidAttributeException(String details)
	{
		super(details);
	}
	@Override
	public void 
	printStackTrace()
	{
		// The no-argument form is routed through the PrintStream overload with standard error as
		// its target.
		printStackTrace(System.err);
	}

}
