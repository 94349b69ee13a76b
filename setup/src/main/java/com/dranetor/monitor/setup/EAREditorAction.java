/*
 * Runs an EAR editor that is loaded by reflection through DummyLoader's shared loader. execute
 * resolves the file settings and turns parameters into a Hashtable. It then adds the jars from
 * loadWASParser and the "ext" resource to the loader and constructs EarEditor with six arguments.
 * That constructor call does all of the editing work. Progress rises by 50, 20 and 30 around these
 * steps. Failures are logged and shown in a dialog, and some of them end the wizard with -1.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.loader.MainLoader;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EAREditorAction extends DescriptiveAction {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private String earFile = "";
	private String jarFile = "";
	private String xmlFile = "";
	private String wasHome = "";
	private boolean fIsJar;

	private String[] parameters = new String[] {""};
	
	public void execute(WizardBeanEvent event) {
		
		super.execute(event);
		earFile = resolveString(earFile);
		jarFile = resolveString(jarFile);
		xmlFile = resolveString(xmlFile);
		wasHome = resolveString(wasHome);

		// Determine type of file and assign fIsJar value.
		
		if (jarFile.endsWith("jar")) {
			fIsJar = true;
		} else {
			fIsJar = false;
		}
		Hashtable params = new Hashtable();

		StringTokenizer st = null;
		String key = null;
		String value = null;
		
		getState().incrementProgress(50);

		// Each entry is split on "=", and only its first two tokens are resolved, trimmed and
		// kept. "mode = fast" gives mode→fast, and "a=b=c" gives a→b. "mode", "mode=", "mode=null"
		// and "=x" add nothing, because StringTokenizer skips the leading "=" and the value is
		// missing.
		for (int i = 0; i < parameters.length; ++i) {
			st = new StringTokenizer(parameters[i],"=");
			if (st.hasMoreTokens()) {
				key = resolveString(st.nextToken()).trim();
				if (st.hasMoreTokens()) {
					value = resolveString(st.nextToken()).trim();
				} else {
					value = null;
				}
			} else {
				key =  null;
				value =null;
			}
			if ((value != null) && 
			    (!value.trim().equals("null")) &&
			    (!value.trim().equals(""))) {
				params.put(key,value.trim());
			}
		}
		
		getState().incrementProgress(20);	

		MainLoader mlLoader = DummyLoader.loader;
		
		try {
			DummyLoader.loadWASParser(wasHome);
			mlLoader.addURL(getWizard().getResource("ext"));
			Class cl = mlLoader.loadClass("com.dranetor.monitor.setup.eareditor.EarEditor") ;
			// The parameter types must match the constructor exactly; fIsJar is passed boxed and
			// unwrapped by reflection into the boolean parameter.
			Constructor c = cl.getConstructor(new Class[] {String.class,String.class,String.class,String.class,Hashtable.class,boolean.class});
			c.newInstance(new Object[] {wasHome,earFile,jarFile,xmlFile,params,new Boolean(fIsJar)});
			getState().incrementProgress(30);	
		} catch (InvocationTargetException ite) {
			// A ClassNotFoundException thrown inside the editor's constructor gets the parser
			// error dialog, is logged, and the wizard exits with -1.
			if (ite.getTargetException() instanceof java.lang.ClassNotFoundException) {
				Frame frame = ((AWTWizardUI)getWizard().getUI()).getFrame();
				MessageDialog d = new MessageDialog(frame, 
								    LocalizationManager.resolve("dummyLoader.error.wasParser"),
								    LocalizationManager.resolve("Error"),
								    new String[]{LocalizationManager.resolve("Ok")});
				d.setVisible(true);
				logEvent(this,"err",ite.getTargetException().getMessage());
				getWizard().exit(-1);
			}
			// Any other exception thrown by the constructor is shown with its own message and
			// logged, and the wizard is not exited here.
			Frame frame = ((AWTWizardUI)getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(frame, 
							    ite.getTargetException().getMessage(),
							    LocalizationManager.resolve("Error"),
							    new String[]{LocalizationManager.resolve("Ok")});
			logEvent(this,"err",ite.getTargetException().getMessage());
			d.setVisible(true);
		} catch (ClassNotFoundException e) {
			Frame frame = ((AWTWizardUI)getWizard().getUI()).getFrame();
			MessageDialog d = new MessageDialog(frame, 
							    LocalizationManager.resolve("dummyLoader.error.wasParser"),
							    LocalizationManager.resolve("Error"),
							    new String[]{LocalizationManager.resolve("Ok")});
			d.setVisible(true);
			logEvent(this,"err",e.getMessage());
			getWizard().exit(-1);
		} catch (Exception e) {
			logEvent(this,"err",e.getMessage());
			e.printStackTrace();
			getWizard().exit(-1);
		}
	}

	public String getEarFile() {
		return earFile;
	}

	public String getJarFile() {
		return jarFile;
	}

	public String[] getParameters() {
		return parameters;
	}

	public String getWasHome() {
		return wasHome;
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public void setEarFile(String earFile) {
		this.earFile = earFile;
	}

	public void setJarFile(String jarFile) {
		this.jarFile = jarFile;
	}

	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}

	public void setWasHome(String wasHome) {
		this.wasHome = wasHome;
	}

	public void setXmlFile(String xmlFile) {
		this.xmlFile = xmlFile;
	}

}
