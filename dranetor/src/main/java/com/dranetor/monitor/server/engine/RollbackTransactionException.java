package com.dranetor.monitor.server.engine;

/**
 * Thrown when a database error requires the whole transaction to be rolled back.
 * Unchecked, so it passes through code that handles only SQLException.
 */
public class RollbackTransactionException extends RuntimeException {

	public RollbackTransactionException(String message) {
		super(message);
	}
}
