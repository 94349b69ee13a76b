// Stand-in for the WebSphere WsException: the checked base of the admin client's exceptions.
package com.ibm.ws.exception;

public class WsException extends Exception {
	public WsException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
