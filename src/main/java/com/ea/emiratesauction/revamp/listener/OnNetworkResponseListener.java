/*
 * A Volley ErrorListener plus a success callback that gets the response along with its request
 * tag, request code and a Bundle.
 */
package com.ea.emiratesauction.revamp.listener;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface OnNetworkResponseListener extends Response.ErrorListener {
    void onResponse(Object response, String requestTag, int requestCode, Bundle data);

    @Override
    void onErrorResponse(VolleyError error);
}
