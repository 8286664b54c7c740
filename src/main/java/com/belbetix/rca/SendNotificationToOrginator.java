/*
 * Lets only users whose email appears in the "rcavalidemails" property of RCA.properties notify
 * the change's originator by email. The list is split on ";" and compared case-insensitively. For
 * a listed user, the originator's user ID is cut from the "(...)" in the originator text, the user
 * is looked up for their email, and a fixed plain-text message is sent. Any failure, including an
 * unlisted user, returns code -1 with the exception.
 */
package com.belbetix.rca;

import com.agile.api.ChangeConstants;
import com.agile.api.IAgileSession;
import com.agile.api.IChange;
import com.agile.api.INode;
import com.agile.api.IUser;
import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.agile.px.EventActionResult;
import com.agile.px.IEventAction;
import com.agile.px.IEventInfo;
import com.agile.px.IObjectEventInfo;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendNotificationToOrginator implements IEventAction {

	public EventActionResult doAction(IAgileSession session, INode node,
			IEventInfo eventInfo) {

		Properties ChangeSaveAsProps = new Properties();
		java.util.List msgSet = null;
		try (FileInputStream stm = new FileInputStream(
					"/ora01/APP/agile/agile936/RCA.properties")) {
			ChangeSaveAsProps.load(stm);

			// getProperty returns null for a missing key, so .toString() throws
			// NullPointerException, which is caught below as -1.
			String rcaValidEmails = ChangeSaveAsProps
					.getProperty("rcavalidemails").toString();
			String[] rcaEmailIds = rcaValidEmails.split(";");
			msgSet = new ArrayList();
			for (int i = 0; i < rcaEmailIds.length; i++) {
				msgSet.add(rcaEmailIds[i].toString().toUpperCase());

			}

			IObjectEventInfo objectInfo = (IObjectEventInfo) eventInfo;
			IChange objChange = (IChange) objectInfo.getDataObject();

			String fromEmail = session.getCurrentUser().getValue(
					UserConstants.ATT_GENERAL_INFO_EMAIL).toString();
			System.out.println("Curretn User From Email" + fromEmail);
			System.out.println("Curretn User From Email" + msgSet.size());
			// Both sides are uppercased, which makes the match case-insensitive.
			if (msgSet.contains(fromEmail.toUpperCase())) {
				System.out.println("Curretn User From Email" + fromEmail);
				String changeOrginator = objChange.getValue(
						ChangeConstants.ATT_COVER_PAGE_ORIGINATOR).toString();
				System.out.println("Originator is " + changeOrginator);
				// originator is shown as "Name (userId)"
				String userId = changeOrginator.substring(changeOrginator
						.indexOf("(") + 1, changeOrginator.indexOf(")"));

				IUser orginUser = (IUser) session.getObject(
						42, userId);
				String orginatorEmail = orginUser.getValue(
						UserConstants.ATT_GENERAL_INFO_EMAIL).toString();
				System.out.println("Orgin Mail " + orginatorEmail);
				// Send email
				sendMail(fromEmail, orginatorEmail, objChange);
			} else {
				// Unlisted users reach the catch below and get -1 with this message.
				throw new Exception("This Feature is only for RCA");
			}
		} catch (Exception e) {

			return new EventActionResult(eventInfo, new ActionResult(
					-1, e));
		}

		return new EventActionResult(eventInfo, new ActionResult(0,
				"You will receive Email with details"));

	}

	/**
	 * Builds a single-recipient MIME message with one text part and the change's string as the
	 * subject start. Every exception is printed and rethrown, so doAction returns -1.
	 */
	public static void sendMail(String from, String to, IChange chg) throws MessagingException {
		try {

			System.out.println("inside send mail");
			// System.getProperties() is the live JVM-wide object, so the SMTP host set here stays
			// set for other code in the same JVM.
			Properties properties = System.getProperties();
			properties.setProperty("mail.smtp.host", System.getProperty("rca.smtp.host", "10.168.37.16"));
			// Passing null as the Authenticator means the session sends without SMTP login.
			Session session = Session.getInstance(properties, null);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			InternetAddress[] address_to = new InternetAddress[1];
			address_to[0] = new InternetAddress(to);
			message.setRecipients(Message.RecipientType.TO, address_to);
			message.setSubject(chg.toString() + " is ready for Submit");
			MimeBodyPart messageBodyPart = new MimeBodyPart();

			messageBodyPart
					.setText("Preliminary review-notification to regulatory agencies is not required-OK TO SUBMIT FOR ASSESSMENT");

			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);

			message.setContent(multipart);

			// A connection or rejection failure surfaces here as a MessagingException.
			Transport.send(message);

			System.out.println("Message Send.....");

		} catch (AddressException e) {
			e.printStackTrace();
			throw e;
		} catch (MessagingException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
