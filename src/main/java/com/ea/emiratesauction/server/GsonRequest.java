/*
 * Wraps one Volley call whose JSON answer becomes a T. Headers merge the app's defaults with those
 * added through addHeaders, and the added ones win on a clash. The body is Volley's form encoding
 * of params unless jsonRequest is set. Parse failures become a ParseError. Results and errors both
 * reach the IQListener together with this request, so the listener can read apiMethodName, clazz
 * and sourceListener back from it.
 */
package com.ea.emiratesauction.server;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The Volley request that EARequestManager builds: it sends the params as a form (POST/PUT) or a
 * JSON body (when jsonRequest is given), parses the JSON answer with Gson into responseType and
 * hands it, with itself, to the IQListener, which passes it on to the caller's ServerCallback.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Used only by parse.
     */
    private final Gson gson = new Gson();
    private final Context context;
    private final String apiMethodName;
    /**
     * parse reads the JSON with this Type and not with clazz, so a parameterized type such as a
     * list keeps its element type. clazz is only handed back through getClazz.
     */
    private final Type responseType;
    private final Class<T> clazz;
    private final HashMap<String, String> params;
    private final JSONObject jsonRequest;
    private final ServerCallback<T> sourceListener;
    private final EARequestManager.IQListener<T> listener;
    private final String versionNumber;
    /**
     * Headers set per request through addHeaders; getHeaders lays them over the defaults.
     */
    private final HashMap<String, String> headers = new HashMap<>();

    public GsonRequest(Context context, int method, String url, String apiMethodName, Type responseType, Class<T> clazz,
                       HashMap<String, String> params, JSONObject jsonRequest, ServerCallback<T> sourceListener,
                       EARequestManager.IQListener<T> listener, Response.ErrorListener errorListener, String versionNumber) {
        // The base class keeps method, URL and errorListener. Because deliverError is overridden
        // below, errors are routed to listener rather than to errorListener.
        super(method, url, errorListener);
        this.context = context;
        this.apiMethodName = apiMethodName;
        this.responseType = responseType;
        this.clazz = clazz;
        this.params = params;
        this.jsonRequest = jsonRequest;
        this.sourceListener = sourceListener;
        this.listener = listener;
        this.versionNumber = versionNumber;
    }

    public String getApiMethodName() {
        return apiMethodName;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public ServerCallback<T> getSourceListener() {
        return sourceListener;
    }

    /**
     * The Request.Method the request was built with.
     */
    public int getIsPost() {
        return getMethod();
    }

    public void addHeaders(HashMap<String, String> headerParams) {
        // A later call overwrites an earlier value for the same key.
        headers.putAll(headerParams);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call. The defaults go in first, so a key set through addHeaders
        // replaces the default value for that key.
        HashMap<String, String> all = new HashMap<>(EANetworkUtil.getDefaultHeaders(context));
        all.putAll(headers);
        return all;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Volley's default getBody form-encodes this map, but only when jsonRequest is null, since
        // getBody returns the JSON otherwise. A null or empty map gives no body.
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The content type must match what getBody returns: JSON when jsonRequest is set,
        // otherwise Volley's form type.
        if (jsonRequest != null) {
            return "application/json; charset=utf-8";
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (jsonRequest != null) {
            // Encoded as UTF-8 to agree with the charset declared in getBodyContentType.
            return jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
        }
        return super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache headers are taken from the response, so Volley can cache the result according
            // to its HTTP headers.
            return Response.success(parse(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here, including a Gson syntax error or an unknown charset, becomes a
            // ParseError, which Volley passes to deliverError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Passes this request along, so the listener knows which call the result belongs to.
        listener.onResponse(response, this);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Replaces the default behaviour, which would call errorListener, with the same listener
        // that receives successes.
        listener.onErrorResponse(error, this);
    }

    private T parse(NetworkResponse response) throws Exception {
        // The charset comes from the Content-Type header, and UTF-8 is used when the header names
        // none.
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        return gson.fromJson(json, responseType);
    }
}
