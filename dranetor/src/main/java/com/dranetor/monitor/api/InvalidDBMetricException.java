package com.dranetor.monitor.api;

/**
 * This exception is thrown when a particular DBMetric is invalid or cannot
 * be evaluated.
 */

public class InvalidDBMetricException extends APIException
{
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
    /**
     * Codes returned by getErrorType. Each code has its own message key in getElementMsgId, so a
     * new code needs a case there as well.
     */
    public static final int DBMETRIC_ERROR     = 0;    
    public static final int DATASOURCE_ERROR   = 1;
    public static final int CONNECTION_ERROR   = 2;  
    public static final int STATEMENT_TYPE_ERROR   = 3;
    public static final int INVALID_MEASURE_ERROR   = 4;
    public static final int STATEMENT_ERROR   = 5;
    public static final int REMOTECALL_ERROR   = 6;
    public static final int DBMETRIC_TYPE_ERROR   = 7;
    public static final int NOTSUPPORTED_SQLTYPE   = 8;
    public static final int MEASURE_VALUE_ERROR   = 9;
    public static final int DATABASE_DRIVER_ERROR   = 10;
    
    /**
     * Stays 0, which is DBMETRIC_ERROR, when a constructor does not set it.
     */
    private int fErrorType;
	/**
	 * Creates a <code>InvalidDBMetricException</code> object with a
	 * standard description.
	 */
	public InvalidDBMetricException ()
	{
	    super ("Invalid DBMetric.");
	}
	
	/**
	 * Creates a <code>InvalidDBMetricException</code> object
	 */
    public InvalidDBMetricException (String msg)
    {
        super (msg);
    }

	/**
	 * Creates a <code>InvalidDBMetricException</code> object for the
	 * specified DBMetric whose name was passed.
	 */
    public InvalidDBMetricException (String name, String localizedMsgId)
    {
        super ("Invalid DBMetric " + name, localizedMsgId);
    }

	/**
	 * Creates a <code>InvalidDBMetricException</code> object for the
	 * specified DBMetric whose name was passed.
	 */
	public InvalidDBMetricException (String name, String localizedMsgId, int errType)
	{
	    this (name, localizedMsgId);
	    // Assigned after this(...), since the delegating call has to be the first statement.
	    fErrorType = errType;
	}	

	/**
	 * Creates a <code>InvalidDBMetricException</code> object for the
	 * specified DBMetric whose name was passed. Error type as defined is used to set 
	 * the message Id for this exception
	 */
	public InvalidDBMetricException (String name, int errType)
	{
	    // A null name becomes "" for the message only, so the text reads "Invalid DBMetric " and
	    // not "...null". Localized parameters are set only when a name was given.
	    this(checkMetricName(name),(getElementMsgId(errType)));
	    fErrorType = errType;
		if (name != null)
		    setLocalizedMsgParams (new String[] {name});	
	}
	
	private static String checkMetricName(String name)
	{
	    if (name == null)
	        return "";
	    else
	        return name;    
	}
	
	public int getErrorType()
	{
		return fErrorType;
	}

	public void setErrorType(int fErrorType)
	{
		this.fErrorType = fErrorType;
	}
	
	/**
	 * Gets the message id (in the properties file) for the specified metric error type
	 */
	private static String getElementMsgId (int errorType)
	{
		// Maps each error code to its properties key. Unknown codes fall back to the general key,
		// while getErrorType still returns the raw code.
		String msgId = null;
		switch(errorType)
		{
		    case DBMETRIC_ERROR: //0
		        msgId = "dbmetric.excpt.general";
		        break;
		    case DATASOURCE_ERROR: //1
		        msgId = "dbmetric.excpt.datasourceLockupFailed";
		        break;
		    case CONNECTION_ERROR: //2
		        msgId = "dbmetric.excpt.getConnectionFailed";
		        break;
		    case STATEMENT_TYPE_ERROR: //3
		        msgId = "dbmetric.excpt.sqlStmtInvalidType";
		        break;   
		    case INVALID_MEASURE_ERROR: //4
		        msgId = "dbmetric.excpt.invalidBusinessMeasure";
		        break;  
		    case STATEMENT_ERROR: //5
		        msgId = "dbmetric.excpt.sqlStmtInvalid";
		        break;      
		    case REMOTECALL_ERROR: //6
		        msgId = "dbmetric.excpt.remoteCallError";
		        break;     
		    case DBMETRIC_TYPE_ERROR: //7
		        msgId = "dbmetric.excpt.invalidType";
		        break;     
		    case NOTSUPPORTED_SQLTYPE: //8
		        msgId = "dbmetric.excpt.sqlTypeNotSupported";
		        break;     
		    case MEASURE_VALUE_ERROR: //9
		        msgId = "dbmetric.excpt.getBusinessMeasureValueFailed";
		        break;   
		    case DATABASE_DRIVER_ERROR: //10
		        msgId = "dbmetric.excpt.driverError";
		        break;          
		    default:
		        msgId = "dbmetric.excpt.general";           
		}
		return msgId;
	}
}
