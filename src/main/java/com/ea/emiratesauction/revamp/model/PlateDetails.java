/*
 * Fetches the details of one plate asset and parses the response into this class. The endpoint
 * depends on whether the auction is generic and whether it has direct sale, and the asset id is
 * appended as the last path segment. getPlate rebuilds a Plate from the plate fields here plus the
 * auction, cart and sharing fields inherited from BaseAuctionDetails. getDescriptionDetails wraps
 * the two description lists.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlateDetails extends BaseAuctionDetails {

    /**
     * Static and shared, reset to "" at the start of each sendRequest call.
     */
    public static String requestType;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class modelClass = PlateDetails.class;

    @Expose
    @SerializedName("descriptionListEn")
    private ArrayList<String> descriptionListEn;

    @Expose
    @SerializedName("descriptionListAr")
    private ArrayList<String> descriptionListAr;


    @Expose
    private Integer plateNumber;
    @Expose
    private String plateCode;
    @Expose
    private Integer assetInfoId;
    @Expose
    private Integer plateId;
    @Expose
    private Integer isBike;
    @Expose
    private Integer isClassic;
    @Expose
    private String cdnSuffixShortPlate;
    @Expose
    private String cdnSuffixLongPlate;
    @Expose
    private Integer showOnPlateOption;
    @Expose
    private Integer hideBikeLogo;

    /**
     * Builds a new wrapper on each call that holds the same list references, which may be null.
     */
    public DescriptionDetails getDescriptionDetails() {
        DescriptionDetails descriptionDetails = new DescriptionDetails();
        descriptionDetails.setDescriptionListEn(descriptionListEn);
        descriptionDetails.setDescriptionListAr(descriptionListAr);
        return descriptionDetails;

    }

    public static void sendRequest(Context context, Auction auction, String assetId, OnNetworkResponseListener listener) {
        Map<String, String> header = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        requestType = "";
        // Direct (buy now) auctions use their own endpoints
        if (auction.isGeneric()) {
            // Generic with direct sale uses the buy-now details endpoint, and generic without it
            // uses the plain endpoint. Non-generic with direct sale uses the buy-now endpoint, and
            // otherwise the plain endpoint.
            if (auction.hasDirect())
                requestType = APIMethods.getBuyNowDetailsEndPoint(auction.getEndPointUrl());
            else
                requestType = auction.getEndPointUrl();
        } else if (auction.hasDirect())
            requestType = APIMethods.getBuyNowEndPoint(auction.getEndPointUrl());
        else
            requestType = auction.getEndPointUrl();

        // The asset id becomes the last path segment, e.g. "base" with asset "42" gives "base/42".
        // A null endpoint from the auction would fail here.
        requestType = requestType.concat("/" + assetId);
        if (auction.isGeneric()) {
            // Only generic auctions send their numeric type as "auctionType".
            params.put("auctionType", String.valueOf(auction.getType()));
        }

        if (requestType != null) {
            EANetworkRequest<BaseModel> networkRequest = new EANetworkRequest<>(context, header,
                    params, requestMethod, requestType, modelClass, listener, 0);
            networkRequest.sendRequest();
        }
    }

    public Plate getPlate() {
        // Image and both titles are passed as null, so the returned Plate has no image and no
        // inherited titles.
        return new Plate(plateNumber, plateCode, assetInfoId, plateId, isBike, isClassic, cdnSuffixShortPlate, cdnSuffixLongPlate, showOnPlateOption, hideBikeLogo, isInCart, isInCartOtherBidder, null, null, null, auctionInfo, sharingLink, sharingMessageEn, sharingMessageAr);
    }
}
