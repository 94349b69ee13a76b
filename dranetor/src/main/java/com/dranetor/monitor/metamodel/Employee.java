package com.dranetor.monitor.metamodel;

/**
 * An employee of an org unit; the name is the employee's user id.
 */
public class Employee extends Element {

	private final String fFirstName;
	private final String fLastName;

	public Employee(String userId, String firstName, String lastName) {
		super(userId);
		fFirstName = firstName;
		fLastName = lastName;
	}

	public String getFirstName() {
		return fFirstName;
	}

	public String getLastName() {
		return fLastName;
	}
}
