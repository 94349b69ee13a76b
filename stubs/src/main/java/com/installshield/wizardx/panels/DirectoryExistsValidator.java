// Stand-in for the InstallShield DirectoryExistsValidator: the value names an existing directory.
package com.installshield.wizardx.panels;

import java.io.File;

public class DirectoryExistsValidator implements InputFieldValidator {
	public boolean validate(Object target, String value, GenericUserInputPanel panel) {
		return value != null && new File(value).isDirectory();
	}
}
