package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.mail.MailInformation;
import com.nordazo.android.commons.core.mail.SendMailService;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.SyncServiceExecutorStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

public class SendMailServiceTest {

	@Test
	public void sendsTheMailThroughTheConfiguredSmtpServerAnHtmlBodyAsHtml() throws Exception {
		// The configuration read from commons-test.properties has to name this server for the
		// three mails to arrive here.
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.setUser("foxlife", "secret");
		greenMail.start();
		try {
			SendMailService service = new SendMailService();
			service.setConfiguration(new Configuration("commons-test.properties"));
			// The assertions read the results right after the calls and never wait, so they rely
			// on this strategy notifying the listener before sendMail returns.
			service.setServiceNotifier(new SyncServiceExecutorStrategy());
			final List<Object> results = new ArrayList<Object>();
			ServiceExecutionListener listener = new ServiceExecutionListener() {
				public void onCallComplete(Object anObject) {
					results.add(anObject);
				}

				public void onError(ServiceError anError) {
					results.add(anError);
				}
			};
			// Plain text with an empty attachment array. The next call uses the constructor
			// without attachments and an HTML body with non-ASCII characters.
			service.sendMail(listener, new MailInformation("Receta", "cook@foxlife.example", "app@foxlife.example", "Pan de ajo", false, new String[0]));
			service.sendMail(listener, new MailInformation("Lista", "cook@foxlife.example", "app@foxlife.example", "<b>Caña</b> de azúcar", true));
			// an HTML body with a file attached
			File photo = File.createTempFile("receta", ".jpg");
			photo.deleteOnExit();
			service.sendMail(listener, new MailInformation("Foto", "cook@foxlife.example", "app@foxlife.example", "<b>Pan</b>", true,
					new String[] { photo.getPath() }));

			// Each successful send hands "ok" to onCallComplete; a ServiceError in the list would
			// fail this comparison.
			assertEquals(List.of("ok", "ok", "ok"), results);
			MimeMessage[] received = greenMail.getReceivedMessages();
			assertEquals(3, received.length);
			assertEquals("Receta", received[0].getSubject());
			assertEquals("cook@foxlife.example", received[0].getAllRecipients()[0].toString());
			// Only the charset name may vary in case; any other parameter or spacing fails the
			// match.
			assertTrue(received[1].getContentType(), received[1].getContentType().matches("text/html; charset=(?i)utf-8"));
			assertEquals("<b>Caña</b> de azúcar", received[1].getContent());
			// With an attachment the message is multipart: the HTML body is part 0 and the file is
			// part 1.
			MimeMultipart parts = (MimeMultipart) received[2].getContent();
			assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
			assertEquals(photo.getName(), parts.getBodyPart(1).getFileName());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			greenMail.stop();
		}
	}
}
