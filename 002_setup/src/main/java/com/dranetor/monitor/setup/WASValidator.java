/*
 * Validates a WebSphere home directory and version picked on a wizard panel. It takes the first
 * value of each field, loads WASUtil by name through the shared DummyLoader loader after adding
 * the wizard's "ext" resource, and calls validateWebsphere by reflection with the directory and
 * version. Failures are reported in a modal dialog and logged. If the parser classes cannot be
 * found, the wizard ends with exit code -1. Otherwise a failed check returns false, so the panel
 * does not advance.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.loader.MainLoader;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WASValidator implements GenericUserInputPanelValidator {
	public final static
	String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Caches String's Class after the first lookup and is shared by all instances.
	 */
	static Class stringClass;
	
	public boolean validate(GenericUserInputPanel panel) {
		GenericInputField wasDirectoryField = panel.getInputField("wasDirectory");
		// The field value must be a String array with at least one element; only the first element
		// is used.
		String wasDirectory = ((String[])wasDirectoryField.getValue())[0];
		GenericInputField wasVersionField = panel.getInputField("wasVersion");
		String wasVersion = ((String[])wasVersionField.getValue())[0];
		// This is the same static loader object that PortalValidator uses, so both validators go
		// through one loader.
		MainLoader loader = DummyLoader.loader;
		Object ob;
		Class cl;

		try {
			DummyLoader.loadWASParser(wasDirectory);
	    	loader.addURL(panel.getWizard().getResource("ext"));
	        cl = loader.loadClass("com.dranetor.monitor.setup.WASUtil");
	        ob = cl.getConstructor().newInstance();
    		// The looked-up signature is validateWebsphere(String, String); both parameter types
    		// come from the cached String class.
    		Method m = cl.getMethod("validateWebsphere",new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
    		// The panel supplies the version, and a failed check shows up only as an
    		// InvocationTargetException.
    		m.invoke(ob,new Object[]{wasDirectory, wasVersion});
	    } catch(InvocationTargetException e) {
	        // A ClassNotFoundException raised inside WASUtil means the parser classes are missing,
	        // so the wizard ends after the dialog.
	        if(e.getTargetException() instanceof ClassNotFoundException) {
	    		Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
				MessageDialog d = new MessageDialog(
						parent,
						LocalizationManager.resolve("dummyLoader.error.wasParser"),
						LocalizationManager.resolve("Error"),
						new String[] {
								LocalizationManager.resolve("Ok")
						});
				d.setVisible(true);
				panel.logEvent(this,"err", e.getMessage());
				panel.getWizard().exit(-1);
				return false;
			}
			// Other exceptions from validateWebsphere have their own message shown and logged, and
			// the panel stays.
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					e.getTargetException().getMessage(),
					LocalizationManager.resolve("Error"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			panel.logEvent(this,"err", e.getMessage());
			return false;
	    } catch (ClassNotFoundException e) {
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					LocalizationManager.resolve("dummyLoader.error.wasParser"),
					LocalizationManager.resolve("Error"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			panel.logEvent(this,"err", e.getMessage());
			panel.getWizard().exit(-1);
	    } catch (Exception e) {
			// Reflection or setup failures show the exception's own message, which may be null.
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					e.getMessage(),
					LocalizationManager.resolve("Error"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			panel.logEvent(this,"err", e.getMessage());
			return false;
		}

		return true;

	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, which the catch
	 * (Exception) clauses in validate do not handle.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
