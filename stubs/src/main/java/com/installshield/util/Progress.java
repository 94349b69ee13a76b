// Stand-in for the InstallShield Progress: the state a progress renderer shows.
package com.installshield.util;

public class Progress {

	private int percentComplete;
	private String statusDescription;
	private String statusDetail;

	public Progress(int percentComplete, String statusDescription, String statusDetail) {
		this.percentComplete = percentComplete;
		this.statusDescription = statusDescription;
		this.statusDetail = statusDetail;
	}

	public int getPercentComplete() { return percentComplete; }
	public String getStatusDescription() { return statusDescription; }
	public String getStatusDetail() { return statusDetail; }
}
