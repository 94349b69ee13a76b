// Stand-in for the WebSphere ConnectorException: the admin client cannot reach the server.
package com.ibm.websphere.management.exception;

import com.ibm.ws.exception.WsException;

public class ConnectorException extends WsException {
	public ConnectorException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
