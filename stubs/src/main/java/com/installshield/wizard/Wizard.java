// Stand-in for the InstallShield wizard: holds the bean tree, the packed resources, the services
// (the product service as "productService") and the user interface, resolves $W(bean.property),
// records log events and the exit code.
package com.installshield.wizard;

import com.installshield.product.service.product.ProductTreeService;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wizard {

	private final WizardTree tree = new WizardTree(this);
	private final Map resources = new HashMap();
	private final Map services = new HashMap();
	private final Map arguments = new HashMap();
	private final AWTWizardUI ui = new AWTWizardUI();
	private final List log = new ArrayList();
	private Integer exitCode = null;

	/** The wizard that is running: the last one made. */
	static Wizard running = null;

	public Wizard() {
		services.put("productService", new ProductTreeService());
		running = this;
	}

	public WizardTree getWizardTree() {
		return tree;
	}

	public Object getUI() {
		return ui;
	}

	/** A packed resource; one that was not packed gives a URL that cannot be opened. */
	public URL getResource(String name) {
		URL url = (URL) resources.get(name);
		if (url != null)
			return url;
		try {
			return new URL("wizard", null, -1, name, new URLStreamHandler() {
				protected URLConnection openConnection(URL u) throws IOException {
					throw new FileNotFoundException("no resource " + u.getFile());
				}
			});
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(name);
		}
	}

	public void putResource(String name, URL url) {
		resources.put(name, url);
	}

	public Object getService(String name) throws ServiceException {
		Object s = services.get(name);
		if (s == null)
			throw new ServiceException("no service " + name);
		return s;
	}

	/** Records the exit code; unlike the real wizard the call returns. */
	public void exit(int code) {
		exitCode = Integer.valueOf(code);
	}

	public Integer getExitCode() {
		return exitCode;
	}

	public void logEvent(Object src, String type, Object msg) {
		log.add(type + ": " + msg);
		System.err.println(type + ": " + msg);
	}

	public List getLog() {
		return log;
	}

	/** Sets what $A(name) gives, e.g. "project", the installer project's directory. */
	public void setArgument(String name, String value) {
		arguments.put(name, value);
	}

	/**
	 * Replaces each $W(beanId.property) by the bean's property, or else its input field's text,
	 * and each $A(name) by its argument.
	 */
	public String resolveString(String value) {
		if (value == null)
			return null;
		StringBuffer out = new StringBuffer();
		int from = 0;
		int at;
		while ((at = value.indexOf("$", from)) != -1) {
			int end = value.indexOf(')', at);
			if (end == -1)
				break;
			out.append(value.substring(from, at));
			if (value.startsWith("$W(", at))
				out.append(property(value.substring(at + 3, end)));
			else if (value.startsWith("$A(", at) && arguments.containsKey(value.substring(at + 3, end)))
				out.append(arguments.get(value.substring(at + 3, end)));
			else
				end = at;
			if (end == at)
				out.append('$');
			from = end + 1;
		}
		out.append(value.substring(from));
		return out.toString();
	}

	private String property(String ref) {
		int dot = ref.indexOf('.');
		WizardBean bean = tree.getBean(ref.substring(0, dot));
		String name = ref.substring(dot + 1);
		if (bean == null)
			return "";
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getName().equals(name) && pds[i].getReadMethod() != null) {
					Object v = pds[i].getReadMethod().invoke(bean, new Object[0]);
					return v == null ? "" : v.toString();
				}
			}
			if (bean instanceof com.installshield.wizardx.panels.GenericUserInputPanel) {
				Object f = ((com.installshield.wizardx.panels.GenericUserInputPanel) bean).getInputField(name);
				if (f != null)
					return ((com.installshield.wizardx.panels.GenericInputField) f).getValueAsText();
			}
		} catch (Exception e) {
			logEvent(this, "err", e);
		}
		return "";
	}
}
