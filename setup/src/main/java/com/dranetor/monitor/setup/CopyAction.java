/*
 * Wizard action that copies a resolved source path onto a resolved destination path through
 * FilesHandler. It picks the copy method according to whether each side is a file or a directory.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

/**
 * Copies a file or directory from the source path to the destination path.
 */
public class CopyAction extends DescriptiveAction {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private String sourcePath = "";

	private String destinationPath = "";

	/**
	 * Copies the source to the destination when both exist.
	 * @param event Event object specific to the Bean.
	 */
	public void execute(WizardBeanEvent event) {
		try {
			// The resolved values are written back into the fields, so the getters return the
			// resolved paths after execute has run.
			destinationPath = resolveString(destinationPath);
			sourcePath = resolveString(sourcePath);
			new FilesHandler();
			File fdest = new File(destinationPath);
			File fsrc = new File(sourcePath);
			// Nothing is copied unless both paths already exist. A missing destination is not
			// created.
			if (fdest.exists() && fsrc.exists()) {
				// Into a directory, a file is copied with copyFileToDir and a directory with
				// copyDir.
				if (fdest.isDirectory()) {
					if (fsrc.isFile()) {
						FilesHandler.copyFileToDir(fsrc, fdest);
					} else if (fsrc.isDirectory()) {
						FilesHandler.copyDir(fsrc, fdest);
					}
				} else if (fdest.isFile()) {
					// Copying a directory onto a file raises a localized error, which the catch
					// below only prints.
					if (fsrc.isDirectory()) {
						throw new Exception(LocalizationManager
								.resolve("dirToFile"));
					} else if (fsrc.isFile()) {
						FilesHandler.copyFile(fsrc, fdest);
					}
				}
			}
		} catch (Exception e) {
			// Failures are printed and not rethrown, so the wizard continues.
			e.printStackTrace();
		}
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

}
