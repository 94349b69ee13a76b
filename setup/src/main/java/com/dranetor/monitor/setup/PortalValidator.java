/*
 * Checks the portal settings panel of the setup wizard before it may advance. validate trims the
 * text fields and loads WASUtil through DummyLoader's shared loader, then calls its
 * parseWebsphereVersion on the entered location. It then reads the version key from wps.properties
 * in the portal directory and maps it to wps_4. or wps_5. and accepts only matching server and
 * portal versions. The portal version is then stored on the PortalConfigPanel and the remaining
 * fields are checked. Each failure shows a localized dialog and returns false, which keeps the
 * panel open.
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
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class PortalValidator implements GenericUserInputPanelValidator,SetupConstants
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This method checks that fields entered at panel are valid.
	 */
	public boolean validate(GenericUserInputPanel panel) 
	{
//		Remove spaces from the textFields
		for (int i = 2; i < panel.getInputFieldCount(); i++) 
		{
			// Trimming starts at index 2, so the first two input fields keep their text as
			// entered. The password field is skipped by name, so leading or trailing spaces stay
			// part of the password.
			if (!(panel.getInputField(i).getName().equals("password")))
			{
				String value = panel.getInputField(i).getValueAsText();
				panel.getInputField(i).setValueAsText(value.trim());
			}
		}
		String portalDirectory = panel.getInputField("portalDirectory").getValueAsText();
		String wasHome = panel.getInputField("wasURL").getValueAsText(); 
		String domain = panel.getInputField("domain").getValueAsText();
		String userName = panel.getInputField("userName").getValueAsText();
		String password = panel.getInputField("password").getValueAsText();
		String URLPage = panel.getInputField("URLPage").getValueAsText();
		File file = null;
		Properties wpsProperties = null;
		MainLoader loader = DummyLoader.loader;
		String wasVersion = null;
		String portalVersion = null;
		try 
		{
			
			//Load the main classes
			DummyLoader.loadWASParser(wasHome);
			// The wizard's ext resource is added to the shared loader before WASUtil is requested,
			// so that class is resolved through this loader and reached only by reflection.
			loader.addURL(panel.getWizard().getResource("ext"));
			
			Class clazz = loader.loadClass("com.dranetor.monitor.setup.WASUtil");
			Constructor constructor = clazz.getConstructor(new Class[] {});
			Object object = constructor.newInstance(new Object[] {});
			Method method = clazz.getMethod("parseWebsphereVersion", new Class[] {String.class});
			// The returned string is later compared with was_4.0, was_5.0 and was_6.0; if it stays
			// null, control reaches the final dialog at the end of the method.
			wasVersion = (String)method.invoke(object, new Object[] {wasHome});
		}
		catch(InvocationTargetException e)
		{
			// The InvocationTargetException wraps whatever parseWebsphereVersion threw. A wrapped
			// ClassNotFoundException gets the parser-loading dialog and a wizard exit with -1. Any
			// other wrapped error shows its own message and returns false.
			if (e.getTargetException() instanceof ClassNotFoundException)
			{
				Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
				MessageDialog message = new MessageDialog(frame,LocalizationManager.resolve("dummyLoader.error.wasParser"), LocalizationManager.resolve("Error"),new String[] { LocalizationManager.resolve("Ok") });
				message.setVisible(true);
				panel.logEvent(panel, "err", panel.getBeanId() + ": " + e.getTargetException().getMessage());
				panel.getWizard().exit(-1);
			}
			Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog message = new MessageDialog(frame,e.getTargetException().getMessage(), LocalizationManager.resolve("Error"),new String[] { LocalizationManager.resolve("Ok") });
			message.setVisible(true);
			panel.logEvent(panel, "err", panel.getBeanId() + ": " + e.getTargetException().getMessage());
			return false;
		}
		catch(ClassNotFoundException e)
		{
			// A ClassNotFoundException raised by loadClass itself gets the same parser-loading
			// dialog and exit request as the wrapped case.
			Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog message = new MessageDialog(frame,LocalizationManager.resolve("dummyLoader.error.wasParser"), LocalizationManager.resolve("Error"),new String[] { LocalizationManager.resolve("Ok") });
			message.setVisible(true);
			panel.logEvent(panel, "err", panel.getBeanId() + ": " + e.getMessage());
			panel.getWizard().exit(-1);
		}
		catch(Exception e) 
		{
			// Any other failure while loading or invoking the parser is reported with the
			// portal.error.wasVersion message.
			Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
			MessageDialog message = new MessageDialog(frame, LocalizationManager.resolve("portal.error.wasVersion"), LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
			message.setVisible(true);
			panel.logEvent(panel, "err", panel.getBeanId() + ": " + e.getMessage());
			return false;
		}
		if (wasVersion != null)
		{
			file = new File(portalDirectory,"wps.properties");
			wpsProperties = new Properties();
			boolean error=false;
			FileInputStream in = null;
			try
			{
				in = new FileInputStream(file);
				// If wps.properties in the portal directory cannot be opened or read, the
				// noVersion dialog is shown and false is returned at once.
				wpsProperties.load(in);
			}
			catch(Exception e) 
			{
				error=true;
				Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
				MessageDialog message = new MessageDialog(frame, LocalizationManager.resolve("portal.error.noVersion"), LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
				message.setVisible(true);
				return false;
			}
			finally
			{
				// The finally block closes the stream on both the success and failure paths, and
				// errors from close are ignored.
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch(Exception ignored)
					{
					}
				}
			}
			
			// A file without a version key is treated like an unknown version and leads to the
			// noVersion dialog in the else branch below.
			if (!(wpsProperties.containsKey("version")))
			{
				error = true;
			} 
			
			if (!error)
			{
				String version = wpsProperties.getProperty("version");
				// Only the leading major number is used. For example, 5.0.2 maps to wps_5., while
				// 6.0 sets error.
				if (version .startsWith("4."))
				{
					portalVersion = "wps_4.";
				}
				else if (version .startsWith("5."))
				{
					portalVersion = "wps_5.";
				}
				else
				{
					error = true;
				}

			}

			if (!error)
			{
				// Allowed pairs are was_4.0 with wps_4. and was_5.0 or was_6.0 with wps_5. For
				// example, was_6.0 with a 4.x portal sets error and shows noVersion.
				if (!((wasVersion.equals("was_4.0") && portalVersion.equals("wps_4.")) ||
					(wasVersion.equals("was_5.0") && portalVersion.equals("wps_5.")) ||
					(wasVersion.equals("was_6.0") && portalVersion.equals("wps_5."))))
				{
					error = true;
				}
			}

			if (!error)
			{

				// The cast requires the validated panel to be a PortalConfigPanel. The stored
				// value has the same wps_4./wps_5. form that PortalConfigAction compares with
				// wps_4. to choose between its two installer XML files.
				PortalConfigPanel portalPanel = (PortalConfigPanel)panel;
				portalPanel.setPortalVersion(portalVersion);

				// The domain is checked first, and a failing domain returns before the other
				// fields are looked at.
				boolean domainCheck = MainValidator.validateDomain(domain);
				if (!domainCheck ) 
				{
					Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
					MessageDialog message = new MessageDialog(frame, LocalizationManager.resolve("portal.error.domain"), LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
					message.setVisible(true);
					return false;
				}
				boolean parameterCheck = false;
				String field = "";
				// All three checks run, and the label of each failing field is added on its own
				// line, so one dialog lists them all. For example, a blank user name and URL give
				// two labels, each followed by a newline.
				if (!MainValidator.validateString(userName)) 
				{
					field = LocalizationManager.resolve("portal.label.userName") + "\n";
					parameterCheck = true;
				}
				if (!MainValidator.validateString(password)) 
				{
					field = field + LocalizationManager.resolve("portal.label.password") + "\n";
					parameterCheck = true;
				}
				if (!MainValidator.validateString(URLPage )) 
				{
					field = field + LocalizationManager.resolve("portal.label.url") + "\n";
					parameterCheck = true;
				}
				if(parameterCheck ) 
				{
					Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
					MessageDialog message = new MessageDialog(frame,LocalizationManager.resolve("portal.label.parameter") + ":\n" + field, LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
					message.setVisible(true);
					return false;
				}
				return true;

			}
			else
			{
				Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
				MessageDialog message = new MessageDialog(frame, LocalizationManager.resolve("portal.error.noVersion"), LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
				message.setVisible(true);
				return false;
			}

		}
		// Reached only when wasVersion is still null after the reflection block.
		Frame frame = ((AWTWizardUI)panel.getWizard().getUI()).getFrame();
		MessageDialog message = new MessageDialog(frame, LocalizationManager.resolve("util.error.noWasDir"), LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.title"),new String[] { LocalizationManager.resolve("Ok") });
		message.setVisible(true);
		return false;

	}
}
