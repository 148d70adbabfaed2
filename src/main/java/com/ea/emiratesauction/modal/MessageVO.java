/*
 * Gson model of an inbox message: its id, read status, subject, body, sender title in English and
 * Arabic, and sent date. Status is the only field that can change after parsing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One inbox message. Status 1 means read.
 */
public class MessageVO implements Serializable {

    @Expose
    private int id;
    @Expose
    private int status;
    @Expose
    private String subject;
    @Expose
    private String body;
    @Expose
    private String senderTitleEn;
    @Expose
    private String senderTitleAr;
    /**
     * Kept as the server's text; nothing here parses it or applies a time zone.
     */
    @Expose
    private String sentDate;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets the read state change in memory, for example to 1 once the message is opened, without
     * parsing the response again.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getSenderTitleEn() {
        return senderTitleEn;
    }

    public String getSenderTitleAr() {
        return senderTitleAr;
    }

    public String getSentDate() {
        return sentDate;
    }
}
