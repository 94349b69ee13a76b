package com.dranetor.monitor.api;

import com.dranetor.monitor.metamodel.Types;

import java.io.Serializable;

/**
 * A column
 */
@SuppressWarnings("serial")
public class Column implements Serializable {
	/**
	 * @ibm-api
	 */
	public static final String COPYRIGHT =  "Licensed Material - Property of IBM " + //$NON-NLS-1$
	        "5724-E46 " + // The program's IBM number $NON-NLS-1$
	        "(c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private byte fType;
	private String fName;

    /**
     * Defines a new instance
     */
    public Column(byte type, String name) {
    	// Checked before any field is set, so no Column exists with a code outside 1 to 18. The
    	// name is not checked; a null name is accepted, but equals and hashCode then throw
    	// NullPointerException.
    	if(isValidType(type) == false) {
    		throw new IllegalArgumentException("Invalid type: " + type + " for column " + name); //$NON-NLS-1$ //$NON-NLS-2$
    	}
        fType = type;
        fName = name;
    }

	/**
	 * Returns true if the type is a valid one.
	 */
	public static boolean isValidType(byte type) {
		// Accepts any code from 1 to 18 inclusive.
		return (type >= Types.FIRST && type <= Types.LAST);
	}

    /**
     * Returns the type of the column
     */
    public byte getType() {
        return fType;
    }
    /**
     * Returns the name of the column
     */
    public String getName() {
        return fName;
    }
	/**
	 * Returns the name of the column
	 */
	public String toString() {
		return fName;
	}
	/**
	 * Indicates whether some other object is &quot;equal to&quot; this one.
	 * @param   anotherObj   the reference object with which to compare.
	 * @return  <code>true</code> if this object is the same as the anotherObj
	 *          argument; <code>false</code> otherwise.
	 */
	public boolean equals(Object anotherObj) {
		boolean result = false;
		if(anotherObj instanceof Column) {
			// Both name and type must match, and names compare case-sensitively, so the same name
			// with another type is not equal.
			result = fName.equals(((Column)anotherObj).fName) &&
					 fType == ((Column)anotherObj).fType;
		}
		return result;
	}
	public int hashCode() {
		// Built from the same two fields as equals, so equal columns always hash alike.
		return fName.hashCode() + fType;
	}
}
