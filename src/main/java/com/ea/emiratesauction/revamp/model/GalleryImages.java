/*
 * Requests gallery images for one item and also serves as the parsed response. sendRequest adds
 * the given id under "ciaId" to the default params and sends a GET with this class as the target
 * type. The response supplies the "Categories" list and a numeric Has360Images flag that
 * getHas360Images turns into a boolean.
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

public class GalleryImages extends BaseModel {

    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class aClass = GalleryImages.class;
    private int Has360Images;
    @SerializedName("Categories")
    @Expose
    private ArrayList<CategoriesGallery> categoriesGalleryList = new ArrayList<>();


    /**
     * The URL argument is used only as the "ciaId" parameter value; the endpoint itself comes from
     * requestType.
     */
    public static void sendRequest(Context context, String URL, OnNetworkResponseListener onResponseReceivedListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        params.put("ciaId", URL);

        requestType = EARequestType.GET_GALLERY_IMAGES.value();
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

    public ArrayList<CategoriesGallery> getGalleryCategories() {
        return categoriesGalleryList;
    }

    /**
     * Only the stored value 1 maps to true; 0, 2, or an absent field (int default 0) all give
     * false.
     */
    public boolean getHas360Images() {
        if (Has360Images == 1)
            return true;
        else
            return false;
    }
}
