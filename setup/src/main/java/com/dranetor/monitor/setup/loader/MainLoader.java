package com.dranetor.monitor.setup.loader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * This URLClassLoader is used to load jar files and class files from a given URL.
 * 
 */
 
public class MainLoader extends URLClassLoader {
	public final static String COPYRIGHT = "Licensed Material - Property of Acme " +
										   "5724-D40 " +
										   "(c) Copyright Acme Corp. 1998, 2003.  " +
										   "All rights reserved.  " +
										   "US Government Users Restricted Rights - " +
										   "Use, duplication or disclosure restricted by " +
										   "GSA ADP Schedule Contract with Acme Corp.";
												   
	public MainLoader()  {
		// Starts with an empty search path; entries arrive only through addURL.
		super(new URL[]{});
	}

	// ignores URLs that are already on the search path
	public void addURL(URL url) {
		URL[] urlList = getURLs();
		
		for (int i = 0; urlList != null && i < urlList.length; i++) {
			if (urlList[i].equals(url)) {
				return;
			}
		}
		
		super.addURL(url);
	}
}
