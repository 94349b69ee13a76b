// Stand-in for the InstallShield WizardException.
package com.installshield.wizard;

public class WizardException extends Exception {

	private final int code;

	public WizardException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public WizardException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	public WizardException(int code, String msg, String detail) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
