/*
 * Describes one purchased lot in the checkout flow as Gson fills it from JSON, adding mobile and
 * plate item lists, images, and payment and invoice links to what BaseSOP holds. Its getters turn
 * raw strings into flags: a network-payment switch, and checks for a usable invoice URL or payment
 * link. The invoice URL is picked by the current language.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkoutnew.model.BaseSOP;
import com.ea.emiratesauction.checkoutnew.model.MobileSOPItem;
import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssetCheckOut extends BaseSOP {


    @Expose
    @SerializedName("MobileItems")
    ArrayList<MobileSOPItem> MobileItems;

    @Expose
    @SerializedName("PlateItems")
    public ArrayList<PlateSOPItem> platesItems;

    @Expose
    private String BasePaymentURL;

    @Expose
    private String EnableNetworkPayment;

    @Expose
    private String MainImage;

    /**
     * Starts as an empty list, but a JSON null can still set it to null, so the getters below
     * treat null as empty.
     */
    @Expose
    @SerializedName("Images")
    private ArrayList<String> lotImages = new ArrayList<>();

    @Expose
    private String ViewInvoiceURLAr;

    @Expose
    private String ViewInvoiceURLEn;

    @Expose
    private Integer auctionTemplate;

    @Expose
    private String invoicePaymentLink;

    public AssetCheckOut() {
    }

    public ArrayList<MobileSOPItem> getMobileItems() {
        return MobileItems;
    }


    public ArrayList<PlateSOPItem> getPlatesItems() {
        return platesItems;
    }


    public String getBasePaymentURL() {
        return BasePaymentURL;
    }

    /**
     * Only the exact string "1" turns this on; null, "0", "true" or any other text gives false.
     */
    public boolean isEnableNetworkPayment() {

        if (EnableNetworkPayment != null) {

            return EnableNetworkPayment.contentEquals("1");
        } else {
            return false;
        }

    }

    public String getMainImage() {
        return MainImage;
    }

    public ArrayList<String> getLotImages() {
        if (lotImages != null) {
            return lotImages;
        }
        return new ArrayList<>();
    }

    //method created to get the image form lot images list
    public String getLotImage(int position) {
        String imageUrl;
        // Returns null rather than reading the list when the list is missing or position is past
        // its end; for example, size 3 with position 3 gives null.
        if (lotImages != null && position < lotImages.size()) {
            imageUrl = lotImages.get(position);
        } else {
            imageUrl = null;
        }
        return imageUrl;
    }

    public String getViewInvoiceURLAr() {
        return ViewInvoiceURLAr;
    }

    public String getViewInvoiceURLEn() {
        return ViewInvoiceURLEn;
    }

    public boolean hasInvoiceUrl() {
        // Language 0 checks the English URL and every other value checks the Arabic one; an empty
        // string counts as no URL.
        if (Consts.CURRENTLANGUAGE == 0) {
            return (ViewInvoiceURLEn != null && ViewInvoiceURLEn.length() > 0);
        } else {
            return (ViewInvoiceURLAr != null && ViewInvoiceURLAr.length() > 0);
        }
    }

    public String getInvoicePaymentLink() {
        return invoicePaymentLink;
    }

    public boolean hasInvoicePaymentLink() {
        if (invoicePaymentLink != null && invoicePaymentLink.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public Integer getAuctionTemplate() {
        return auctionTemplate;
    }
}
