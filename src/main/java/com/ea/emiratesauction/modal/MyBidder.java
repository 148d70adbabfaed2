/*
 * Holds the bidder's profile as Gson parses it: nationality, residency, bidder type, and
 * verification status with their labels and colours. The getters for numeric fields treat absent
 * values in different ways. Some turn null into 0 or false and others pass null through, so
 * callers should use the has/is helpers before reading raw ids.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class MyBidder extends  BaseVO {


    @Expose
    private Integer Nationality;
    @Expose
    private Integer IsUAEResident;
    @Expose
    private Integer BidderTypeId;
    @Expose
    private String BidderTypeLabel;
    @Expose
    private String BidderTypeColor;
    @Expose
    private Integer VerificationStatus;
    @Expose
    private String VerificationStatusLabel;
    @Expose
    private String VerificationStatusColor;

    /**
     * Returns 0 when nationality is absent, and hasNationality also treats 0 as no nationality.
     */
    public Integer getNationality() {
        return Nationality != null ? Nationality : 0;
    }

    public boolean hasNationality() {
        return Nationality != null && Nationality > 0;
    }

    /**
     * True only for the exact value 1; null, 0 or 2 all read as not resident.
     */
    public boolean isUAEResident() {
        return IsUAEResident != null && IsUAEResident == 1;
    }

    /**
     * May return null; check hasBidderTypeId first, which also rejects 0 and negative ids.
     */
    public Integer getBidderTypeId() {
        return BidderTypeId;
    }

    public boolean hasBidderTypeId() {
        return BidderTypeId != null && BidderTypeId > 0;
    }

    public String getBidderTypeLabel() {
        return BidderTypeLabel;
    }

    public String getBidderTypeColor() {
        return BidderTypeColor;
    }

    public Integer getVerificationStatus() {
        return VerificationStatus;
    }

    public String getVerificationStatusLabel() {
        return VerificationStatusLabel;
    }

    public String getVerificationStatusColor() {
        return VerificationStatusColor;
    }

    @Override
    public String toString() {
        return "MyBidder{" +
                "Nationality='" + Nationality + '\'' +
                ", IsUAEResident=" + IsUAEResident +
                ", BidderTypeId=" + BidderTypeId +
                ", BidderTypeLabel='" + BidderTypeLabel + '\'' +
                ", BidderTypeColor='" + BidderTypeColor + '\'' +
                ", VerificationStatus=" + VerificationStatus +
                ", VerificationStatusLabel='" + VerificationStatusLabel + '\'' +
                ", VerificationStatusColor='" + VerificationStatusColor + '\'' +
                '}';
    }
}
