/*
 * Holds the data for one email: subject, recipient, sender, body, HTML flag and optional
 * attachment strings. It is a serializable value object that SendMailService reads when it picks
 * how to send.
 */
package com.nordazo.android.commons.core.mail;

import java.io.Serializable;

public class MailInformation implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private String subject;
    private String to;
    private String from;
    private String body;
    private boolean isHtmlBody;
    /**
     * Null when the five-argument constructor is used. With an HTML body, SendMailService then
     * takes its shorter, no-attachment call.
     */
    private String[] fileAttachments;

    public MailInformation(String aSubject, String aTo, String aFrom, String aBody, boolean anHtmlBody) {
        this(aSubject, aTo, aFrom, aBody, anHtmlBody, null);
    }

    public MailInformation(String aSubject, String aTo, String aFrom, String aBody, boolean anHtmlBody, String[] aFileAttachments) {
        this.subject = aSubject;
        this.to = aTo;
        this.from = aFrom;
        this.body = aBody;
        this.isHtmlBody = anHtmlBody;
        this.fileAttachments = aFileAttachments;
    }

    public String getSubject() {
        return subject;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }

    /**
     * The only setter, so the HTML flag is the one field that can change after construction.
     */
    public void setHtmlBody(boolean aHtmlBody) {
        this.isHtmlBody = aHtmlBody;
    }

    public boolean isHtmlBody() {
        return isHtmlBody;
    }

    public String[] getFileAttachments() {
        return fileAttachments;
    }

}
