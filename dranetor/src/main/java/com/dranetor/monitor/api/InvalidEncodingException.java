package com.dranetor.monitor.api;

/**
 * Indicates that the attribute/value pair is not encoded properly.
 */
public class InvalidEncodingException extends APIException {
	/**
	 * Creates a <code>InvalidEncodingException</code> object without a
	 * description.
	 */
	public InvalidEncodingException() {
		// No message is supplied here; the text is whatever APIException sets by default.
		super();
	}
	/**
	 * Creates a <code>InvalidEncodingException</code> object for the
	 * specified message <code>msg</code>.
	 */
	public InvalidEncodingException(String msg, String localizedMsgId) {
		// msg is passed through unchanged, unlike ElementNotFoundException, which appends " not
		// found.".
		super(msg, localizedMsgId);
	}
	
	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
}
