/*
 * Server quote for recovering lots. It holds the total amount, an export flag, the destination
 * country, coordinates and one LotPrice per lot. getRecoveryString joins the lot tokens into a
 * single comma-separated string.
 */
package com.ea.emiratesauction.checkout.delivery;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecoveryPrice extends BaseVO {

    @Expose
    Float TotalAmount;
    @Expose
    Integer IsForExport;
    @Expose
    int CountryId;
    @Expose
    String CountryNameEn;
    @Expose
    String GX;
    @Expose
    String GY;
    @SerializedName("LotPrices")
    @Expose
    ArrayList<LotPrice> recoveryPriceArrayList = new ArrayList<>();

    /**
     * A missing total reads as 0, so use isValidTotalAmount to tell a real zero from an absent
     * one.
     */
    public Float getTotalAmount() {
        return TotalAmount != null ? TotalAmount : 0;
    }
    public boolean isValidTotalAmount() {
        return TotalAmount != null;
    }

    /**
     * True only when the field equals 1; null or any other number means not for export.
     */
    public boolean getIsForExport() {
        return IsForExport != null && IsForExport == 1;
    }


    public int getCountryId() {
        return CountryId;
    }

    public String getCountryNameEn() {
        return CountryNameEn;
    }

    public String getGX() {
        return GX;
    }

    public String getGY() {
        return GY;
    }

    /**
     * Appends each lot token followed by a comma, then removes the final comma. Two lots give
     * "12-150.0-3.5,13-80.0-2.0".
     */
    public String getRecoveryString() {
        StringBuffer recoveryString=new StringBuffer();
        for(LotPrice lotPrice:recoveryPriceArrayList){
            recoveryString.append(lotPrice.getValue());
            recoveryString.append(",");
        }
        // With no lots the buffer is empty, so deleteCharAt(-1) throws. The catch logs it, and the
        // method returns "".
        try {
            recoveryString.deleteCharAt(recoveryString.length() - 1); // removing last comma
        }catch (Exception e){e.printStackTrace();}
        return recoveryString.toString();
    }
}
