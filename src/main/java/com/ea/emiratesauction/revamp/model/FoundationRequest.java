/*
 * Fetches the foundation list with a GET request and also serves as the response type. sendRequest
 * builds an EANetworkRequest that names this class as the parse target, and the parsed instance
 * exposes the "Foundation" array through getFoundationArrayList. Each call writes the request type
 * into the shared static field before using it.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoundationRequest extends BaseModel {

    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class aClass = com.ea.emiratesauction.revamp.model.FoundationRequest.class;

    @SerializedName("Foundation")
    @Expose
    private ArrayList<Foundation> foundationArrayList = new ArrayList<>();

    public static void sendRequest(Context context, OnNetworkResponseListener onResponseReceivedListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        // No default params are added here, so the request carries an empty parameter map, unlike
        // GalleryImages.
        HashMap<String, String> params = new HashMap<>();
        requestType = EARequestType.GET_SKYWARDS_FOUNDATION.value();
        if (requestType != null) {
            EANetworkRequest request = new EANetworkRequest<>(
                    context,
                    headers,
                    params,
                    requestMethod,
                    requestType,
                    aClass,
                    onResponseReceivedListener, 0);
            request.sendRequest();
        }
    }

    /**
     * Returns the live list instance, not a copy.
     */
    public ArrayList<Foundation> getFoundationArrayList() {
        return foundationArrayList;
    }
}
