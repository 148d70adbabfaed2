/*
 * Holds one purchased item from a purchase response, filled by Gson from the exposed fields and
 * read through getters that smooth over the payload's inconsistencies. Numeric IDs arriving as
 * strings are parsed on demand with 0 as the fallback. A missing mobile number comes back as empty
 * text, and plate fields that may arrive under either casing are merged. The auction type name is
 * matched case-insensitively against the BUYNOW constants, both to produce a numeric auction code
 * and to decide whether the item is a plate.
 */
package com.ea.emiratesauction.purchases.details;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

public class PurchasesDetails extends BaseVO {

    /**
     * Known auction type names; getAuctionType and isPlateType compare against these ignoring
     * case, and every one except the mobile type counts as a plate.
     */
    private static final String TYPE_MOBILE = "MOBILE_BUYNOW";
    private static final String TYPE_RAK = "RAK_BUYNOW";
    private static final String TYPE_SHJ = "SHJ_BUYNOW";
    private static final String TYPE_FUJ = "FUJ_BUYNOW";
    private static final String TYPE_UAQ = "UAQ_BUYNOW";
    private static final String TYPE_UQ = "UQ_BUYNOW";
    private static final String TYPE_AJ = "AJ_BUYNOW";
    private static final String TYPE_AD = "AD_BUYNOW";

    @Expose
    private String InvoiceId;

    @Expose
    private String OwnerID;

    @Expose
    private String OwnerName;


    /**
     * Both casings of this key are kept as separate fields so whichever spelling the payload uses
     * is captured; getPlateNumber prefers this lowercase one, while getPlateCode prefers the
     * capitalised PlateCode.
     */
    @Expose
    private String plateNumber;


    @Expose
    private String PlateNumber;

    @Expose
    private String PlateCode;


    @Expose
    private String plateCode;

    @Expose
    private String deliveryMethodId;

    @Expose
    private String mobileNumber;

    @Expose
    private String AuctionTypeID;

    @Expose
    private String AuctionTypeName;

    @Expose
    private Float Amount;

    @Expose
    private String AddressID;

    @Expose
    private String itemId;

    @Expose
    private Integer categoryId;

    @Expose
    private Integer isBike;

    @Expose
    String AddressTitleAr;

    @Expose
    String AddressTitleEn;

    @Expose
    String cdnSuffixShortPlate;

    @Expose
    String cdnSuffixLongPlate;

    public String getInvoiceId() {
        return InvoiceId;
    }

    /**
     * The owner ID arrives as a string; a null or non-numeric value makes parseInt throw, which is
     * caught and logged so the method returns 0, while "42" returns 42.
     */
    public int getOwnerID() {
        int ownerID = 0;
        try {
            ownerID = Integer.parseInt(OwnerID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ownerID;
    }

    public boolean isBike() {
        // Null-safe: a missing flag or any value other than 1, such as 0 or 2, reads as not a
        // bike.
        if (isBike != null && isBike == 1)
            return true;
        else
            return false;
    }

    public String getAddressTitle() {
        // language 0 is English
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
        if (plateNumber != null) {
            return plateNumber;
        }
        return PlateNumber;
    }

    public String getPlateCode() {
        if (PlateCode != null) {
            return PlateCode;
        }
        return plateCode;
    }

    public String getMobileNumber() {
        // Starts from empty text so callers get "" rather than null when the payload has no
        // number.
        String mobileNumberStr = "";
        if (mobileNumber != null) {
            mobileNumberStr = mobileNumber;
        }
        return mobileNumberStr;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getDeliveryMethodId() {
        return deliveryMethodId;
    }

    /**
     * Returns the raw ID string from the payload, unlike getAuctionType, which derives a numeric
     * code from the type name.
     */
    public String getServerAuctionType() {
        return AuctionTypeID;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    public int getAuctionType() {
        // A missing name or one not among the constants yields 0; both UAQ_BUYNOW and UQ_BUYNOW
        // map to 7, and because matching ignores case, "shj_buynow" still gives 21.
        if (AuctionTypeName == null) return 0;
        if (AuctionTypeName.equalsIgnoreCase(TYPE_SHJ)) {
            return 21;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_RAK)) {
            return 15;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_FUJ)) {
            return 12;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_UAQ) || AuctionTypeName.equalsIgnoreCase(TYPE_UQ)) {
            return 7;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_AJ)) {
            return 25;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_AD)) {
            return 1;
        } else if (AuctionTypeName.equalsIgnoreCase(TYPE_MOBILE)) {
            return 11;
        }
        return 0;
    }

    public boolean isPlateType() {
        // True for each plate-type name, so an item is a plate exactly when getAuctionType returns
        // a non-zero code other than the mobile type's 11.
        if (AuctionTypeName == null) return false;
        if (AuctionTypeName.equalsIgnoreCase(TYPE_SHJ) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_RAK) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_FUJ) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_UAQ) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_UQ) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_AJ) ||
                AuctionTypeName.equalsIgnoreCase(TYPE_AD)) {
            return true;
        } else
            return false;
    }


    public String getAuctionTypeName() {
        return AuctionTypeName;
    }


    public Float getAmount() {
        return Amount;
    }

    /**
     * Same parse-or-0 fallback as getOwnerID, applied to the address ID string.
     */
    public int getAddressID() {
        int ownerID = 0;
        try {
            ownerID = Integer.parseInt(AddressID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ownerID;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        // Includes the derived auction code alongside the raw type name.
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
