package com.dranetor.monitor.metamodel;

/**
 * The organization of a process model package.
 */
public class Organization extends Element {

	public Organization(String name) {
		super(name);
	}
}
