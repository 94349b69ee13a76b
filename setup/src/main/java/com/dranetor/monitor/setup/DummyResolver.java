/*
 * Resolves a string through a new, short-lived wizard bean instance.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBean;

public class DummyResolver extends WizardBean {
	public static String resolve(String value){
		DummyResolver dr = new DummyResolver();
		return dr.resolveString(value);
	}
}
