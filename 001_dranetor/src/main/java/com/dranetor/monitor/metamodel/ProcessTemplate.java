package com.dranetor.monitor.metamodel;

/**
 * A process template of a process model package.
 */
public class ProcessTemplate extends Element {

	public ProcessTemplate(String name) {
		super(name);
	}
}
