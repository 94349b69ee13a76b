/*
 * Validates the driver file entered on a generic input panel. It reads the driver and dbType
 * fields and lets DefaultDBValidator.resetClassLoader map the driver path to a registered loader,
 * writing the resulting path back to the panel. It then asks a DB2 or Oracle validator whether the
 * driver classes load. The driver class name is stored in the panel value driverClass, and a
 * failure shows an error dialog and logs an event before returning false.
 */
package com.dranetor.monitor.setup.database;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;

/**
 * Validates the database driver entered on a user input panel.
 */
public class DatabaseDriverValidator implements GenericUserInputPanelValidator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    String fDriver;
    String fDbType;

    public DatabaseDriverValidator() {
        super();
    }
    
    
   
    public boolean validate(GenericUserInputPanel gPanel) {
        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }

        String messages[] = new String[5];
        messages[DB2Validator.DATABASE_NAME_ERROR] = LocalizationManager.resolve("db.warn.name");
        
        fDriver = gPanel.getInputField("driver").getValueAsText();
        fDbType = gPanel.getInputField("dbType").getValueAsText();
       
        DefaultDBValidator dbValidator=null; 
        // The returned path differs from the entry when a driver with the same file name was
        // registered earlier. The field is rewritten and read back so the validator below gets the
        // registered path.
        String resetDriver = DefaultDBValidator.resetClassLoader(fDriver); 
        gPanel.getInputField("driver").setValueAsText(resetDriver);
        fDriver=gPanel.getInputField("driver").getValueAsText();
        
        // Only 'db2', in any case, selects DB2; any other type, including an empty one, uses the
        // Oracle validator.
        if (fDbType.equalsIgnoreCase("db2")){
           dbValidator = new DB2Validator(fDriver);
        } else {
           dbValidator = new OracleValidator(fDriver);
        }
        // validateDatabaseDriver records the driver class name as a side effect, and the next step
        // copies it to the panel whether or not the check passed. For DB2 this is the application
        // driver, because the single-argument constructor leaves no URL.
        boolean result = dbValidator.validateDatabaseDriver();
  
        // Interpret results
        gPanel.setValue("driverClass" , dbValidator.getDriverClassName());
    
        if (!result){
           Frame parent = ((AWTWizardUI)gPanel.getWizard().getUI()).getFrame();
           MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("db.warn.driver"), LocalizationManager.resolve("Error"), new String[]{LocalizationManager.resolve("Ok")});
           d.setVisible(true); 
           gPanel.logEvent(this,"err",LocalizationManager.resolve("db.warn.driver"));
        }
        return result;        
    }

    
}
