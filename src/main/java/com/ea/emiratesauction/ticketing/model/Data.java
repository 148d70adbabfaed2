/*
 * One dated group of a ticket chat, holding the Date string and the messages listed under it.
 */
package com.ea.emiratesauction.ticketing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {
    @SerializedName("Date")
    @Expose
    private String Date;

    @SerializedName("Messages")
    @Expose
    private ArrayList<Messages> messagesArrayList;

    public ArrayList<Messages> getMessagesArrayList() {
        return messagesArrayList;
    }

    /**
     * Appends to the list parsed from the response; TicketChatFragment uses it to add its local
     * ticket-created message.
     */
    public void addMessage(Messages message) {
        messagesArrayList.add(message);
    }

    public String getDate() {
        return Date;
    }
}
