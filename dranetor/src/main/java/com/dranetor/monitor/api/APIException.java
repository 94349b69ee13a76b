package com.dranetor.monitor.api;

/**
 * APIException is the base exception class for all monitor API exceptions
 * 
 */
@SuppressWarnings("serial")
public class APIException extends Exception  {

	/**
	 * @ibm-api
	 */
	public static final String COPYRIGHT =  "Licensed Material - Property of IBM " + //$NON-NLS-1$
	        "5724-E46 " + // The program's IBM number $NON-NLS-1$
	        "(c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$	

    private String fLocalizedMsgId;
    private Object[] fLocalizedMsgParams;

	/**
	 * Constructs an API exception with the specified detail message.
     * @param msg the detail message.
	 */
	protected APIException(String msg) {
		super(msg);
	}


	/**
	 * Constructs an API exception with the specified detail mmessage.
	 * A detail message is a String that describes this particular exception.
     * @param msg the detail message.
     * @param localizedMsgId the id of the localized message.
	 */
	public APIException(String msg, String localizedMsgId) {
		super(msg);
		fLocalizedMsgId = localizedMsgId;
	}

	/**
	 * Constructs an API exception without a detail message.
	 */
	public APIException() {}

	/**
     * The exception is written to the Java standard error stream.
	 */
	public void printStackTrace() {
		// Routes the no-argument call through the PrintStream overload, so the trace always goes
		// to standard error.
		printStackTrace(System.err);
	}

    public String getLocalizedMessageId() { 
        return fLocalizedMsgId;
    }

    /**
     * set the message parameters
     */
    public APIException setLocalizedMsgParams(Object[] parms){
        // Returns this so parameters can be attached inline, e.g. new APIException(msg,
        // id).setLocalizedMsgParams(getObjectArray(a, b)). The array is kept as passed, so later
        // changes by the caller show through.
        fLocalizedMsgParams = parms;
        return this;
    }

    /**
     * get the message parameters
     */
    public Object[] getLocalizedMsgParams(){
        return fLocalizedMsgParams;
    }

    /**
     * Builds a one-element parameter array; a null argument is still stored, so the length is
     * always 1, as the two- and three-argument forms always give 2 and 3.
     */
    public static Object[] getObjectArray(Object obj){
        //Create an array
        Object[] params = new Object[1]; 
        //Put the objects in the array 
        params[0] = obj; 

        return params;                    
    }

    public static Object[] getObjectArray(Object obj1, Object obj2){
        //Create an array 
        Object[] params = new Object[2]; 
        //Put the objects in the array
        params[0] = obj1; 
        params[1] = obj2;

        return params;                    
    }

    public static Object[] getObjectArray(Object obj1, Object obj2, Object obj3){
        //Create an array
        Object[] params = new Object[3];
        //Put the objects in the array 
        params[0] = obj1; 
        params[1] = obj2;
        params[2] = obj3;

        return params;                    
    }

}
