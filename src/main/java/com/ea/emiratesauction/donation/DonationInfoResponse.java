/*
 * Maps the donations reply. The option list and the header sit under JSON keys that contain
 * spaces, hence the explicit names. getPaymentURL returns the English or Arabic payment URL
 * depending on whether the language code is 0.
 */
package com.ea.emiratesauction.donation;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DonationInfoResponse extends BaseVO {

    @SerializedName("Donation Items")
    @Expose
    ArrayList<DonationInfo> donationInfo;

    @SerializedName("PaymentURLEn")
    @Expose
    String PaymentURLEn;

    @SerializedName("PaymentURLAr")
    @Expose
    String PaymentURLAr;

    @SerializedName("Donation Header")
    @Expose
    DonationHeader donationHeader;

    public ArrayList<DonationInfo> getDonationInfo() {
        return donationInfo;
    }

    public DonationHeader getDonationHeader() {
        return donationHeader;
    }

    /**
     * Language code 0 gives PaymentURLEn; every other code gives PaymentURLAr.
     */
    public String getPaymentURL() {
        return (Consts.CURRENTLANGUAGE == 0) ? PaymentURLEn : PaymentURLAr;
    }
}
