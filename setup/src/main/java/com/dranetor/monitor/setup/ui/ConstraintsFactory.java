package com.dranetor.monitor.setup.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints for the tablespace panels, in the style of TextInputPanel: labels keep
 * their size, text fields and groups take the spare width.
 */
public class ConstraintsFactory {

	public static GridBagConstraints getLabelConstraints(int x, int y) {
		return new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 22, 4);
	}

	public static GridBagConstraints getTxtFldConstraints(int x, int y) {
		return new GridBagConstraints(x, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0);
	}

	public static GridBagConstraints getGroupConstraints(int x, int y) {
		return getGroupConstraints(x, y, 1, 1);
	}

	public static GridBagConstraints getGroupConstraints(int x, int y, int w, int h) {
		return new GridBagConstraints(x, y, w, h, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0);
	}
}
