/*
 * Wraps a Volley request so that callers get a Gson-parsed object of a chosen class, along with
 * the request type, an int tag and a Bundle they supplied. The constructors build the full URL up
 * front (for GET, the params become a query string) and set a fixed retry policy. sendRequest()
 * checks connectivity and then queues the request on one static queue shared by every instance.
 * Volley then calls parseNetworkResponse to decode and parse the body, and passes the result to
 * deliverResponse or the failure to deliverError; both forward to the same listener.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EANetworkRequest<T> extends Request<T> {

    private static final String TAG = EANetworkRequest.class.getSimpleName();
    /**
     * The socket timeout is 30 seconds per attempt.
     */
    private static final int EA_SOCKET_TIMEOUT_MS = 30 * 1000;
    private static final int EA_MAX_RETRIES = 2;

    /**
     * The base constructor also receives this object as its Volley error listener, so it must
     * implement that interface as well as the success callback used in deliverResponse.
     */
    OnNetworkResponseListener networkResponseListener;
    private Bundle bundle;
    private Class<T> classOfT;
    private Map<String, String> headers;
    private HashMap<String, String> params;
    //To identify the request
    private String requestType;
    private Context context;
    /**
     * The queue is static, so every request in the process shares it; sendRequest creates it the
     * first time it is needed, from the application context.
     */
    private static RequestQueue mRequestQueue;
    /**
     * The tag is only echoed back through onResponse, so one listener can tell apart several
     * requests of the same type.
     */
    private int tag;
    private String version;

    public EANetworkRequest(final Context context, final Map<String, String> headers, final HashMap<String, String> params, EARequestMethod requestMethod, final String requestType, final Class<T> classOfT, final OnNetworkResponseListener networkResponseListener, final int tag, final Bundle bundle) {
        // Passes an empty version string through to EAHelper.getServerUrl.
        this(context, headers, params, requestMethod, requestType, classOfT, networkResponseListener, tag, bundle, "");
    }

    public EANetworkRequest(final Context context, final Map<String, String> headers, final HashMap<String, String> params,
                            EARequestMethod requestMethod,
                            final String requestType, final Class<T> classOfT,
                            final OnNetworkResponseListener networkResponseListener,
                            final int tag,
                            final Bundle bundle,
                            final String version) {
        // The URL is built in a static helper because the super call must come first; for GET,
        // params must be non-null because prepareServerUrl iterates them.
        super(requestMethod.value(), prepareServerUrl(requestMethod, requestType, params, version),
                networkResponseListener);
        this.context = context;
        this.headers = headers;
        this.params = params;
        this.requestType = requestType;
        this.classOfT = classOfT;
        this.networkResponseListener = networkResponseListener;
        this.tag = tag;
        this.bundle = bundle;
        this.version = version;
        // Every constructor path ends here, so every instance gets the same 30-second, two-retry
        // policy.
        setRetryPolicy();
    }

    public EANetworkRequest(final Context context,
                            final Map<String, String> headers,
                            final HashMap<String, String> params,
                            final EARequestMethod requestMethod,
                            final String requestType,
                            final Class<T> classOfT,
                            final OnNetworkResponseListener networkResponseListener,
                            final int tag) {
        // A fresh empty Bundle is supplied, so these constructors never hand a null bundle to
        // onResponse.
        this(context, headers, params, requestMethod, requestType, classOfT, networkResponseListener, tag, new Bundle());
    }

    public EANetworkRequest(final Context context,
                            final Map<String, String> headers,
                            final HashMap<String, String> params,
                            final EARequestMethod requestMethod,
                            final String requestType,
                            final Class<T> classOfT,
                            final OnNetworkResponseListener networkResponseListener,
                            final int tag,
                            final String version) {
        this(context, headers, params, requestMethod, requestType, classOfT, networkResponseListener, tag, new Bundle(), version);
    }

    /**
     * For GET, each param is appended as an encoded key=value pair; for example, requestType
     * "items" with {id=5} becomes "items?id=5", with pair order following HashMap iteration. Other
     * methods leave requestType unchanged. Either way, the result is prefixed with the server URL
     * for the given version.
     */
    private static String prepareServerUrl(EARequestMethod requestMethod, String requestType, HashMap<String, String> params, String version) {
        if (requestMethod == EARequestMethod.GET) {
            String queryString = "";
            Iterator<String> paramKeys = params.keySet().iterator();
            while (paramKeys.hasNext()) {
                String paramKey = paramKeys.next();
                try {
                    // The first pair gets "?" and each later pair gets "&".
                    queryString += queryString.contains("?") ? "&" : "?";
                    queryString += paramKey + "=" + URLEncoder.encode(params.get(paramKey), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    EALog.error(e);
                }
            }
            requestType += queryString;
        }
        return EAHelper.getServerUrl(version) + requestType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's map as given, so the caller must supply every header, for example
        // from EANetworkUtil.getDefaultHeaders.
        return headers;
    }

    @Override
    protected HashMap<String, String> getParams() throws AuthFailureError {
        // Volley reads these for the body of POST and PUT requests; for GET, the same values have
        // already gone into the URL.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // Passes requestType, tag and bundle back so that a listener shared across several
        // requests can route the result.
        networkResponseListener.onResponse(response, requestType, tag, bundle);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Logs the failure with its request type before forwarding it; the offline path in
        // sendRequest calls the listener directly and skips this log.
        EALog.error(TAG, requestType + " - " + error.getLocalizedMessage());
        networkResponseListener.onErrorResponse(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            try {
                // Logging sits in its own try so that a logging failure cannot turn a good
                // response into an error.
                EALog.info(requestType + " - " + json);
            } catch (Exception e) {
                // Logging failures are ignored
            }
            // Parses into classOfT with a new Gson instance and attaches cache metadata from the
            // response headers.
            return Response.success(new GsonBuilder().create().fromJson(json, classOfT),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            EALog.info(requestType + " - " + e.getLocalizedMessage());
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            EALog.info(requestType + " - " + e.getLocalizedMessage());
            return Response.error(new ParseError(e));
        }
    }

    private void setRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(EA_SOCKET_TIMEOUT_MS, EA_MAX_RETRIES, (float) 1.0));
    }


    /**
     * When no network is reported, the listener gets an empty VolleyError at once and nothing is
     * queued; otherwise the shared queue is created on first use and the request is added to it.
     */
    public void sendRequest() {
        EALog.info(getUrl());
        if (EANetworkUtil.isNetworkAvailable(context)) {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                mRequestQueue.start();
            }
            mRequestQueue.add(this);
        } else {
            networkResponseListener.onErrorResponse(new VolleyError());
        }
    }

    public static void cancelAll() {

    }
}
