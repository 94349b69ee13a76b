package com.dranetor.monitor.metamodel;

/**
 * A measure that the monitor database computes for a process model.
 */
public class DBMetric extends Element {

	public DBMetric(String name) {
		super(name);
	}
}
