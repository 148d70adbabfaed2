package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bidder's mobile numbers and email addresses ("Contacts" of the account responses).
 */
public class Contacts implements Serializable {

    @Expose
    private List<Mobile> mobiles = new ArrayList<>();
    @Expose
    private List<EmailVO> emails = new ArrayList<>();

    public List<Mobile> getMobiles() {
        return mobiles;
    }

    public List<EmailVO> getEmails() {
        return emails;
    }
}
