package com.dranetor.monitor.metamodel;

/**
 * An activity of a process template.
 */
public class Activity extends Element {

	public Activity(String name) {
		super(name);
	}
}
