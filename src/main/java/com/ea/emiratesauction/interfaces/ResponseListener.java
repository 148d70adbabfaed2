/*
 * Generic Volley result callback that delivers either a typed response or a VolleyError.
 */
package com.ea.emiratesauction.interfaces;

import com.android.volley.VolleyError;

public interface  ResponseListener<T> {

    public void onResponse(T response);
    public void onErrorResponse(VolleyError error);
}
