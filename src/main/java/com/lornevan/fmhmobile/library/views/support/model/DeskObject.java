/*
 * Base for outgoing cases. It builds a message from the sender, subject and body, defaults status
 * to open and type to email, and takes its single label from the subclass.
 */
package com.lornevan.fmhmobile.library.views.support.model;

import androidx.annotation.NonNull;

public abstract class DeskObject {

    private long id;
    private String [] labels;
    private CaseLinks _links;

    private String status = "open";

    private DeskMessage message;
    private String type = "email";

    public DeskObject(String mail, String subject, String comment) {
        message = new DeskMessage();
        message.setFrom(mail);
        message.setBody(comment);
        message.setSubject(subject);
        // getLabel runs before any subclass field initializers, so implementations must not depend
        // on subclass fields.
        labels = new String[]{ getLabel() };
    }

    public long getId() {
        return id;
    }

    public CaseLinks getLinks() {
        return _links;
    }

    @NonNull
    protected abstract String getLabel();
}
