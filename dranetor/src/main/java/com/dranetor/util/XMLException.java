package com.dranetor.util;

/**
 * A required child element is missing or unreadable.
 */
public class XMLException extends Exception {

	public XMLException(String message) {
		super(message);
	}
}
