package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.mail.MailInformation;
import com.nordazo.android.commons.core.mail.SendMailService;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.SyncServiceExecutorStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class SendMailServiceTest {

	@Test
	public void sendsTheMailThroughTheConfiguredSmtpServer() throws Exception {
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.setUser("foxlife", "secret");
		greenMail.start();
		try {
			SendMailService service = new SendMailService();
			service.setConfiguration(new Configuration("commons-test.properties"));
			service.setServiceNotifier(new SyncServiceExecutorStrategy());
			final List<Object> results = new ArrayList<Object>();
			service.sendMail(new ServiceExecutionListener() {
				public void onCallComplete(Object anObject) {
					results.add(anObject);
				}

				public void onError(ServiceError anError) {
					results.add(anError);
				}
			}, new MailInformation("Receta", "cook@foxlife.example", "app@foxlife.example", "Pan de ajo", false, new String[0]));

			assertEquals(List.of("ok"), results);
			MimeMessage[] received = greenMail.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("Receta", received[0].getSubject());
			assertEquals("cook@foxlife.example", received[0].getAllRecipients()[0].toString());
		} finally {
			greenMail.stop();
		}
	}
}
