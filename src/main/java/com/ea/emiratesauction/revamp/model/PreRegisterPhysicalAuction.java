/*
 * Sends a GET request to the auction's endpoint URL followed by the register-physical-auction
 * path. The response is parsed into PreRegisterPhysicalAuction and handed to the given listener.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;
import android.os.Bundle;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PreRegisterPhysicalAuction extends BaseVO {

    /**
     * Static and shared, so each call overwrites the URL left by the previous one.
     */
    public static String requestType;
    protected static final int DEFAULT_TAG = 0;
    /* Request vars */
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class aClass = PreRegisterPhysicalAuction.class;

    public static void registerForPhysicalAuction(Context context, Auction auction, OnNetworkResponseListener responseHandler) {
        String endPointUrl = null;
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        // A null auction or a null endpoint URL means no request is sent, and the listener is
        // never called.
        if (auction != null) {
            endPointUrl = auction.getEndPointUrl();
        }
        if (endPointUrl != null) {
            requestType = endPointUrl + "/" + EARequestType.REGISTER_PHYSICAL_AUCTION.value();
            // The request is sent with tag 0 and an empty Bundle.
            new EANetworkRequest(context, headers, params, requestMethod, requestType, aClass, responseHandler, DEFAULT_TAG, new Bundle()).sendRequest();
        }
    }
}
