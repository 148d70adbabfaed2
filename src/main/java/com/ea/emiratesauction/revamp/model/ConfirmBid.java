/*
 * Requests a bid confirmation and holds the auction info the server returns. sendRequest sends a
 * GET to the AUCTIONS_CONFIRM_BID request type with the default headers and parameters plus
 * confirmbidid. It passes ConfirmBid.class to EANetworkRequest as the item class, and
 * getAuctionInfo then exposes the "AuctionInfo" object of a parsed response.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ConfirmBid extends BaseModel {
    public static final String requestType = EARequestType.AUCTIONS_CONFIRM_BID.value();
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class itemClass = ConfirmBid.class;

    @Expose
    @SerializedName("AuctionInfo")
    private AuctionInfo auctionInfo;

    public static void sendRequest(Context context, Auction auction, BaseAuctionItem baseAuctionItem, String confirmBidId
            , OnNetworkResponseListener onDataChangeListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        // The id is put into the map after the defaults are built, so it is added to them or
        // replaces a default with the same key.
        params.put("confirmbidid", confirmBidId);
        if (requestType != null) {
            EANetworkRequest<BaseModel> eaNetworkRequest = new EANetworkRequest<>(context,
                    headers, params, ConfirmBid.requestMethod,
                    requestType, ConfirmBid.itemClass, onDataChangeListener, 0
            );
            eaNetworkRequest.sendRequest();
        }
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }
}
