// Stand-in for the InstallShield MessageDialog. It does not block: showing it records the message
// (see shown()) and answers with the first button, as a user pressing it at once would.
package com.installshield.wizard.awt;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class MessageDialog {

	private static final List shown = new ArrayList();

	private final String message;
	private final String title;
	private final String[] buttons;

	public MessageDialog(Frame parent, String message, String title, String[] buttons) {
		this.message = message;
		this.title = title;
		this.buttons = buttons;
	}

	public void setVisible(boolean visible) {
		if (!visible)
			return;
		synchronized (shown) {
			shown.add(title + ": " + message);
		}
		System.err.println("[" + title + "] " + message);
	}

	public String getSelectedButton() {
		return buttons.length > 0 ? buttons[0] : null;
	}

	/** The dialogs shown so far, as "title: message", oldest first. */
	public static List shown() {
		synchronized (shown) {
			return new ArrayList(shown);
		}
	}

	public static void clear() {
		synchronized (shown) {
			shown.clear();
		}
	}
}
