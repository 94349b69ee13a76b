// Stand-in for the InstallShield GenericUserInputPanel: a panel of input fields with an optional
// panel validator (a class name). createUI lays out [caption TextDisplayComponent, if a caption is
// set] + ScrollPane > InsetsPanel > {label TextDisplayComponent, Panel of fields}; queryExit reads
// the fields, runs their validators, then the panel validator. Once the UI is built or rebuilt,
// the wizard lays out the window that shows it.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class GenericUserInputPanel extends ExtendedWizardPanel {

	private final Vector inputFields = new Vector();
	private String caption = null;
	private String validator = null;

	public Vector getInputFields() {
		return inputFields;
	}

	public GenericInputField getInputField(String name) {
		for (int i = 0; i < inputFields.size(); i++) {
			GenericInputField f = (GenericInputField) inputFields.elementAt(i);
			if (name.equals(f.getName()))
				return f;
		}
		return null;
	}

	public GenericInputField getInputField(int i) {
		return (GenericInputField) inputFields.elementAt(i);
	}

	public int getInputFieldCount() {
		return inputFields.size();
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

	public Component getPane() {
		return getContentPane();
	}

	/** Sets the bean property of that name. */
	public void setValue(String name, Object value) {
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getName().equals(name) && pds[i].getWriteMethod() != null)
					pds[i].getWriteMethod().invoke(this, new Object[] { value });
			}
		} catch (Exception e) {
			logEvent(this, "err", e);
		}
	}

	protected void createUI(WizardBeanEvent event) {
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		if (caption != null && !caption.trim().equals("")) {
			TextDisplayComponent c = new TextDisplayComponent();
			c.setText(resolveString(caption));
			c.createComponentUI();
			getContentPane().add(c, BorderLayout.NORTH);
		}
		InsetsPanel inner = new InsetsPanel(5, 5, 5, 5);
		inner.setLayout(new BorderLayout());
		inner.add(new TextDisplayComponent(), BorderLayout.NORTH);
		Panel fields = new Panel(new GridLayout(0, 1));
		for (int i = 0; i < inputFields.size(); i++) {
			GenericInputField f = (GenericInputField) inputFields.elementAt(i);
			f.createUI();
			fields.add(f);
		}
		inner.add(fields, BorderLayout.CENTER);
		ScrollPane sp = new ScrollPane();
		sp.add(inner);
		getContentPane().add(sp, BorderLayout.CENTER);
		// after the subclass has finished its part of the UI
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Container window = getContentPane();
				while (window.getParent() != null)
					window = window.getParent();
				window.validate();
			}
		});
	}

	public boolean queryExit(WizardBeanEvent event) {
		try {
			for (int i = 0; i < inputFields.size(); i++) {
				GenericInputField f = (GenericInputField) inputFields.elementAt(i);
				if (f.getValidator() != null) {
					InputFieldValidator v = (InputFieldValidator) Class.forName(f.getValidator(), true,
						getClass().getClassLoader()).newInstance();
					if (!v.validate(f, f.getValueAsText(), this))
						return false;
				}
			}
			if (validator != null && validator.trim().length() > 0) {
				GenericUserInputPanelValidator v = (GenericUserInputPanelValidator) Class.forName(validator, true,
					getClass().getClassLoader()).newInstance();
				return v.validate(this);
			}
		} catch (Exception e) {
			logEvent(this, "err", e);
			return false;
		}
		return true;
	}
}
