/*
 * Models one won auction item on the checkout and delivery screens, as Gson reads it with its
 * auction info, checkout info and Hyaza origin details. Getters pick Arabic text when
 * Consts.CURRENTLANGUAGE is 1 and English otherwise. Several checks read codes in CheckOutInfo and
 * the delivery status to decide whether a Hyaza is needed, whether delivery can be requested and
 * whether a request status applies. Methods that read SOPAuctionInfo or checkOutInfo need those
 * parts present in the JSON.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkoutphasetwo.Models.HyazaOrigins;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionBaseSOP  implements Serializable {

    @Expose
    private String image;

    @Expose
    private String titleAr;

    @Expose
    private String titleEn;

    @Expose
    @SerializedName("AuctionInfo")
    private SOPAuctionInfo SOPAuctionInfo;

    @Expose
    @SerializedName("CheckOutInfo")
    private CheckOutInfo checkOutInfo;
    private boolean isSelected = false;

    @Expose
    private Integer isPriceBreakDownVisible;


    @Expose
    private String makeEn;

    @Expose
    private String makeAr;

    @Expose
    private String modelEn;

    @Expose
    private String modelAr;


    @Expose
    private Integer year;

    /**
     * These are primitive ints, so a missing JSON key leaves 0 rather than null.
     */
    @Expose
    private int DeliveryRequestId;

    @Expose
    private int DeliveryStatus;

    @Expose
    @SerializedName("BidderHyazaDetails")
    private HyazaOrigins bidderHayazaDetails;

    /**
     * A missing value counts as visible, and only a present value other than 1 hides the
     * breakdown: null gives true, 1 gives true, 0 gives false.
     */
    public boolean isPriceBreakDownVisible() {
        try {
            return isPriceBreakDownVisible== null || (isPriceBreakDownVisible != null && this.isPriceBreakDownVisible == 1);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public String getMakeEn() {
        return makeEn;
    }

    public String getMakeAr() {
        return makeAr;
    }

    public String getModelEn() {
        return modelEn;
    }

    public String getModelAr() {
        return modelAr;
    }

    public Integer getYear() {
        return year;
    }

    public String getYearStr() {
        // Null and 0 both yield an empty string, so a title reads "Make Model " instead of ending
        // in "null" or "0".
        if (year == null || year == 0) {
            return "";
        }
        return "" + year;
    }

    public String getImage() {
        return image;
    }

    public Integer getDeliveryStatus() {
        return DeliveryStatus;
    }

    public SOPAuctionInfo getCarSOPAuctionInfo() {
        return SOPAuctionInfo;
    }

    public CheckOutInfo getCheckOutInfo() {
        return checkOutInfo;
    }

    public int getDeliveryRequestId() {
        return DeliveryRequestId;
    }

    public String getTitle() {
        if (Consts.CURRENTLANGUAGE == 1) {
            return makeAr + " " + modelAr + " " + getYearStr();
        } else {
            return makeEn + " " + modelEn + " " + getYearStr();
        }
    }

    public String getValue() {
        // Appends the fixed suffix "-%DIS-0" to the lot number; for example, lot 512 gives
        // "512-%DIS-0".
        return SOPAuctionInfo.getLot() + "-%DIS-0";
    }

    public String getPrice() {
        // intValue drops any fraction of the price before it is formatted.
        return Util.getReadablePrice(SOPAuctionInfo.getCurrentPrice().intValue());
    }

    public String getStatus() {
        if (Consts.CURRENTLANGUAGE == 1) {
            return checkOutInfo.getStatusAr();
        } else {
            return checkOutInfo.getStatusEn();
        }
    }

    public String getStatusTitle() {
        if (Consts.CURRENTLANGUAGE == 1) {
            return checkOutInfo.getStatusTitleAr();
        } else {
            return checkOutInfo.getStatusTitleEn();
        }
    }

    public String getDocumentStatus() {
        if (Consts.CURRENTLANGUAGE == 1) {
            return checkOutInfo.getDocumentStatusAr();
        } else {
            return checkOutInfo.getDocumentStatusEn();
        }
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public boolean isRequiredHyaza() {
        // Document status code 100 in the checkout info means a Hyaza is required; any other code
        // means it is not.
        return checkOutInfo.getDocumentStatus().intValue() == 100;
    }


    public boolean hasValidForDeliveryRequest(boolean enableHyazaAndRequestDelivery) {
        // All four conditions must hold, including the caller's feature switch, so a false switch
        // gives false whatever the item's data.
        if (getCheckOutInfo().isAllowDeliveryRequest()
                && getCheckOutInfo().getHasSourceLocation()
                && getDeliveryStatus() != null
                && enableHyazaAndRequestDelivery) {
            return true;
        } else {
            return false;
        }
    }


    public boolean hasRequestStatus(boolean enableHyazaAndRequestDelivery) {

        // True when delivery requests are not allowed, when they are allowed and the status is
        // 1000, or when the status is 2 or more. For example, allowed with status 1 gives false,
        // while not allowed with status 0 gives true.
        if ((!getCheckOutInfo().isAllowDeliveryRequest())
                || (getCheckOutInfo().isAllowDeliveryRequest()
                && getDeliveryStatus() != null
                && getDeliveryStatus() == 1000)
                || (getDeliveryStatus() != null
                && getDeliveryStatus() >= 2)) {
            return true;
        } else {
            return false;

        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    // Hyaza origin
    @Expose
    private Integer RequireSelectHyaza;

    @Expose
    private String BidderHyazaOrigin;

    @Expose
    @SerializedName("HyazaOrigins")
    private ArrayList<HyazaOrigins> hyazaOrigins;

    public Integer getRequireSelectHyaza() {
        return RequireSelectHyaza;
    }

    public String getBidderHyazaOrigin() {
        return BidderHyazaOrigin;
    }

    public void setBidderHyazaOrigin(String bidderHyazaOrigin) {
        BidderHyazaOrigin = bidderHyazaOrigin;
    }

    public ArrayList<HyazaOrigins> getHyazaOrigins() {
        return hyazaOrigins;
    }

    public void setRequireSelectHyaza(Integer requireSelectHyaza) {
        RequireSelectHyaza = requireSelectHyaza;
    }

    public HyazaOrigins getBidderHayazaDetails() {
        return bidderHayazaDetails;
    }

    public void setBidderHayazaDetails(HyazaOrigins bidderHayazaDetails) {
        this.bidderHayazaDetails = bidderHayazaDetails;
    }
}
