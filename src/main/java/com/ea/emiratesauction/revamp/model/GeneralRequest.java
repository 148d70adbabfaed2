/*
 * Sends assorted account, wish-list, alert, address and appointment calls through one entry point.
 * Callers pick a request-type string from the static fields here and an HTTP method, using one of
 * the two GET or POST constants. They also pass their own params. sendRequest merges the default
 * params into those params and fires an EANetworkRequest that parses into this class. The type
 * strings are computed when the class is initialised.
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

public class GeneralRequest extends BaseModel {

    public final static EARequestMethod requestMethodGet = EARequestMethod.GET;
    public final static EARequestMethod requestMethodPost = EARequestMethod.POST;

    /**
     * All of these except requestTypeChangePassword are non-final, so a caller reads whatever
     * value was last assigned to the field.
     */
    public static String requestTypeTrafficInfoUpdate = EARequestType.MY_ACCOUNT_TRAFFIC_INFO_UPDATE.value();
    public final static String requestTypeChangePassword = EARequestType.MY_ACCOUNT_CHANGE_PASSWORD.value();
    public static String requestTypeUpdateProfile = EARequestType.UPDATE_PROFILE.value();
    public static String requestTypeCommunicationUpdate = EARequestType.MY_ACCOUNT_COMMUNICATION_UPDATE.value();

    public static String requestTypeForgotPassword = EARequestType.MY_ACCOUNT_FORGOT_PASSWORD.value();
    public static String requestTypeLogout = EARequestType.LOGOUT.value();
    public static String requestTypeWishListRemoveItem = EARequestType.WISH_LIST_REMOVE.value();
    public static String requestTypeWishListAddItem = EARequestType.WISH_LIST_ADD.value();
    public static String requestTypeRegisterAuctionAlert = EARequestType.REGISTER_AUCTION_ALERT.value();
    public static String requestTypeUpdateAddressAlert = EARequestType.UPDATE_DELIVERY_ADDRESS.value();
    public static String requestTypeAddAddressAlert = EARequestType.ADD_DELIVERY_ADDRESS.value();
    public static String requestTypeDeleteAddressAlert = EARequestType.DELETE_DELIVERY_ADDRESS.value();
    public static String requestTypeCancelAppointment = EARequestType.CANCEL_APPOINTMENT.value();

    private static Class aClass = com.ea.emiratesauction.revamp.model.GeneralRequest.class;


    public static void sendRequest(Context context, String requestType, EARequestMethod requestMethod, HashMap<String, String> params, OnNetworkResponseListener onResponseReceivedListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);

        // A null map is replaced by the defaults alone. Otherwise the defaults are added into the
        // caller's own map, which is modified in place, and a default key overwrites a caller
        // entry with the same key.
        if (params == null) {
            params = EANetworkUtil.getDefaultParams(context);
        } else params.putAll(EANetworkUtil.getDefaultParams(context));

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
