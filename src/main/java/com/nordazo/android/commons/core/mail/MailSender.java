/*
 * Sends mail through one SMTP server whose host and optional port come from the constructor's
 * "host:port" string, building a single Session with this object as its authenticator. Both
 * sending methods take the header from message(), set either a single body or a multipart of body
 * plus files, and pass the result to Transport.send, so one session and one pair of credentials
 * serve every send.
 */
package com.nordazo.android.commons.core.mail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * It sends mails through an SMTP server, given as "host" or "host:port".
 */
public class MailSender extends javax.mail.Authenticator {

	private String user;
	private String password;
	private Session session;

	public MailSender(String aUser, String aPassword, String anSmtp) {
		this.user = aUser;
		this.password = aPassword;
		// With no colon the whole string is the host and the port falls back to 25; "mx:587" gives
		// host "mx" and port "587".
		String[] server = anSmtp.split(":");
		Properties props = new Properties();
		props.put("mail.smtp.host", server[0]);
		props.put("mail.smtp.port", server.length > 1 ? server[1] : "25");
		// Authentication is asked for only when the user name is non-empty, and the session then
		// takes the stored pair from getPasswordAuthentication.
		props.put("mail.smtp.auth", String.valueOf(aUser.length() > 0));
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/** Sends an HTML body (text/html, UTF-8). */
	public void sendMail(String subject, String body, String from, String to) throws Exception {
		MimeMessage message = message(subject, from, to);
		message.setText(body, "UTF-8", "html");
		Transport.send(message);
	}

	public void sendMail(String subject, String body, String from, String to, String[] attachments, boolean html) throws Exception {
		MimeMessage message = message(subject, from, to);
		// Without attachments the body goes as plain text whatever html says; an empty array still
		// builds a multipart holding only the text part.
		if (attachments == null) {
			message.setText(body);
		} else {
			Multipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body, html ? "UTF-8" : null, html ? "html" : "plain");
			multipart.addBodyPart(text);
			for (String file : attachments) {
				MimeBodyPart attachment = new MimeBodyPart();
				FileDataSource source = new FileDataSource(file);
				attachment.setDataHandler(new DataHandler(source));
				// The attachment is named after the last element of its path.
				attachment.setFileName(source.getName());
				multipart.addBodyPart(attachment);
			}
			message.setContent(multipart);
		}
		Transport.send(message);
	}

	private MimeMessage message(String subject, String from, String to) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		// InternetAddress.parse accepts a comma-separated list, so to may hold several recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject);
		return message;
	}
}
