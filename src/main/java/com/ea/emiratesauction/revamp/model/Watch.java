/*
 * Adds an item to the user's watch list, or removes it, with a GET request. sendWatchRequest sends
 * the item id and its auction type. It builds the path from the auction's endpoint, falling back
 * to the item's own endpoint when the auction or its endpoint is null. requestType is a static
 * shared across calls and holds the last path built.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;
import android.os.Bundle;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class Watch extends BaseModel {

    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class watchClass = Watch.class;

    /**
     * item must be non-null, since its auction type is always read. If neither endpoint is found,
     * no request is sent. For example, endpoint "E" with REMOVE gives "E/" followed by the
     * WATCH_REMOVE value.
     */
    public static void sendWatchRequest(Context context, int watchId, Auction auction, BaseAuctionItem item, EAWatchType type, OnNetworkResponseListener listener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);

        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        params.put("itemid", "" + watchId);
        params.put("auctiontype", "" + item.getAuctionInfo().getItemAuctionType());

        String endPointUrl = auction != null ? auction.getEndPointUrl() : null;
        if(endPointUrl == null) {
            endPointUrl = item.getEndPointUrl();
        }

        if(endPointUrl != null) {
            requestType = endPointUrl + "/";
            // ADD and any other unlisted type use the add path; only REMOVE builds the remove
            // path.
            switch (type) {
                case ADD:
                default:
                    requestType += EARequestType.WATCH_ADD.value();
                    break;
                case REMOVE:
                    requestType += EARequestType.WATCH_REMOVE.value();
                    break;
            }

            EANetworkRequest eaNetworkRequest = new EANetworkRequest<>(context,headers,params,requestMethod,requestType, watchClass, listener, 0, new Bundle());
            eaNetworkRequest.sendRequest();
        }
    }

    public enum EAWatchType {
        ADD, REMOVE
    }
}
