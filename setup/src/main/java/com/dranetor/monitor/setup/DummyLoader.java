/*
 * Packs custompanels.jar and the resolved ext.jar into the installer at build time, and holds one
 * static MainLoader shared by every caller. execute does nothing. URLs added through loadFile or
 * loadWASParser stay on that shared loader, so later class loads, such as EAREditorAction's, can
 * see them.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.loader.MainLoader;
import com.installshield.archive.AllArchiveFilter;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class DummyLoader extends WizardAction {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String CUSTOM_PANELS_JAR = "custompanels.jar";
	public static final String EXTENSION_LIB_JAR = "$A(project)/bin/ext.jar";
	public static MainLoader loader = new MainLoader();

	public void build(WizardBuilderSupport support) {
		super.build(support);
		try {
			support.putArchive(CUSTOM_PANELS_JAR,new AllArchiveFilter());
			support.putResource(new File(resolveString(EXTENSION_LIB_JAR)).toURL(),"ext");
		} catch (IOException e) {
			logEvent(this,"err",e.getMessage());
		}
	}
	public void execute(WizardBeanEvent event) {
		return;
	}
	public static void loadFile(File f) throws MalformedURLException {
		loader.addURL(f.toURL());
	}
	
	public static void loadWASParser(String was_home) throws MalformedURLException ,IOException {
		File xerces = getFile(was_home,"lib/xerces.jar");
		File j2ee = getFile(was_home,"lib/j2ee.jar");
	
		loader.addURL(xerces.toURL());
		loader.addURL(j2ee.toURL());
		return;
	}
	
	/**
	 * Appends a separator only when one is missing, so "/opt/was" and "/opt/was/" with
	 * "lib/xerces.jar" both give /opt/was/lib/xerces.jar.
	 */
	public static File getFile(String wasHome,String fName) {
		String path = new File(wasHome).getAbsolutePath();
		if (!path.endsWith(File.separator)) 
				path += File.separator;
		return  new File(path + fName);
	}
}
