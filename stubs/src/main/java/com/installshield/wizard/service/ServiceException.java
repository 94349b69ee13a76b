// Stand-in for the InstallShield ServiceException.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
	public ServiceException(String msg) {
		super(msg);
	}
}
