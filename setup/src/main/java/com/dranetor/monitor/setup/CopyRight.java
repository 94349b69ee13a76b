/*
 * Interface whose only member is a licence notice string constant.
 */
package com.dranetor.monitor.setup;

public interface CopyRight {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
}
