/*
 * Gson model of five social page links, each exposed by its own getter. A link missing from the
 * JSON stays null, since no field has a default value.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Links of the company's social media pages, sent with the auctions list.
 */
public class Social implements Serializable {

    @Expose
    private String facebook;
    @Expose
    private String twitter;
    @Expose
    private String youtube;
    @Expose
    private String instagram;
    @Expose
    private String googleplus;

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getGoogleplus() {
        return googleplus;
    }
}
