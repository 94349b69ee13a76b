package com.dranetor.monitor.server.database;

/**
 * Some problem for database connection exception.
 * 
 * 
 */
public class DBConnectionException extends RuntimeException {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Throwable fDetail;

	/**
	 * Constructs a DBConnectionException.
	 * 
	 * @param msg
	 *            Message describing the exception
	 */
	public DBConnectionException(String msg) {
		// With no detail, printStackTrace prints only this exception.
		this(msg, null);
	}

	/**
	 * Constructs a DBConnectionException.
	 * 
	 * @param msg
	 *            Message describing the exception
	 * @param e Throwable
	 */
	public DBConnectionException(String msg, Throwable e) {
		super(msg);
		// The cause is kept in a field rather than passed to super, so getCause returns null. Only
		// the printStackTrace override below shows it.
		this.fDetail = e;
	}

	/**
	 * Print the exception. The detail exception will print stack first.
	 */
	public void printStackTrace() {
		// The detail's trace is printed first, followed by this exception's own trace.
		if (fDetail != null)
			fDetail.printStackTrace();
		super.printStackTrace();
	}
}
