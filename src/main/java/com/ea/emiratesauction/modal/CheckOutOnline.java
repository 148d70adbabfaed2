/*
 * Describes the online checkout option: an item count, a title phrase key, an icon URL, a tag that
 * code can set, and a web URL for each language. The count getter turns a missing value into 0,
 * and hasCheckoutWebURL reports whether the current language has a usable URL.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckOutOnline implements Serializable {

    @Expose
    private Integer count;

    @Expose
    private String TitlePhraseKey;

    @Expose
    private String CheckOutIconURL;

    @Expose
    private String apiTag;

    @Expose
    private String CheckOutWebURLEn;

    @Expose
    private String CheckOutWebURLAr;

    public Integer getCount() {
        return count != null ? count : 0;
    }

    public String getApiTag() {
        return apiTag;
    }

    public String getTitlePhraseKey() {
        return TitlePhraseKey;
    }

    public String getCheckOutIconURL() {
        return CheckOutIconURL;
    }

    // language 0 is English, anything else falls back to Arabic
    public String getCheckOutWebURL() {
        return Consts.CURRENTLANGUAGE == 0 ? CheckOutWebURLEn : CheckOutWebURLAr;
    }

    public boolean hasCheckoutWebURL() {
        String checkoutWebURL = getCheckOutWebURL();
        // Null and empty both count as no URL. Only the current language's URL is checked, so a
        // URL given only in English reads as absent when Arabic is selected.
        return checkoutWebURL != null && checkoutWebURL.length() > 0;
    }

    @Override
    public String toString() {
        return "CheckOutOnline{" +
                "count=" + count +
                ", TitlePhraseKey='" + TitlePhraseKey + '\'' +
                ", CheckOutIconURL='" + CheckOutIconURL + '\'' +
                ", CheckOutWebURLEn='" + CheckOutWebURLEn + '\'' +
                ", CheckOutWebURLAr='" + CheckOutWebURLAr + '\'' +
                '}';
    }

    public void setApiTag(String apiTag) {
        this.apiTag = apiTag;
    }
}
