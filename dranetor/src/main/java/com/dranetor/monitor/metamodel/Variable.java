package com.dranetor.monitor.metamodel;

/**
 * A custom variable of a process template: a business measure of type one of Types.
 */
public class Variable extends Element {

	private final byte fType;

	public Variable(String name, byte type) {
		super(name);
		fType = type;
	}

	public byte getType() {
		return fType;
	}
}
