package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of account/communications: the bidder's contacts with their enabled flags and the
 * preferred language ("e" for English).
 */
public class CommunicationPrefVO extends BaseVO {

    @SerializedName("Contacts")
    @Expose
    private Contacts contacts;
    @Expose
    private String lang;

    public Contacts getContacts() {
        return contacts;
    }

    public String getLang() {
        return lang;
    }
}
