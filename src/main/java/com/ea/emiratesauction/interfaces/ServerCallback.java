/*
 * Volley callback with a completion code, and a response or error each tagged with the request
 * URL.
 */
package com.ea.emiratesauction.interfaces;

import com.android.volley.VolleyError;

public interface ServerCallback<T> {
    public void complete(int servCode);

    public void onAPIResponse(final T response, String url);

    public void onErrorResponse(VolleyError error, String url);

}
