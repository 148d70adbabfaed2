/*
 * Gson model of the response that wraps its office list in the "ContactUs" key.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of common/contactus and account/GetBranches: the offices.
 */
public class ContactUsVO extends BaseVO {

    /**
     * Stays an empty list when the key is absent, so callers can iterate without a null check.
     */
    @SerializedName("ContactUs")
    @Expose
    private List<ContactUs> contactUs = new ArrayList<>();

    public List<ContactUs> getContactUs() {
        return contactUs;
    }
}
