// Stand-in for the InstallShield AbstractCancelableProgressRenderer: a progress renderer that
// tells its listeners when the user cancels.
package com.installshield.wizard;

import com.installshield.util.Progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCancelableProgressRenderer implements ProgressRenderer {

	private final List listeners = new ArrayList();

	public abstract void setCancelable(boolean cancelable);
	public abstract boolean isCancelable();
	public abstract void startProgress();
	public abstract void updateProgress(Progress progress);
	public abstract void endProgress();

	public void addCancelListener(ActionListener l) {
		listeners.add(l);
	}

	protected void fireCancelPerformed() {
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.get(i)).actionPerformed(new ActionEvent(this, 0, "cancel"));
	}
}
