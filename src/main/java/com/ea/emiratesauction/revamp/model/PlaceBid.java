/*
 * Places a bid with one GET request carrying the auction type, item id, amount and proxy flag on
 * top of the default parameters. The response is parsed into this class, and its bidConfirmId is
 * then read through the getter.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class PlaceBid extends BaseModel {

    private static Class modelClass = PlaceBid.class;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;

    /**
     * Fixed at class load from EARequestType, unlike the listing and detail classes, which take
     * their endpoint from the auction.
     */
    public static final String requestType = EARequestType.AUCTIONS_PLACE_BID.value();

    @Expose
    private String bidConfirmId;

    public static void sendRequest(Context context, Auction auction, BaseAuctionItem data, long bidAmount, boolean isProxyBid, OnNetworkResponseListener listener) {

        Map<String, String> header = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        params.put("auctiontype", "" + data.getAuctionInfo().getItemAuctionType());
        // The item id depends on the auction: for a Plate, generic auctions send assetInfoId and
        // others send plateId.
        params.put("itemid", Integer.toString(data.getAssetId(auction.isGeneric())));
        params.put("bidamount", Long.toString(bidAmount));
        // The proxy flag goes out as "1" or "0".
        params.put("isproxy", isProxyBid ? "1" : "0");

        if (requestType != null) {
            EANetworkRequest<BaseModel> networkRequest = new EANetworkRequest<>(context, header,
                    params, requestMethod, requestType, modelClass, listener, 0);
            networkRequest.sendRequest();
        }
    }


    public String getBidConfirmId() {
        return bidConfirmId;
    }
}
