/*
 * Carries an auction's requirements as En and Ar string lists plus En and Ar info text. The static
 * sendRequest fetches them with a GET and parses the response into this class. The getters choose
 * the En variant when Consts.CURRENTLANGUAGE is 0 and the Ar variant otherwise.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Requirements extends BaseModel {
    @Expose
    private String infoEn;

    @Expose
    @SerializedName("RequirementsEn")
    private List<String> requirementsEn = new ArrayList<>();

    @Expose
    @SerializedName("RequirementsAr")
    private List<String> requirementsAr = new ArrayList<>();

    @Expose
    private String infoAr;

    private static final EARequestMethod requestMethod = EARequestMethod.GET;

    private static Class responseClass = Requirements.class;

    /**
     * Static, so every instance sees the URL of the most recent request.
     */
    public static String requestType;

    /**
     * The path is the auction's endpoint URL followed by "/" and the REQUIREMENTS request-type
     * value. The request is sent with call type 0.
     */
    public static void sendRequest(Context context, Auction auction, OnNetworkResponseListener handler) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        requestType = auction.getEndPointUrl() + "/" + EARequestType.REQUIREMENTS.value();

        new EANetworkRequest<Requirements>(context, headers, params, requestMethod, requestType, responseClass, handler, 0).sendRequest();
    }

    public String getInfoEn() {
        return infoEn;
    }

    public List<String> getRequirements() {
        return Consts.CURRENTLANGUAGE == 0 ? requirementsEn : requirementsAr;
    }

    public String getInfo() {
        return Consts.CURRENTLANGUAGE == 0 ? infoEn : infoAr;
    }

    /**
     * Lists all four language fields whatever the current language is.
     */
    @Override
    public String toString() {
        return "Requirements{" +
                "infoEn='" + infoEn + '\'' +
                ", requirementsEn=" + requirementsEn +
                ", infoAr='" + infoAr + '\'' +
                ", requirementsAr=" + requirementsAr +
                '}';
    }
}
