package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

/**
 * Deletes a single file.
 */

public class DeleteAction extends WizardAction {

	private String fileURL = "";

	/**
	 * This method checks to see if the file exists and then deletes it.
	 * 
	 * @param event
	 *            com.installshield.wizard.WizardBeanEvent
	 */
	public void execute(WizardBeanEvent event) {

		fileURL = resolveString(fileURL);
		// Path separators are corrected after resolving. The stored property keeps the corrected
		// path.
		fileURL = FileUtil.correctPathSep(fileURL);

		File file = new File(fileURL);

		if (file != null) {
			// Only existing regular files are deleted. Directories and missing paths are left
			// alone, and a false result from delete() is ignored.
			if ((file.isFile()) && (file.exists())) {
				try {
					file.delete();
				} catch (SecurityException se) {
					// A denied deletion is logged and ends the action.
					logEvent(this, "err", se.getMessage());
					return;
				}
			}
		}
	}

	/**
	 * Returns the fileURL.
	 */
	public String getFileURL() {
		return fileURL;
	}

	/**
	 * Sets the fileURL.
	 */
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
}
