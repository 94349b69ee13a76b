/*
 * Adds an off switch to the framework's directory-exists check. If the system property
 * monitor.wizard.validators is set to false, in any letter case, every entry is accepted. Any
 * other value, or no property at all, leaves the decision to the inherited check.
 */
package com.dranetor.monitor.setup.database;

import com.installshield.wizardx.panels.DirectoryExistsValidator;
import com.installshield.wizardx.panels.GenericUserInputPanel;

/**
 * Checks that the entered directory exists, unless validators are switched off.
 */
public class DirectoryValidator extends DirectoryExistsValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public boolean validate(Object target, String value, GenericUserInputPanel panel) {
        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }
        return super.validate(target, value, panel);
    }
}
