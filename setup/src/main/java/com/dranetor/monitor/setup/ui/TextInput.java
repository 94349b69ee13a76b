/*
 * Pairs an AWT label with a text field, and getInput returns the field's current text.
 */
package com.dranetor.monitor.setup.ui;

import java.awt.Label;
import java.awt.TextField;

public class TextInput {
    public TextField txtFld = new TextField();
    public Label label = null;

    public TextInput(String label) {
        this.label = new Label(label);
    }

    public String getInput() {
        return txtFld.getText();
    }
}
