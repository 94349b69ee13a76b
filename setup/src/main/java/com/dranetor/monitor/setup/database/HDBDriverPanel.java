/*
 * Wizard input panel that adds one string property, driverClass. It starts as an empty string, and
 * its getter and setter return and store the value unchanged, without any checking.
 */
package com.dranetor.monitor.setup.database;

import com.dranetor.monitor.setup.HDescriptiveUserInput;

/**
 * User input panel holding the database driver class.
 */
public class HDBDriverPanel extends HDescriptiveUserInput {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
         
    private String driverClass="";

    public HDBDriverPanel(){
        super();
    }
    
    public String getDriverClass(){
        return driverClass;
    }

    public void setDriverClass(String driverClass){
        this.driverClass = driverClass;
    }
}
