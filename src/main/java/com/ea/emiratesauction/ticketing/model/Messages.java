/*
 * Gson model of one chat message: id, text, sender name, an int sender flag, creation date and
 * time, and the attached files. Parsed messages fill every field, while the constructor builds
 * local ones.
 */
package com.ea.emiratesauction.ticketing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Messages {
    @SerializedName("Id")
    @Expose
    private int Id;

    @SerializedName("Message")
    @Expose
    private String Message;

    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("Sender")
    @Expose
    private String Sender;

    @SerializedName("IsSender")
    @Expose
    private int IsSender;

    @SerializedName("Attachments")
    @Expose
    private ArrayList<Attachments> Attachments;

    @SerializedName("CreatedTime")
    @Expose
    private String CreatedTime;

    public int getId() {
        return Id;
    }

    public String getMessage() {
        return Message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getSender() {
        return Sender;
    }

    public int getIsSender() {
        return IsSender;
    }

    public ArrayList<com.ea.emiratesauction.ticketing.model.Attachments> getAttachments() {
        return Attachments;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * Sets only the text and the sender flag, so the id stays 0 and the dates, sender and
     * attachments stay null; TicketChatFragment passes 3 as the flag.
     */
    public Messages(String message, int isSender) {
        Message = message;
        IsSender = isSender;
    }
}
