/*
 * Wizard action that, when executed, pushes configured default values into input fields of other
 * panels in the same wizard tree, each entry naming a panel, a field and a value.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.util.StringTokenizer;

public class Initializer extends DescriptiveAction {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-D40 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /**
     * Entries of the form panel.field=value; the key and the value each pass through resolveString
     * when the action runs.
     */
    String[] defaultValues = { "" };
    
    /**
     * Each key is split at its first dot into a panel bean id and a field name. Processing stops
     * at the first entry that lacks a key or a value, so the default single empty entry does
     * nothing. After each entry, i*100/length goes to incrementProgress: 0, 25, 50 and 75 for four
     * entries.
     */
    public void execute(WizardBeanEvent evt) {
        for ( int i = 0; i < defaultValues.length ; i++ ) {
            String panelName = null;
            String inputFieldName = null;
            String value = null;
            int separator;
            StringTokenizer st = new StringTokenizer( defaultValues[i], "= " );
            if ( st.hasMoreTokens() )
                panelName = resolveString(st.nextToken());
            else
                break;
            separator = panelName.indexOf('.');
            inputFieldName = panelName.substring(separator+1, panelName.length());
            panelName = panelName.substring(0, separator);
            if ( st.hasMoreTokens() )
                value = resolveString(st.nextToken());
            else
                break;

            setDefaultValue(panelName, inputFieldName, value);
            getState().incrementProgress((i*100)/defaultValues.length);
        }
    }

    /**
     * Looks the panel up by bean id. Generic input panels set the field's default when the field
     * exists, custom descriptive panels take the value through setInputField, and any other bean
     * is left unchanged.
     */
    private void setDefaultValue( String panel, String field, String value ) {
        WizardBean b = getWizardTree().getBean(panel);
        GenericInputField userField = null;
        
        if ( b instanceof GenericUserInputPanel ) {
            GenericUserInputPanel upanel = (GenericUserInputPanel)b;
            userField = upanel.getInputField(field);
        
            if (userField != null)
                userField.setDefaultValue(value);
            
        } else if ( b instanceof CustomDescriptivePanel ){
            CustomDescriptivePanel pan = (CustomDescriptivePanel)b;
            pan.setInputField(field, value);
        }
    }

    public String[] getDefaultValues() {
        return defaultValues;
    }

    /**
     * @param defaultValues
     *                The defaultValues to set
     */
    public void setDefaultValues(String[] defaultValues) {
        this.defaultValues = defaultValues;
    }

}
