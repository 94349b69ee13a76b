package com.dranetor.monitor.metamodel;

/**
 * A process template of a process model package: one version (valid from a point in time)
 * of a process, with its activities and its custom variables.
 */
public class ProcessTemplate extends Element {

	private final long fValidFrom;
	private final Activity[] fActivities;
	private final Variable[] fVariables;

	public ProcessTemplate(String name, long validFrom, Activity[] activities, Variable[] variables) {
		super(name);
		fValidFrom = validFrom;
		fActivities = activities;
		fVariables = variables;
	}

	public long getValidFrom() {
		return fValidFrom;
	}

	public Activity[] getActivities() {
		return fActivities;
	}

	public Variable[] getVariables() {
		return fVariables;
	}
}
