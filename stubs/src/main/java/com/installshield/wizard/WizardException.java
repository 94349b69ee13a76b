// Stand-in for the InstallShield WizardException.
package com.installshield.wizard;

public class WizardException extends Exception {

	public WizardException(int code, String msg) {
		super(msg);
	}

	public WizardException(int code, String msg, Throwable cause) {
		super(msg, cause);
	}

	public WizardException(int code, String msg, String detail) {
		super(msg);
	}
}
