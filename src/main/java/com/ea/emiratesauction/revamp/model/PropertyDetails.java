/*
 * A details response that wraps a single Property under the "Property" key. sendRequest builds the
 * URL from the auction endpoint and the item id, and the response is parsed into this class. The
 * overrides adapt the wrapped property to BaseGalleryAuctionDetails. getInfo and getAuctionInfo
 * handle a missing property. The other property-backed getters dereference it directly, so they
 * need it present.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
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
import java.util.Map;

public class PropertyDetails extends BaseGalleryAuctionDetails {

    /**
     * Static and shared; each sendRequest overwrites it, and getRequestType returns the latest
     * value.
     */
    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class aClass = PropertyDetails.class;

    @SerializedName("Property")
    @Expose
    private Property property;

    public PropertyDetails() {

    }

    public static EARequestMethod getRequestMethod() {
        return requestMethod;
    }

    public static String getRequestType() {
        return requestType;
    }

    public static void sendRequest(Context context, Auction auction, String auctionId, String auctionVersion, OnNetworkResponseListener responseHandler) {

        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        // Previous-results auctions add showPrevious=1 so the details of a past item are
        // requested.
        if (auction.isPreviousResults()) {
            params.put("showPrevious", "1");
        }

        // The URL is the endpoint URL, a slash and the auction id. For example, endpoint "E" and
        // id "42" give "E/42".
        requestType = auction.getEndPointUrl() + "/" + auctionId;

        if (requestType != null) {
            // Uses tag 0, and the caller's auctionVersion is passed to EANetworkRequest.
            new EANetworkRequest(context, headers, params, requestMethod, requestType, aClass, responseHandler, 0, auctionVersion).sendRequest();
        }
    }

    public Property getProperty() {
        return property;
    }

    @Override
    public Info getInfo() {
        if (property != null) {
            return property.getInfo();
        }
        // Returns null with no wrapped property, unlike getAuctionInfo, which falls back to the
        // base class.
        return null;
    }

    @Override
    public AuctionInfo getAuctionInfo() {
        if (property != null) {
            return property.getAuctionInfo();
        }
        return super.getAuctionInfo();
    }

    @Override
    public NewSpecifications getSpecifications() {
        NewSpecifications newSpecifications = new NewSpecifications();
        // The "Specification" list, not "SpecificationsNew", becomes the grid specification of a
        // new NewSpecifications object.
        newSpecifications.setGridViewSpecification(property.getSpecifications());
        return newSpecifications;
    }

    @Override
    public ArrayList<Tags> getTags() {
        return property.getTags();
    }

    @Override
    public ArrayList<?> getSimilarItems() {
        return property.getProperties();
    }

    @Override
    public ProviderDetails getProviderDetails() {
        // A new ProviderDetails is built on each call with both provider image URLs.
        // getDescriptionDetails below works the same way for the description lists.
        ProviderDetails providerDetails = new ProviderDetails();
        providerDetails.setProviderImageEn(property.getProviderImageEn());
        providerDetails.setProviderImageAr(property.getProviderImageAr());
        return providerDetails;
    }

    @Override
    public DescriptionDetails getDescriptionDetails() {
        DescriptionDetails descriptionDetails = new DescriptionDetails();
        descriptionDetails.setDescriptionListEn(property.getDescriptionListEn());
        descriptionDetails.setDescriptionListAr(property.getDescriptionListAr());
    return descriptionDetails;
    }

    @Override
    public PropertyAppointmentInfo getPropertyAppointmentInfo() {
        return property.getPropertyAppointmentInfo();
    }

    @Override
    public ArrayList<Highlights> getHighlights() {
        // Properties have no highlights or options here, so both return null rather than empty
        // lists.
        return null;
    }

    @Override
    public ArrayList<Options> getOptions() {
        return null;
    }
}
