package com.dranetor.monitor.metamodel;

/**
 * An org unit of the organization: its sub-units and the employees that belong to it.
 */
public class OrgUnit extends Element {

	private final OrgUnit[] fOrgUnits;
	private final Employee[] fEmployees;

	public OrgUnit(String name, OrgUnit[] orgUnits, Employee[] employees) {
		super(name);
		fOrgUnits = orgUnits;
		fEmployees = employees;
	}

	public OrgUnit[] getOrgUnits() {
		return fOrgUnits;
	}

	public Employee[] getEmployees() {
		return fEmployees;
	}
}
