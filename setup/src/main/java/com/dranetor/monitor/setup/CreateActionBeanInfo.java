/*
 * Bean info that publishes four properties of CreateAction to bean introspection: fileURL,
 * fileType, fileContents and destinationDir. The descriptors are built on the first request.
 */
package com.dranetor.monitor.setup;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CreateActionBeanInfo extends SimpleBeanInfo {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private static final Class beanClass = CreateAction.class;

	private BeanDescriptor bd = null;

	private PropertyDescriptor pds[] = null;

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The array is built once and cached, so later calls return the same array.
		if (pds == null) {
			pds = new PropertyDescriptor[4];
			try {
				pds[0] = new PropertyDescriptor("fileURL", beanClass);
				pds[1] = new PropertyDescriptor("fileType", beanClass);
				pds[2] = new PropertyDescriptor("fileContents", beanClass);
				pds[3] = new PropertyDescriptor("destinationDir", beanClass);

			} catch (Exception e) {
				// A PropertyDescriptor constructor fails when CreateAction lacks the matching
				// getter or setter. Such a failure surfaces as an Error.
				throw new Error();
			}
		}
		return pds;
	}
}
