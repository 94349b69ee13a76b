// Stand-in for the InstallShield AbstractCancelableProgressRenderer: a progress renderer the user
// can cancel. The stand-in wizard does not listen for the cancel.
package com.installshield.wizard;

import com.installshield.util.Progress;

public abstract class AbstractCancelableProgressRenderer implements ProgressRenderer {

	public abstract void setCancelable(boolean cancelable);
	public abstract boolean isCancelable();
	public abstract void startProgress();
	public abstract void updateProgress(Progress progress);
	public abstract void endProgress();

	protected void fireCancelPerformed() {
	}
}
