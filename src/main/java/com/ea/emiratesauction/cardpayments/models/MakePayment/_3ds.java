/*
 * Gson model of 3-D Secure data returned for a card payment: the ACS URL, the PaReq and MD values
 * and a summary text, each bound to a JSON key of the same name.
 */
package com.ea.emiratesauction.cardpayments.models.MakePayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class _3ds {

    @Expose
    @SerializedName("acsUrl")
    private String acsUrl;

    /**
     * In 3-D Secure 1, PaReq and MD are the form fields sent to the ACS URL. Here they are only
     * stored as received strings.
     */
    @Expose
    @SerializedName("acsPaReq")
    private String acsPaReq;

    @Expose
    @SerializedName("acsMd")
    private String acsMd;

    @Expose
    @SerializedName("summaryText")
    private String summaryText;

    public String getAcsUrl() {
        return acsUrl;
    }

    public void setAcsUrl(String acsUrl) {
        this.acsUrl = acsUrl;
    }

    public String getAcsPaReq() {
        return acsPaReq;
    }

    public void setAcsPaReq(String acsPaReq) {
        this.acsPaReq = acsPaReq;
    }

    public String getAcsMd() {
        return acsMd;
    }

    public void setAcsMd(String acsMd) {
        this.acsMd = acsMd;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }
}
