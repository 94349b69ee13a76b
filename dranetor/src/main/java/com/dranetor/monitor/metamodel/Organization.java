package com.dranetor.monitor.metamodel;

/**
 * The organization of a process model package: the top org unit, with the currency its
 * costs are given in.
 */
public class Organization extends OrgUnit {

	private final String fDefaultCurrency;

	public Organization(String name, String defaultCurrency, OrgUnit[] orgUnits, Employee[] employees) {
		super(name, orgUnits, employees);
		fDefaultCurrency = defaultCurrency;
	}

	public String getDefaultCurrency() {
		return fDefaultCurrency;
	}
}
