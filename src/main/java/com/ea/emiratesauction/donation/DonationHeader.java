/*
 * Holds the donation screen's header as deserialized with Gson: English and Arabic titles and
 * descriptions, plus a logo reference. getHeaderTitle and getHeaderDesc return the English text
 * when the current language code is 0 and the Arabic text for any other code.
 */
package com.ea.emiratesauction.donation;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DonationHeader implements Serializable {


    /**
     * Field names match the JSON keys directly, so renaming a field breaks deserialization.
     */
    @Expose
    String HeaderTitleEn;
    @Expose
    String HeaderTitleAr;
    @Expose
    String HeaderDescEn;
    @Expose
    String HeaderDescAr;
    @Expose
    String HeaderLogo;


    public DonationHeader(String HeaderTitleEn, String HeaderTitleAr, String HeaderDescEn, String HeaderDescAr, String HeaderLogo) {
        this.HeaderTitleEn = HeaderTitleEn;
        this.HeaderTitleAr = HeaderTitleAr;
        this.HeaderDescEn = HeaderDescEn;
        this.HeaderDescAr = HeaderDescAr;
        this.HeaderLogo = HeaderLogo;

    }

    public String getHeaderTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? HeaderTitleEn : HeaderTitleAr;
    }

    public String getHeaderTitleEn() {
        return HeaderTitleEn;
    }

    public String getHeaderTitleAr() {
        return HeaderTitleAr;
    }

    public String getHeaderDesc() {
        return Consts.CURRENTLANGUAGE == 0 ? HeaderDescEn : HeaderDescAr;
    }

    public String getHeaderDescAr() {
        return HeaderDescAr;
    }

    /**
     * Passed as-is to the CDN image loader.
     */
    public String getHeaderLogo() {
        return HeaderLogo;
    }

}
