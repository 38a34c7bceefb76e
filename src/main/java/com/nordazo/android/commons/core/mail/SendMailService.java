/*
 * Sends an email described by MailInformation in the background. The first sendMail builds a
 * MailSender from three configuration keys. Each call then queues a callable that picks a
 * MailSender overload and reports "ok" to the listener on success.
 */
package com.nordazo.android.commons.core.mail;

import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

public class SendMailService extends AbstractService {

    private Configuration configuration;

    private MailSender mailSender;

    public void sendMail(ServiceExecutionListener aListener, final MailInformation mailInfo) {

        // The sender is created once, on the calling thread. setConfiguration must be called
        // before the first send, and later configuration changes do not reach the cached sender.
        if (mailSender == null) {
            String user = configuration.getValue("mail.user");
            String pass = configuration.getValue("mail.credentials");
            String smtp = configuration.getValue("mail.smtp");

            mailSender = new MailSender(user, pass, smtp);
        }

        run(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // An HTML body with no attachments uses the short overload. Every other case
                // passes the attachment array, which may be null, together with the HTML flag.
                if (mailInfo.isHtmlBody() && mailInfo.getFileAttachments() == null)
                    mailSender.sendMail(mailInfo.getSubject(), mailInfo.getBody(), mailInfo.getFrom(), mailInfo.getTo());
                else
                    mailSender.sendMail(mailInfo.getSubject(), mailInfo.getBody(), mailInfo.getFrom(), mailInfo.getTo(),
                            mailInfo.getFileAttachments(), mailInfo.isHtmlBody());
                return "ok";
            }
        }, aListener);
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

}
