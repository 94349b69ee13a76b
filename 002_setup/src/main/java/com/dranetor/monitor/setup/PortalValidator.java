/*
 * Checks the portal settings entered on a wizard panel before the wizard moves on. It trims the
 * input values, then loads WASUtil by name through the shared DummyLoader loader and calls its
 * validateWebsphere by reflection on the server home. After that it looks for the marker text in
 * the portal's SetupPortal.xml, checks the domain, and checks the user name, password and URL
 * page. validate stops at the first failing stage, shows a modal dialog and returns false. In some
 * failure cases it ends the wizard with exit code -1.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.loader.MainLoader;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PortalValidator implements GenericUserInputPanelValidator {

	public final static
	String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Returns true only when every stage below passes, so the panel can advance only on true.
	 */
	public boolean validate(GenericUserInputPanel panel) {
		// Trim every field from the third on, except the password
		for( int i=2;i<panel.getInputFieldCount();i++) {
			// The password keeps its spaces because they may be part of the secret.
			if(!panel.getInputField(i).getName().equals("password")) {
				String value = panel.getInputField(i).getValueAsText();
				panel.getInputField(i).setValueAsText(value.trim());
			}
		}
		
		// These values are read after the trim loop, so they already carry the trimmed text.
		String directory = panel.getInputField("portalDirectory").getValueAsText();
		String wasHome = panel.getInputField("wasURL").getValueAsText();
		String domain = panel.getInputField("domain").getValueAsText();
		String username = panel.getInputField("userName").getValueAsText();
		String password = panel.getInputField("password").getValueAsText();
		String urlPage = panel.getInputField("URLPage").getValueAsText();
		Class cl;
		
		// The path is built from the portal directory, so "/opt/portal" gives
		// "/opt/portal/install/SetupPortal.xml".
		File file = new File(directory,"install/SetupPortal.xml");

		// This is the same static loader object that WASValidator uses.
		MainLoader loader = DummyLoader.loader;
		
	    try {
	    	// The entered server home is passed to the loader before the extension resource is
	    	// added and before WASUtil is loaded through it.
	    	DummyLoader.loadWASParser(wasHome);
	    	// WASUtil is reached only through this loader and reflection, so the "ext" resource
	    	// must be on the loader before loadClass runs.
	    	loader.addURL(panel.getWizard().getResource("ext"));
	    	Object ob;
	        cl = loader.loadClass("com.dranetor.monitor.setup.WASUtil");
	        ob = cl.getConstructor().newInstance();
    		// Both parameter types are String; the cached stringClass is filled on first use and
    		// reused after that.
    		Method m = cl.getMethod("validateWebsphere",new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
    		// For a static field, Field.get ignores its object argument, so passing cl returns the
    		// class-level constant.
    		Field f = cl.getField("WAS_4_VERSION");
    		// The return value is discarded; a failed check shows up only as an exception wrapped
    		// in InvocationTargetException.
    		m.invoke(ob,new Object[]{wasHome,f.get(cl) });
	    	
	    } catch(InvocationTargetException e) {
	        // A ClassNotFoundException thrown inside validateWebsphere is handled like a failed
	        // load of the parser: an error dialog, a log entry, then the wizard ends with -1.
	        if(e.getTargetException() instanceof ClassNotFoundException) {
	    		// The cast needs the wizard to run with the AWT UI, because the dialog needs its
	    		// Frame as parent.
	    		Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
				MessageDialog d = new MessageDialog(
						parent,
						LocalizationManager.resolve("dummyLoader.error.wasParser"),
						LocalizationManager.resolve("Error"),
						new String[] {
								LocalizationManager.resolve("Ok")
						});
				d.setVisible(true);
				panel.logEvent(panel,"err", panel.getBeanId() + ": " + e.getMessage());
				panel.getWizard().exit(-1);
			}
			// Any other exception from validateWebsphere has its own message shown to the user.
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					e.getTargetException().getMessage(),
					LocalizationManager.resolve("Error"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			panel.logEvent(panel,"err", panel.getBeanId() + ": " + e.getMessage());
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
			panel.logEvent(panel,"err", panel.getBeanId() + ": " + e.getMessage());
			panel.getWizard().exit(-1);
		} catch (Exception e) {
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					LocalizationManager.resolve("portal.error.wasVersion"),
					LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			panel.logEvent(panel,"err", panel.getBeanId() + ": " + e.getMessage());
			return false;
	    }

		// Fails with the no-version message when FileUtil.search returns false for "wps42" in that
		// file.
		if(!FileUtil.search(file.getAbsolutePath(), "wps42")) {
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					LocalizationManager.resolve("portal.error.noVersion"),
					LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			return false;
		}
	
		if(!MainValidator.validateDomain(domain)) {
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					LocalizationManager.resolve("portal.error.domain"),
					LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			return false;
		}
		
	
		// Every invalid credential or URL field adds its label on its own line, so one dialog
		// lists them all; if the user name and URL fail, the message is the parameter label, ":",
		// then those two labels, each followed by "\n".
		String error = "";
		boolean errorCheck = false;
		if(!MainValidator.validateString(username)) {
			// Plain assignment is enough here because this is the first check and error is still
			// empty.
			error = LocalizationManager.resolve("portal.label.userName") + "\n";
			errorCheck = true;
		}
		if(!MainValidator.validateString(password)) {
			error += LocalizationManager.resolve("portal.label.password") + "\n";
			errorCheck = true;
		}
		if(!MainValidator.validateString(urlPage)) {
			error += LocalizationManager.resolve("portal.label.url") + "\n";
			errorCheck = true;
		}
		if(errorCheck) {
			Frame parent = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(
					parent,
					LocalizationManager.resolve("portal.label.parameter")+":\n" + error,
					LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),
					new String[] {
							LocalizationManager.resolve("Ok")
					});
			d.setVisible(true);
			return false;
		}
		
		return true;
		
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can be used
	 * inside an expression; it is an Error, so the catch (Exception) clauses in validate do not
	 * handle it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Holds String's Class once it has been looked up; it is static, so all instances share it.
	 */
	static Class stringClass;
}
