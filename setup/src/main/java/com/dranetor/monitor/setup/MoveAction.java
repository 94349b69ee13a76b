/*
 * A wizard action that moves a file or directory from srcPath to destPath through
 * FileUtil.movePath. Both paths are set as bean properties.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

public class MoveAction extends DescriptiveAction {

	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor 5724-D40 (c) Copyright Example Vendor Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
	String srcPath = "";
	String destPath = "";

	/*	Execute - Resolves the source and destination paths and moves
	*			  the source to the destination.
	*/
	public void execute(WizardBeanEvent ev) {
		// The resolved strings replace the stored properties, so a later execute or getter sees
		// the resolved paths.
		destPath = this.resolveString(destPath);
		srcPath = this.resolveString(srcPath);
		FileUtil.movePath(srcPath, destPath);
	}

	public String getDestPath() {
		return destPath;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setDestPath(String string) {
		destPath = string;
	}

	public void setSrcPath(String string) {
		srcPath = string;
	}

}
