/*
 * Checks MailSender against an in-process GreenMail SMTP server. The server is started before each
 * test and stopped after it, so every test starts with an empty mailbox. One test sends the same
 * message twice, first to a host with no listener and then to the server, and counts what arrives.
 * The other captures standard output to read the report printed when the server refuses one
 * recipient.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * MailSender speaks to port 25 of its host (it sets only mail.smtp.host), so the SMTP server
 * listens on 127.0.0.1:25.
 */
public class MailSenderTest {

	private GreenMail fServer;

	@Before
	public void start() {
		// A new server is made for each test, so getReceivedMessages starts at zero every time;
		// reportsRejectedAddress relies on that for its count of 0.
		fServer = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		fServer.start();
	}

	@After
	public void stop() {
		fServer.stop();
	}

	@Test
	public void sendsToEveryRecipient() throws Exception {
		// The recipient list holds an empty item between the commas; the count of 2 TO addresses
		// asserted below shows it is dropped rather than sent as a blank address.
		MailSender sender = new MailSender("monitor@example.com", "a@example.com,,b@example.com", "Delayed", "Process P1 is late.", "127.0.0.2", false);
		sender.send();		// nothing listens there; each send must take the host it is given
		sender.setHost("127.0.0.1");
		sender.send();
		assertTrue(fServer.waitForIncomingEmail(5000, 2));
		MimeMessage[] msgs = fServer.getReceivedMessages();
		assertEquals(2, msgs.length);
		assertEquals("Delayed", msgs[0].getSubject());
		assertEquals("monitor@example.com", msgs[0].getFrom()[0].toString());
		assertEquals(2, msgs[0].getRecipients(Message.RecipientType.TO).length);
		// startsWith, not equals, so line breaks added to the body in transit do not fail the
		// check.
		assertTrue(((String) msgs[0].getContent()).startsWith("Process P1 is late."));
	}

	@Test
	public void reportsRejectedAddress() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, so every printed line is in buf before System.out is put back in the
		// finally block. Restoring it there keeps a failed send from leaving the stream redirected
		// for later tests.
		System.setOut(new PrintStream(buf, true));
		try {
			// the server refuses the RCPT of an address holding '>'
			new MailSender("monitor@example.com", new String[] {"a@example.com", "\"x>y\"@example.com"}, "s", "b", "127.0.0.1", false).send();
		} finally {
			System.setOut(out);
		}
		String report = buf.toString();
		// The refused address is listed in angle brackets under Invalid Addresses, and the
		// accepted one bare under ValidUnsent Addresses, each on the line after its heading.
		assertTrue(report, report.contains("** Invalid Addresses\n         <\"x>y\"@example.com>"));
		assertTrue(report, report.contains("** ValidUnsent Addresses\n         a@example.com"));
		// Because one RCPT was refused, the message was not delivered to the valid address either.
		assertEquals(0, fServer.getReceivedMessages().length);
	}
}
