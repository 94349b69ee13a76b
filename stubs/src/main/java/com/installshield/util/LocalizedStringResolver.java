// Stand-in for the InstallShield LocalizedStringResolver: looks a key up in a resource bundle,
// giving the key itself when the bundle or key is missing.
package com.installshield.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {

	public static String resolve(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
