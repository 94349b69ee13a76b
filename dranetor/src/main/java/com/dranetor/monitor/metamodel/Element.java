package com.dranetor.monitor.metamodel;

import java.io.Serializable;

/**
 * A named element of a process model package.
 */
public abstract class Element implements Serializable {

	private final String fName;

	protected Element(String name) {
		fName = name;
	}

	public String getName() {
		return fName;
	}
}
