/*
 * Adds one untyped params property to HDescriptiveUserInput, stored and returned as given.
 */
package com.dranetor.monitor.setup;

public class PHDescriptiveUserInput extends HDescriptiveUserInput {
	
	private Object params;

	public Object getParams() {
		return params;
	}

	public void setParams(Object object) {
		params = object;
	}

}
