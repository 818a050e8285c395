package com.lornevan.fmhmobile.library.views.support.model;

/**
 * The message of a desk case: who it is from, its subject and its body.
 */
public class DeskMessage {

    private String from;
    private String subject;
    private String body;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
