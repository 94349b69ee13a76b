/*
 * Checks the connection parameters held by an HDataBase panel by actually connecting. validate
 * trims the entered values and registers this object as the static DatabaseLogger, so driver
 * errors reach the panel's event log. It then builds a DB2 or Oracle validator and maps the
 * returned status code to a localized message shown in a dialog. On success the panel receives the
 * full JDBC URL and its short name. log uses the panel stored by validate, so it works only after
 * validate has run.
 */
package com.dranetor.monitor.setup.database;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;

import java.awt.Frame;

/**
 * Validates the database connection parameters entered on a panel.
 */
public class DatabaseValidator extends WizardBean implements DatabaseLogger {
    public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private String fDbName;
    private String fUserName;
    private String fPassword;
    private String fSchema;
    private String fDbType;
    private String fDbVersion;
    
    /**
     * The current panel viewed as HDataBase; it is replaced on every validate call.
     */
    protected HDataBase gPanel=null;
    private WizardBean panel=null;

    /**
     * Returns false when the panel is not an HDataBase, when the Oracle user and schema differ, or
     * when the connection status is not success. A caught exception is logged and the method
     * returns false.
     */
    public boolean validate(WizardBean panel) { 
        String skipValidators = System.getProperty("monitor.wizard.validators");
        if (skipValidators!=null && skipValidators.equalsIgnoreCase("false")){
            return true;
        }
        this.panel=panel;
        // Indexed directly by the status codes 0 to 4. Slot 3, success, stays null because no
        // message is shown for it.
        String messages[] = new String[5];
        messages[DB2Validator.DATABASE_NAME_ERROR] = LocalizationManager.resolve("db.warn.name");
        messages[DB2Validator.DATABASE_USER_PARAMETERS_ERROR] = LocalizationManager.resolve("db.warn.usrPswd");
        messages[DB2Validator.DATABASE_UNKNOWN_ERROR] = LocalizationManager.resolve("db.warn.connection");
        messages[DB2Validator.DATABASE_VERSION_UNSUPPORTED] = LocalizationManager.resolve("db.error.version");

        try {
            if (!(panel instanceof HDataBase)){
                return false;
            }
            gPanel = (HDataBase)panel;
            // Trim the entered database parameters
            gPanel.setSchema(gPanel.getSchema().trim());
			// A null schema, user name or URL name makes trim throw. The catch below handles that,
			// and the method returns false.
			gPanel.setUserName(gPanel.getUserName().trim());
	    gPanel.setDataBaseUrlName(gPanel.getDataBaseUrlName().trim());
            this.setWizard(panel.getWizard());

                
            fDbName = gPanel.getDataBaseUrlName();
            fUserName = gPanel.getUserName();
            fPassword = gPanel.getPassword();
            fSchema = gPanel.getSchema();
            String dbDriver = resolveString(gPanel.getDataBaseDriver());
            fDbType = resolveString(gPanel.getDbType());
            fDbVersion = "7.2";

            // Must come before the validators are used, since DefaultDBValidator.log forwards
            // through this static logger and would otherwise reach whatever logger was set
            // earlier, or none.
            DefaultDBValidator.setDatabaseLogger(this); 
            DefaultDBValidator dbValidator=null; 
            if (fDbType.equalsIgnoreCase("db2")){
                dbValidator = new DB2Validator(fDbName, dbDriver, fUserName, fPassword, "", fSchema);
            } else {
                // Oracle needs user and schema to match ignoring case, e.g. app and APP pass. The
                // panel then gets both in upper case, while the validator below still receives the
                // trimmed values as entered.
                if (!fUserName.equalsIgnoreCase(fSchema)){
                    Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
                    MessageDialog d = new MessageDialog(parent, LocalizationManager.resolve("db.err.oracleSchema"), LocalizationManager.resolve("Error"), new String[]{"Ok"});
                    d.setVisible(true);
                    return false;		
	        }
                gPanel.setSchema(fSchema.toUpperCase());
                gPanel.setUserName(fSchema.toUpperCase());
                dbValidator = new OracleValidator(fDbName, dbDriver, fUserName, fPassword, "", fSchema);
            }
            int result = dbValidator.validateDatabase();
            // Interpret results
            if (result!=DB2Validator.DATABASE_CONNECTION_SUCCESSFUL){
                Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
                // The status code picks the message; for example, 2 shows the user and password
                // warning, and 0 the general connection warning.
                MessageDialog d = new MessageDialog(parent, messages[result], LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "UserInputPanel.title"), new String[]{"Ok"});
                d.setVisible(true);
                return false;
            }
            // For a database name SAMPLE, this stores jdbc:db2:SAMPLE and SAMPLE on the DB2 path;
            // on the Oracle path, OracleValidator supplies both values.
            gPanel.setDataBaseUrl(dbValidator.getURL());
            gPanel.setDataBaseUrlName(dbValidator.getURLName());
        } catch (Exception e){
            // Any exception, such as a null field value, is logged against the panel and turns
            // into a false result.
            panel.logEvent(gPanel,"err",e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //DatabaseLogger method
    public void log(String message){
        // Uses the panel stored by the latest validate call; before the first call, panel is null.
        panel.logEvent(this,"err", message);
    } 
}
