package com.dranetor.monitor.api;

/**
 * This exception is used when an ambiguous user id is
 * requested. It will list the possible user names
 */
@SuppressWarnings("serial")
public class AmbiguousUsernameException extends APIException {

	/**
	 * @ibmapi
	 */
	public static final String COPYRIGHT =  "Licensed Material - Property of IBM " + //$NON-NLS-1$
	        "5724-E46 " + // The program's IBM number $NON-NLS-1$
	        "(c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private String	fAmbigousUserName;
	private String[]	fUserNames;

	/**
	 * The username X is ambiguous. And Y is/are the possible user names
	 */
	public AmbiguousUsernameException(String username,
									  String[] userNames) {
		// A null username throws NullPointerException here. The message shows it upper-cased,
		// while getAmbigousUsername returns it as given.
		super("Ambiguous Username: " + username.toUpperCase() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		fUserNames = userNames;
        fAmbigousUserName = username;
	}

	/**
	 * Returns the user name at the specified position
	 * @param position the position
	 * @return Returns the user name at the specified position
	 */
	public String getUserNameAt(int position) {
		// A null userNames array throws NullPointerException here and in getUserNamesCount.
		if(position > fUserNames.length-1 || position < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return fUserNames[position];
	}

	/**
	 * Returns the number of user names
	 * @return Returns the number of user names
	 */
	public int getUserNamesCount() {
		return fUserNames.length;
	}

	/**
	 * Returns the user names
	 * @return Returns the user names
	 */
	public String[] getUserNames() {
		// Returns the stored array itself, so changes by the caller alter this exception's list.
		return fUserNames;
	}

    public String getAmbigousUsername() {
        return fAmbigousUserName;
    }
}
