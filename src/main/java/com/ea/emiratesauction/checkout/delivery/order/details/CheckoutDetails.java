/*
 * Holds one purchased item of a checkout order, read from JSON fields marked with Gson's @Expose,
 * and turns raw strings into values the screens use. Numeric IDs are parsed on demand and fall
 * back to 0, and an auction type name is mapped to a number. The plate getters merge paired fields
 * whose names differ only in capitalisation. CheckoutDetailsV0 keeps a list of these and reads its
 * address data from the first entry.
 */
package com.ea.emiratesauction.checkout.delivery.order.details;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

public class CheckoutDetails extends BaseVO {

    /**
     * Auction type names compared ignoring case by getAuctionType and isPlateType; only
     * TYPE_MOBILE is left out of isPlateType.
     */
    private static final String TYPE_SHJ = "SHJ_BUYNOW";
    private static final String TYPE_RAK = "RAK_BUYNOW";
    private static final String TYPE_FUJ = "FUJ_BUYNOW";
    private static final String TYPE_UAQ = "UAQ_BUYNOW";
    private static final String TYPE_UQ = "UQ_BUYNOW";
    private static final String TYPE_AJ = "AJ_BUYNOW";
    private static final String TYPE_MOBILE = "MOBILE_BUYNOW";


    @Expose
    private String InvoiceId;
    @Expose
    private String OwnerID;
    @Expose
    private String OwnerName;
    @Expose
    private String PlateNumber;
    @Expose
    private String PlateCode;
    /**
     * Lower-case twins of PlateNumber and PlateCode. The plate getters choose between each pair,
     * preferring the lower-case number but the upper-case code.
     */
    @Expose
    private String plateNumber;
    @Expose
    private String plateCode;
    @Expose
    private String mobileNumber;
    @Expose
    private String deliveryMethodId;
    @Expose
    private Float Amount;
    @Expose
    private String AuctionTypeID;
    @Expose
    private String AuctionTypeName;
    @Expose
    private String AddressID;
    @Expose
    String AddressTitleAr;
    @Expose
    String AddressTitleEn;
    @Expose
    private Integer categoryId;
    @Expose
    private String itemId;

    public String getInvoiceId() {
        return InvoiceId;
    }

    public int getOwnerID() {
        // A null or non-numeric OwnerID makes parseInt throw, so the stack trace is printed and 0
        // is returned; callers cannot tell a real 0 from a failed parse.
        try {
            return Integer.parseInt(OwnerID);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }

    }

    public String getAddressTitle() {
        // Returns AddressTitleEn when Consts.CURRENTLANGUAGE is 0 and AddressTitleAr for any other
        // value, so the result follows the language setting at the time of the call.
        if (Consts.CURRENTLANGUAGE == 0) {
            return AddressTitleEn;
        } else {
            return AddressTitleAr;
        }
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public String getPlateNumber() {
        if (plateNumber != null)
            return plateNumber;
        return PlateNumber;
    }

    public String getPlateCode() {
        if (PlateCode != null)
            return PlateCode;
        return plateCode;
    }

    public String getMobileNumber() {
        // Never returns null: a missing mobile number becomes an empty string, which
        // CheckoutDetailsV0.isContainsMobile counts as no mobile.
        if (mobileNumber != null)
            return mobileNumber;
        return "";
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getDeliveryMethodId() {
        return deliveryMethodId;
    }

    public String getServerAuctionType() {
        return AuctionTypeID;
    }

    /**
     * Names match ignoring case. UAQ_BUYNOW and UQ_BUYNOW give the same value, and unknown or
     * missing names give 0.
     */
    public int getAuctionType() {
        if (AuctionTypeName == null) return 0;
        // For example "rak_buynow" fails the SHJ test, matches RAK and returns 15.
        if (AuctionTypeName.equalsIgnoreCase(TYPE_SHJ))
            return 21;
        else if (AuctionTypeName.equalsIgnoreCase(TYPE_RAK))
            return 15;
        else if (AuctionTypeName.equalsIgnoreCase(TYPE_FUJ))
            return 12;
        else if (AuctionTypeName.equalsIgnoreCase(TYPE_UAQ) || AuctionTypeName.equalsIgnoreCase(TYPE_UQ))
            return 7;
        else if (AuctionTypeName.equalsIgnoreCase(TYPE_AJ))
            return 25;
        else if (AuctionTypeName.equalsIgnoreCase(TYPE_MOBILE))
            return 11;
        return 0;
    }

    public boolean isPlateType() {
        // False when the name is null, MOBILE_BUYNOW or any name not listed here.
        return AuctionTypeName != null && (AuctionTypeName.equalsIgnoreCase(TYPE_SHJ)
                || AuctionTypeName.equalsIgnoreCase(TYPE_RAK)
                || AuctionTypeName.equalsIgnoreCase(TYPE_FUJ)
                || AuctionTypeName.equalsIgnoreCase(TYPE_UAQ)
                || AuctionTypeName.equalsIgnoreCase(TYPE_UQ)
                || AuctionTypeName.equalsIgnoreCase(TYPE_AJ));
    }

    public String getAuctionTypeName() {
        return AuctionTypeName;
    }


    public Float getAmount() {
        return Amount;
    }

    public int getAddressID() {
        // Same fallback as getOwnerID: a null or non-numeric AddressID yields 0 after the stack
        // trace is printed.
        try {
            return Integer.parseInt(AddressID);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;

        }
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        // Mixes the field pairs: it prints the lower-case plateNumber but the upper-case
        // PlateCode, and adds the number mapped by getAuctionType as AuctType.
        return "PurchasesDetails{" +
                "InvoiceId='" + InvoiceId + '\'' +
                ", OwnerID='" + OwnerID + '\'' +
                ", OwnerName='" + OwnerName + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", PlateCode='" + PlateCode + '\'' +
                ", deliveryMethodId='" + deliveryMethodId + '\'' +
                ", AuctionTypeID='" + AuctionTypeID + '\'' +
                ", AuctionTypeName='" + AuctionTypeName + '\'' +
                ", Amount=" + Amount +
                ", AddressID='" + AddressID + '\'' +
                ", AuctType='" + getAuctionType() + '\'' +
                '}';
    }


}
