/*
 * Serializable Gson model of one plate: number, code, id, type flags, two CDN suffix strings, and
 * nested auction and checkout info. The flags arrive as nullable Integers. isBike and
 * isPlateOwnerShipPrinted turn them into booleans that are true only for 1. isClassic is returned
 * raw by getIsClassic, so callers must handle null.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.modal.SOPAuctionInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlateSOPItem implements Serializable {


    @Expose
    Integer plateNumber;

    @Expose
    String plateCode;

    @Expose
    Integer plateId;

    @Expose
    Integer isBike;

    @Expose
    Integer isClassic;

    @Expose
    Integer plateType;

    @Expose
    Integer showOnPlateOption;

    @Expose
    String cdnSuffixShortPlate;

    @Expose
    String cdnSuffixLongPlate;

    @Expose
    @SerializedName("AuctionInfo")
    private SOPAuctionInfo SOPAuctionInfo;

    @Expose
    @SerializedName("CheckOutInfo")
    private CheckOutInfo checkOutInfo;

    @Expose
    private Integer isPrinted;


    public Integer getPlateNumber() {
        return plateNumber;
    }


    public String getPlateCode() {
        return plateCode;
    }

    public Integer getPlateId() {
        return plateId;
    }

    /**
     * The null check runs before the comparison so that a missing value does not unbox. Null, 0
     * and 2 all give false.
     */
    public boolean isBike() {
        return (isBike != null && isBike == 1);
    }

    public Integer getIsClassic()
    {
        return isClassic;
    }

    public Integer getPlateType() {
        return plateType;
    }

    public Integer getShowOnPlateOption() {
        return showOnPlateOption;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    public SOPAuctionInfo getSOPAuctionInfo() {
        return SOPAuctionInfo;
    }

    public CheckOutInfo getCheckOutInfo() {
        return checkOutInfo;
    }

    /**
     * Applies the same rule to isPrinted, which has no plain getter.
     */
    public boolean isPlateOwnerShipPrinted() {
        return (isPrinted != null && isPrinted == 1);
    }
}
