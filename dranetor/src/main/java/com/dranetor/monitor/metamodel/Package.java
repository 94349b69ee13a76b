package com.dranetor.monitor.metamodel;

/**
 * A process model package: one organization and the process templates.
 */
public class Package extends Element {

	private final Organization fOrganization;
	private final ProcessTemplate[] fProcesses;

	public Package(String name, Organization organization, ProcessTemplate[] processes) {
		super(name);
		fOrganization = organization;
		fProcesses = processes;
	}

	public Organization getOrganization() {
		return fOrganization;
	}

	public ProcessTemplate[] getProcesses() {
		return fProcesses;
	}
}
