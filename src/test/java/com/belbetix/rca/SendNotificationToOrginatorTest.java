/*
 * Tests the notification action against a local SMTP server. The current user's address decides
 * whether the action may run, the originator named on change ECO-4 receives the mail, and a failed
 * send refuses the event.
 */
package com.belbetix.rca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.sun.mail.util.MailConnectException;

import host.Host;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SendNotificationToOrginatorTest {

	/** The local SMTP server on 127.0.0.1:3025, where the pom points rca.smtp.host and mail.smtp.port. */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP);

	static ActionResult fire(String currentEmail) throws Exception {
		Host.Session session = Host.session("ECO-4");
		// The action checks this address against the settings and also uses it as the sender.
		session.current.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, currentEmail);
		return Host.fire(session, SendNotificationToOrginator.class.getName(), "ECO-4", null).result;
	}

	@Test
	void listedUserMailsTheOriginator() throws Exception {
		ActionsTest.install(null);
		ActionResult result = fire("RCA.User@localhost");
		assertEquals(0, result.statusCode);
		assertEquals("You will receive Email with details", result.value);
		MimeMessage[] messages = mail.getReceivedMessages();
		assertEquals(1, messages.length);
		// Originator John Doe (jdoe) resolves to user jdoe, whose address is jdoe@localhost.
		assertEquals("jdoe@localhost", messages[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("RCA.User@localhost", messages[0].getFrom()[0].toString());
		assertEquals("ECO-4 is ready for Submit", messages[0].getSubject());
		assertEquals("Preliminary review-notification to regulatory agencies is not required-OK TO SUBMIT FOR ASSESSMENT",
				((MimeMultipart) messages[0].getContent()).getBodyPart(0).getContent());
	}

	@Test
	void refusesUnlistedUserAndSettingsWithoutList() throws Exception {
		ActionsTest.install(null);
		ActionResult result = fire("other@localhost");
		assertEquals(-1, result.statusCode);
		assertEquals("This Feature is only for RCA", ((Exception) result.value).getMessage());
		ActionsTest.install("textr1&&2001\n");
		// With settings that lack the user list, even an address accepted under the shipped file
		// is refused.
		assertEquals(-1, fire("rca.user@localhost").statusCode);
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	void unreachableServerIsRefused() throws Exception {
		ActionsTest.install(null);
		mail.stop();
		ActionResult result = fire("rca.user@localhost");
		assertEquals(-1, result.statusCode);
		// The exception itself comes back as the value. This shows the address passed the check,
		// and the send then failed.
		assertEquals(MailConnectException.class, result.value.getClass());
	}
}
