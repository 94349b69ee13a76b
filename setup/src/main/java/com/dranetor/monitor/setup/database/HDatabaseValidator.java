/*
 * Lets a generic user input panel use DatabaseValidator. validate passes the panel to the
 * inherited WizardBean check, which returns false unless the panel also implements HDataBase, as
 * HDataBaseInputPanel does.
 */
package com.dranetor.monitor.setup.database;

import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

/**
 * Validates the database connection parameters of a user input panel.
 */
public class HDatabaseValidator extends DatabaseValidator implements GenericUserInputPanelValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public boolean validate(GenericUserInputPanel gPanel) {
        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }
        // The inherited method checks the same system property again before doing any work.
        return super.validate(gPanel);
    }

}
