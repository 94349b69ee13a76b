// Stand-in for the logon of the MQ Workflow engine, which can't be had here: the monitor server
// asks it whether a user id and password are those of an MQ Workflow user (security mode MQ).
// The engine's users and their passwords are read, at each logon, from the properties file
// (user id=password, one a line) that the system property com.ibm.mqwf.users names.
package com.ibm.mqwf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Logon {

	/**
	 * The system property naming the file of the engine's users.
	 */
	public static final String USERS = "com.ibm.mqwf.users";

	/**
	 * @return true if the user is known to the engine and the password is the user's; false for an
	 *  unknown user or a wrong password
	 * @throws IOException if the engine's users can not be read
	 */
	public static boolean logon(String userId, String password) throws IOException {
		String file = System.getProperty(USERS);
		if (file == null)
			throw new IOException("The system property " + USERS + " is not set.");
		Properties users = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			users.load(in);
		} finally {
			in.close();
		}
		String userPassword = users.getProperty(userId);
		return userPassword != null && userPassword.equals(password);
	}
}
