/*
 * Holds a donation banner's type id, its English and Arabic banner URLs and a redirection flag
 * that arrives as a string; getBannerUrl picks a URL by Consts.CURRENTLANGUAGE when called.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DonationBanner implements Serializable {

    @Expose
    Integer donationTypeId;
    @Expose
    String bannerUrlEN;
    @Expose
    String bannerUrlAR;
    @Expose
    String enableRedirection;

    public String getBannerUrl() {
        return Consts.CURRENTLANGUAGE==0?bannerUrlEN:bannerUrlAR;
    }
    public String getBannerUrlEN() {
        return bannerUrlEN;
    }

    public String getBannerUrlAR() {
        return bannerUrlAR;
    }

    public Integer getDonationTypeId() {
        return donationTypeId;
    }
    public boolean isEnableRedirection() {
       // Only the text "true", in any letter case, enables redirection; null or any other text,
       // including "1", gives false.
       return enableRedirection!=null ? enableRedirection.equalsIgnoreCase("True"):false;
    }
}
