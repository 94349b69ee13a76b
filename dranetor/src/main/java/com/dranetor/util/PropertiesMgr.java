package com.dranetor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
* A class to manage a set of properties, including initial loading from a file and input and saving back to that file
* Note that each PropertiesMgr instance only manages a single file.
*/

public class PropertiesMgr {
    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplar 5724-E46 " +
    "(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";


    /**
     * This constructor always passes null defaults, so defaults start empty and only
     * setDefProperty adds to them.
     */
    public PropertiesMgr(String aName,String aComment, boolean isAutoSave){  // Currently this is not a singleton
        this(aName,aComment,null,isAutoSave);
    }

    /**
    * Create a PropertiesMgr
    * @param aName Name of the properties file to manage
    * @param aComment Comment to be included when saving the properties file
    * @param aDefaulProperties Default properties to be used as a basis for all comparisons
    * @param isAutoSave Whether to create the file right away when it can't be loaded
    *
    * From now on, all gets and puts should be done through *this* manager.
    * Loading occurs immediately. Saving occurs when save() is called, or here if isAutoSave is set and loading failed.
    */
    private PropertiesMgr(String aName,String aComment, Properties aDefaulProperties, boolean isAutoSave){
        fComment = aComment;
        // When app.dir is set, the file name is resolved under that directory. Otherwise it is
        // used as given.
        String appDir = System.getProperty("app.dir");
        if (appDir != null) { // app.dir is set
            StringBuffer pathBuffer = new StringBuffer(appDir);
            pathBuffer.append(System.getProperty("file.separator")); // it could be that the appDir directory itself ends with a separator. In that case, we'll have additional separators in our path. That should be OK.
            pathBuffer.append(aName);
            fFileName = pathBuffer.toString();
        } else {
            fFileName = aName;
        }

        if (aDefaulProperties != null) {
            fDefProperties = aDefaulProperties;
        } else {
            fDefProperties = new Properties();
        }
        // Lookups fall back to fDefProperties, so the file only needs to hold values that differ
        // from the defaults.
        fProperties = new Properties(fDefProperties);
        // If the file is missing or unreadable, only the defaults remain.
        try (InputStream input = new FileInputStream (fFileName)) {
            fProperties.load(input);
        } catch (IOException e) {
            // the file couldn't be loaded; saving creates a new one
            if (isAutoSave) {
                save();
            }
        }

        // A freshly loaded or freshly created file counts as unchanged.
        fDirty = false;
    }

    public void save() {
        try (OutputStream output = new FileOutputStream(fFileName)) {
            // Overwrites the whole file. If an IOException occurs, the dirty flag stays set.
            fProperties.save(output,fComment);
            output.flush();
            output.close();
            fDirty = false;
        } catch (IOException e) {e.printStackTrace();}
    }

    public String getProperty(String aKey) {
        return fProperties.getProperty(aKey);
    }

    public String getProperty(String aKey,String aDefault) {
        return fProperties.getProperty(aKey,aDefault);
    }

    public void setProperty(String aKey,String aValue) {
        // This compares against the effective value, which includes one inherited from the
        // defaults. Re-setting a value that is already in effect therefore changes nothing and
        // leaves the dirty flag alone.
        String oldValue = fProperties.getProperty(aKey);
        if ((oldValue != null) && (oldValue.equals(aValue))) {
            return;
        }
        String defValue = fDefProperties.getProperty(aKey);
        // Setting a key back to its default removes the override, so the default is not written to
        // the file.
        if ((defValue != null) && (defValue.equals(aValue))) {
            fProperties.remove(aKey);
            fDirty = true;
        }
        if (((defValue == null) || ( ! defValue.equals(aValue)))) {
            fProperties.put(aKey, aValue);
            fDirty = true;
        }
    }

    /**
     * Does not mark the manager dirty, because defaults are never saved.
     */
    public void setDefProperty(String aKey,String aValue) {
        String oldValue = fDefProperties.getProperty(aKey);
        if ((oldValue != null) && (oldValue.equals(aValue))) { return; }
        fDefProperties.put(aKey, aValue);
    }

    /**
     * Returns the live object. Changes made through it bypass setProperty and the dirty flag.
     */
    public Properties getProperties() {
        return fProperties;
    }

    public boolean isDirty() {
        return fDirty;
    }

    private String fComment = null;
    private String fFileName = null;
    private Properties fProperties = null;
    private Properties fDefProperties = null;
    private boolean fDirty = false;
}
