/*
 * Adds an off switch to the framework's file-exists check for the database driver file. If the
 * system property monitor.wizard.validators is false, in any letter case, every value is accepted;
 * otherwise the inherited check decides.
 */
package com.dranetor.monitor.setup.database;

import com.installshield.wizardx.panels.FileExistsValidator;
import com.installshield.wizardx.panels.GenericUserInputPanel;

/**
 * Checks that the database driver file exists, unless validators are switched off.
 */
public class DatabaseDriverFileValidator extends FileExistsValidator {

    public DatabaseDriverFileValidator() {
        super();
    }

    public boolean validate(Object target, String value, GenericUserInputPanel panel) {

        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }
        return super.validate(target, value, panel);
    }
}
