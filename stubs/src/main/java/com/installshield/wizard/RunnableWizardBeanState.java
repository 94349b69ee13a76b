// Stand-in for the InstallShield RunnableWizardBeanState: status and progress of a running action.
// The title and the status detail are taken and not kept.
package com.installshield.wizard;

public class RunnableWizardBeanState {

	private String statusDescription = "";
	private int percentComplete = 0;
	private boolean finished = false;

	public void setTitle(String title) { }
	public String getStatusDescription() { return statusDescription; }
	public void setStatusDescription(String s) { statusDescription = s; }
	public void setStatusDetail(String s) { }
	public int getPercentComplete() { return percentComplete; }
	public void setPercentComplete(int p) { percentComplete = p; }

	public void incrementProgress(int p) {
		percentComplete = Math.min(100, percentComplete + p);
	}

	public boolean isFinished() { return finished; }
	public void setFinished(boolean f) { finished = f; }
}
