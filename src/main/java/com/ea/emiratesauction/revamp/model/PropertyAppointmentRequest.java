/*
 * Sends a property-appointment request to a URL chosen by the caller, using the caller's HTTP
 * method. It adds the default headers and the default parameters and passes "v3" to
 * EANetworkRequest. The response is parsed as PropertyAppointmentRequest and handed to the
 * listener.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PropertyAppointmentRequest extends BaseModel {

    /**
     * The cancel-appointment endpoint from EARequestType, available for callers to pass as url.
     */
    public static String requestTypeCancelAppointment = EARequestType.CANCEL_APPOINTMENT.value();

    ///////////////////////////////////////////////////////////////////////////
    // Property appointment request
    ///////////////////////////////////////////////////////////////////////////
    private static final int DEFAULT_TAG = 0;
    private static Class aClass = PropertyAppointmentRequest.class;

    public static void sendRequest(Context context, String url, EARequestMethod method, HashMap<String, String> params, OnNetworkResponseListener responseHandler) {

        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        // Non-null params are changed in place. The default parameters are added to the caller's
        // map, and any default key replaces the caller's value for that key.
        if (params == null) {
            params = EANetworkUtil.getDefaultParams(context);
        } else {
            HashMap<String, String> defaultParams = EANetworkUtil.getDefaultParams(context);
            params.putAll(defaultParams);
        }

        // The request uses tag 0 and passes "v3" as the final argument.
        new EANetworkRequest(context, headers, params, method, url, aClass, responseHandler, DEFAULT_TAG, "v3").sendRequest();
    }
}
