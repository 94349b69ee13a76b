package com.dranetor.monitor.metamodel;

/**
 * A measure that the monitor database computes for a process model: named after the
 * model's custom variable it is computed from, of type one of Types.
 */
public class DBMetric extends Element {

	private final byte fType;

	public DBMetric(String name, byte type) {
		super(name);
		fType = type;
	}

	public byte getType() {
		return fType;
	}
}
