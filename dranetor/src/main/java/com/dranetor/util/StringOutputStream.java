package com.dranetor.util;

import java.io.ByteArrayOutputStream;

/**
 *
 * A class to turn a ByteArrayOutputStream into a String
 * (returning a String which is Mime encoded)
 * (does the equivalent of a StringInputStream, but for writing)
 */

public class StringOutputStream extends ByteArrayOutputStream {
    public static final String COPYRIGHT =
	"Licensed Material - Property of Examplar 5724-E46 " +
	"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    public String toString() {
	// Returns the Mime encoding of every byte written so far. It is not a character conversion,
	// and each call encodes again.
	return Mime.encode(toByteArray());
    }
}
