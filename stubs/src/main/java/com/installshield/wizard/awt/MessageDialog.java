// Stand-in for the InstallShield MessageDialog. It does not block: showing it records the message
// (see shown()), as if the user had read it and pressed its first button at once.
package com.installshield.wizard.awt;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class MessageDialog {

	private static final List shown = new ArrayList();

	private final String message;
	private final String title;

	public MessageDialog(Frame parent, String message, String title, String[] buttons) {
		this.message = message;
		this.title = title;
	}

	public void setVisible(boolean visible) {
		if (!visible)
			return;
		synchronized (shown) {
			shown.add(title + ": " + message);
		}
		System.err.println("[" + title + "] " + message);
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
