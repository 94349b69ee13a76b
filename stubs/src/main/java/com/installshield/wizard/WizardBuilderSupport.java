// Stand-in for the InstallShield WizardBuilderSupport: at build time it collects the archives and
// resources the beans pack, and can hand them to a wizard.
package com.installshield.wizard;

import com.installshield.archive.AllArchiveFilter;
import com.installshield.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class WizardBuilderSupport {

	private final File dir;
	private final Map resources = new TreeMap();
	private final List archives = new ArrayList();
	private final Locale[] locales = new Locale[0];

	/** Packed resources are written as files into dir. */
	public WizardBuilderSupport(File dir) {
		this.dir = dir;
	}

	public void putArchive(String name, AllArchiveFilter filter) throws IOException {
		archives.add(name);
	}

	public List getArchives() {
		return archives;
	}

	public void putResource(URL url, String name) {
		resources.put(name, url);
	}

	public void putResource(InputStream in, String name) throws IOException {
		File f = new File(dir, name);
		OutputStream out = new FileOutputStream(f);
		try {
			FileUtils.copy(in, out);
		} finally {
			out.close();
		}
		resources.put(name, f.toURI().toURL());
	}

	public Map getResources() {
		return resources;
	}

	public Locale[] getSelectedLocales() {
		return locales;
	}

	public void logEvent(Object src, String type, String msg) {
		System.err.println(type + ": " + msg);
	}

	/** Gives the packed resources to a wizard, as the built installer would. */
	public void install(Wizard wizard) {
		for (Iterator i = resources.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			wizard.putResource((String) e.getKey(), (URL) e.getValue());
		}
	}
}
