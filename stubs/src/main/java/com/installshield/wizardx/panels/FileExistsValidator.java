// Stand-in for the InstallShield FileExistsValidator: the value names an existing file.
package com.installshield.wizardx.panels;

import java.io.File;

public class FileExistsValidator implements InputFieldValidator {
	public boolean validate(Object target, String value, GenericUserInputPanel panel) {
		return value != null && new File(value).isFile();
	}
}
