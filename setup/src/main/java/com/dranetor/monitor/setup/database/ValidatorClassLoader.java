/*
 * Loads classes from files added at run time, starting with an empty search path. Each loadClass
 * call may add the given file to the path before asking for the class. setLock freezes the path,
 * after which calls can only find classes in files already added.
 */
package com.dranetor.monitor.setup.database;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class ValidatorClassLoader extends URLClassLoader {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. "
        + "1998, 2003.  All rights reserved.  US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public boolean lock = false;


    public ValidatorClassLoader() {
        super(new URL[0]);
		}

    public Class loadClass(File aFile, String className) {
        try {
            if (aFile != null) {
                URL classFileURL = aFile.toURL();
                // Skips a file already on the path by comparing it against getURLs, and adds
                // nothing while lock is set.
                if (!isURLExist(classFileURL) && !lock) {
                    addURL(classFileURL);
                }
            }
            // Normal parent-first delegation applies; any failure, including a class not found, is
            // swallowed and the method returns null.
            return (this.loadClass(className));
        } catch (Exception error) {
        }

        return null;
    }

    private boolean isURLExist(URL aURL) {
        URL[] urlList = getURLs();
        for (int i = 0; (urlList != null) && (i < urlList.length); i++) {
            if (urlList[i].equals(aURL)) {
                return true;
            }
        }
        return false;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

}
