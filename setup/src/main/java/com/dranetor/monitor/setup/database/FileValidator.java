/*
 * Wraps the framework's file-exists check with a switch. The check is skipped and the entry
 * accepted when the system property monitor.wizard.validators equals false, ignoring case. When
 * the property is absent or holds any other value, the inherited validation runs unchanged.
 */
package com.dranetor.monitor.setup.database;

import com.installshield.wizardx.panels.FileExistsValidator;
import com.installshield.wizardx.panels.GenericUserInputPanel;

/**
 * Checks that the entered file exists, unless validators are switched off.
 */
public class FileValidator extends FileExistsValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public boolean validate(Object target, String value, GenericUserInputPanel panel) {
        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }
        return super.validate(target, value, panel);
    }
}
