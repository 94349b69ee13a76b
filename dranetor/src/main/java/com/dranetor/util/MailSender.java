/*
 * Builds one plain-text message and sends it over SMTP with JavaMail. The constructors and setters
 * only store the sender, subject, body, host and debug flag. setRecipients parses the recipient
 * list into fAddresses, and the five-argument constructor leaves that array null. send() reads the
 * stored values at call time, so setters called between sends take effect, then fills a
 * MimeMessage and hands it to Transport.send. Send failures are not thrown to the caller; they are
 * printed by walking the chained exceptions.
 */
package com.dranetor.util;

import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 *
 * Sends a plain text mail through an SMTP host.
 *
 */

public class MailSender {
    public static final String COPYRIGHT =
	"Licensed Material - Property of Examplar 5724-E46 " +
	"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";
	    
    private String fOrigin;
	private String fSubject;
	private String fBody;
	private String fHost;
	private boolean fDebug;
	
	/**
	 * Reused across sends; send() overwrites its mail.smtp.host and mail.debug entries on every
	 * call.
	 */
	private Properties fProps;
	/**
	 * Null until a setRecipients call succeeds, and set back to null when parsing fails.
	 */
	private InternetAddress[] fAddresses;
	    
    /**
     * Delegates to the five-argument constructor, then parses the comma-separated list; a bad
     * address makes this constructor throw IllegalArgumentException.
     */
    public MailSender(String from, String toList, String subject, String body, String host, boolean debug) {
        this(from, subject, body, host, debug);
		setRecipients(toList);	        
    }

	public MailSender(String from, String[] toList, String subject, String body, String host, boolean debug) {
		this(from, subject, body, host, debug);
		setRecipients(toList);	        
	}

	public MailSender(String from, String subject, String body, String host, boolean debug) {
		fOrigin = from;
		fSubject = subject;
		fBody = body;
		fHost = host;
		fDebug = debug;
		fProps = new Properties();
	}
		
	public void setOrigin(String from) {
		fOrigin = from;
	}
	
	public String getOrigin() {
		return fOrigin;
	}
	
	public void setSubject(String subject) {
		fSubject = subject;
	}
	
	public String getSubject() {
		return fSubject;
	}
	
	public void setBody(String body) {
		fBody = body;
	}
	
	public String getBody() {
		return fBody;
	}
	
	public void setHost(String host) {
		fHost = host;
	}
	
	public String getHost() {
	    return fHost;
	}
	
	public void setDebug(boolean debug) {
		fDebug = debug;
	}
	
	public boolean getDebug() {
		return fDebug;
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "p,,q" gives a two-element array. The array is sized
	 * from countTokens before any parsing, and on an AddressException it is dropped rather than
	 * left half filled.
	 */
	public void setRecipients(String toList) {
		fAddresses = null;
		StringTokenizer tokens = new StringTokenizer(toList, ",");
		int nAddrCount = tokens.countTokens();
		fAddresses = new InternetAddress[nAddrCount];
		try {
			int nAddr = 0;
			while (tokens.hasMoreTokens()) {
				fAddresses[nAddr] = new InternetAddress(tokens.nextToken());
				nAddr++;
			}
		}
		catch (AddressException e) {
			fAddresses = null;
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setRecipients(String[] toList) {
		fAddresses = null;
		int nAddrCount = toList.length;
		fAddresses = new InternetAddress[nAddrCount];
		try {
			for (int nAddr = 0; nAddr < nAddrCount; nAddr++) {
				fAddresses[nAddr] = new InternetAddress(toList[nAddr]);
			}
		}
		catch (AddressException e) {
			fAddresses = null;
			throw new IllegalArgumentException(e);
		}
	}
	
	public void send() {
		fProps.put("mail.smtp.host", fHost);	
		fProps.put("mail.debug", fDebug ? "true" : "false");
		
		// Session.getInstance builds a new session from fProps on every call rather than sharing
		// the default session.
		Session session = Session.getInstance(fProps, null);
		session.setDebug(fDebug);
		
		try {		
			// create the message
			Message msg = new MimeMessage(session);
			// A malformed sender raises AddressException, which is a MessagingException, so it
			// lands in the catch below just like a transport failure.
			msg.setFrom(new InternetAddress(fOrigin));
			msg.setRecipients(Message.RecipientType.TO, fAddresses);
			msg.setSubject(fSubject);
			msg.setSentDate(new Date());
			msg.setText(fBody);
			
			// send the message
			Transport.send(msg);
		}
		catch (MessagingException mex) {
			mex.printStackTrace();
			System.out.println();
			Exception ex = mex;
			// Follows the getNextException chain. For each SendFailedException it lists the
			// invalid, valid-unsent and valid-sent addresses, each group only when non-null. The
			// loop ends at a link with no next exception, or at one that is not a
			// MessagingException.
			do {
				if (ex instanceof SendFailedException) {
					SendFailedException sfex = (SendFailedException) ex;
					Address[] invalid = sfex.getInvalidAddresses();
					if (invalid != null) {
						System.out.println("    ** Invalid Addresses");
						if (invalid != null) {
							for (int i = 0; i < invalid.length; i++) {
								System.out.println("         " + invalid[i]);
							}
						}
					}
					Address[] validUnsent = sfex.getValidUnsentAddresses();
					if (validUnsent != null) {
						System.out.println("    ** ValidUnsent Addresses");
						if (validUnsent != null) {
							for (int i = 0; i < validUnsent.length; i++) {
								System.out.println("         " + validUnsent[i]);
							}
						}
					}
					Address[] validSent = sfex.getValidSentAddresses();
					if (validSent != null) {
						System.out.println("    ** ValidSent Addresses");
						if (validSent != null) {
							for (int i = 0; i < validSent.length; i++) {
								System.out.println("         " + validSent[i]);
							}
						}
					}
				}
				System.out.println();
				if (ex instanceof MessagingException) {
					ex = ((MessagingException) ex).getNextException();
				} else {
					ex = null;
				}
			} while (ex != null);
		}        
	}
}
