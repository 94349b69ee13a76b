package com.dranetor.util;

import java.io.ByteArrayInputStream;

/**
 *
 * A class to turn a Mime encoded String into a ByteArrayInputStream
 * (does the equivalent of a StringOutputStream, but for reading)
 */

public class StringInputStream extends ByteArrayInputStream {
    public static final String COPYRIGHT =
	"Licensed Material - Property of Examplar 5724-E46 " +
	"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    public StringInputStream(String bufInput) {
	// The whole string is decoded once here; reads then come from the decoded byte buffer.
	super(Mime.decode(bufInput));
    }
    
}
