/*
 * Holds the full detail response for one surplus item, which a static GET fetches from the
 * auction's endpoint plus a caller-given path. It implements the BaseGalleryAuctionDetails
 * getters, some of which build fresh helper objects on every call (provider and description
 * details) while others return null. getSurplus turns this detail into a Surplus list item from
 * the same parsed fields. The static requestType keeps the last requested URL, shared by all
 * instances.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.Options;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurplusDetails extends BaseGalleryAuctionDetails {

    @Expose
    @SerializedName("Info")
    private Info info;

    @Expose
    private Integer surplusId;

    @Expose
    private Integer imgCount;

    @Expose
    @SerializedName("Images")
    private List<String> images = new ArrayList<>();

    @Expose
    @SerializedName("Tags")
    private ArrayList<Tags> tags;

    @Expose
    private String subTitleEn;

    @Expose
    private String subTitleAr;

    @Expose
    private Integer typeId;

    private Integer showOnMobileOption;

    @Expose
    private String typeEn;

    @Expose
    private String typeAr;

    @Expose
    @SerializedName("ItemSpecs")
    private NewSpecifications newSpecifications;

    @Expose
    @SerializedName("Options")
    private ArrayList<Options> options = new ArrayList<>();

    /**
     * Filled from "SimilarItems" and returned by getSimilarItems.
     */
    @Expose
    @SerializedName("SimilarItems")
    private ArrayList<Surplus> surpluses = new ArrayList<>();

    @Expose
    @SerializedName("DetailsEn")
    private Details detailsEn;

    @Expose
    @SerializedName("DetailsAr")
    private Details detailsAr;

    /**
     * Kept as separate fields and wrapped into a new ProviderDetails on each getProviderDetails
     * call.
     */
    @Expose
    @SerializedName("ProviderImageEn")
    private String ProviderImageEn;

    @Expose
    @SerializedName("ProviderImageAr")
    private String ProviderImageAr;

    private Integer ItemType;

    private static final EARequestMethod requestMethod = EARequestMethod.GET;

    private static Class responseClass = SurplusDetails.class;

    /**
     * Static, so it holds the URL of the latest sendRequest for every instance and is readable
     * through getRequestType.
     */
    public static String requestType;

    public static EARequestMethod getRequestMethod() {
        return requestMethod;
    }

    public static String getRequestType() {
        return requestType;
    }

    /**
     * The request path is the auction's endpoint URL, then "/", then requestParam. For example, an
     * endpoint "surplus" and a requestParam "55" give "surplus/55". The request is sent with call
     * type 0.
     */
    public static void sendRequest(Context context, Auction auction, String requestParam, String auctionNumber, OnNetworkResponseListener handler) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        requestType = auction.getEndPointUrl() + "/" + requestParam;

        if (requestType != null)
            new EANetworkRequest<>(context, headers, params, requestMethod, requestType, responseClass, handler, 0).sendRequest();
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public NewSpecifications getSpecifications() {
        return newSpecifications;
    }

    @Override
    public ArrayList<Options> getOptions() {
        return options;
    }

    @Override
    public ArrayList<Tags> getTags() {
        return tags;
    }

    @Override
    public ArrayList<?> getSimilarItems() {
        return surpluses;
    }

    @Override
    public ProviderDetails getProviderDetails() {
        // A new object on every call, so changing it does not alter this instance.
        final ProviderDetails providerDetails = new ProviderDetails();
        providerDetails.setProviderImageAr(ProviderImageAr);
        providerDetails.setProviderImageEn(ProviderImageEn);
        return providerDetails;
    }

    @Override
    public DescriptionDetails getDescriptionDetails() {
        // When info is null the description lists are simply not set on the returned object.
        DescriptionDetails descriptionDetails = new DescriptionDetails();
        if (info != null) {
            descriptionDetails.setDescriptionListEn(info.getDescriptionListEn());
            descriptionDetails.setDescriptionListAr(info.getDescriptionListAr());
        }
        return descriptionDetails;
    }

    @Override
    public PropertyAppointmentInfo getPropertyAppointmentInfo() {
        // Returns null for every surplus detail.
        return null;
    }

    public Surplus getSurplus() {
        if (info != null) {
            // The id comes from info.getSurplusId(), not from this class's surplusId field.
            return new Surplus(info, getAuctionInfo(), info.getSurplusId(), imgCount, images, subTitleEn, subTitleAr, typeId, typeEn, typeAr, detailsEn, detailsAr);
        } else {
            // Without info, the resulting Surplus has no info, no id and no titles set by its
            // constructor.
            return new Surplus(getAuctionInfo(), imgCount, images, subTitleEn, subTitleAr, typeId, typeEn, typeAr, detailsEn, detailsAr);
        }
    }

    public boolean isEtislatItem() {
        // True only when ItemType is exactly 2. A null value counts as false.
        return ItemType != null && ItemType == 2;
    }

    public boolean showViewOnMobile() {
        return showOnMobileOption != null && showOnMobileOption == 1;
    }

    @Override
    public ArrayList<Highlights> getHighlights() {
        // Returns null for every surplus detail.
        return null;
    }
}
