/*
 * Static helpers for building and checking network requests: shared parameter-name constants, the
 * default header and param maps, a user-agent string, connectivity and Wi-Fi checks, the device
 * country code, a sorted query string, URL validation and host extraction. Each method is
 * independent and keeps no state between calls. The default maps are built fresh on each call, so
 * callers may change them freely.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.webkit.URLUtil;

import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EANetworkUtil {

    /**
     * These are the parameter names the server expects; PHONE_NUMBER and MOBILE share the value
     * "mobile", so putting both into one map keeps only the last value.
     */
    public static final String ID = "id";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String OLD_PASSWORD = "oldpassword";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String CONFIRM_BID_ID = "confirmbidid";
    public static final String ITEM_ID = "itemid";
    public static final String MESSAGE = "message";
    public static final String LANGUAGE = "lang";
    public static final String AUCTION_TYPE = "auctiontype";
    public static final String BID_AMOUNT = "bidamount";
    public static final String PLAN_ID = "planid";
    public static final String MOBILE_ID = "mobileid";
    public static final String STATUS = "status";
    public static final String TERMS_CONDITIONS = "TERMS_CONDITIONS";
    public static final String IS_PROXY = "isproxy";
    public static final String PHONE_NUMBER = "mobile";
    public static final String TICKS = "ticks";
    public static final String KEY_BUILD_VERSION = "buildversion";
    public static final String KEY_DEVICE_INFO = "deviceInfo";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String CODE = "code";
    public static final String SHOW_PREVIOUS = "showPrevious";
    public static final String ACTIVATION_CODE = "activationcode";

    private static String deviceInfo;


    /**
     * Builds a new map on each call. deviceId is read from the default SharedPreferences (not the
     * file EASP uses) and is "" if unset; lang is "ar" when CURRENTLANGUAGE is 1 and "en"
     * otherwise.
     */
    public static Map<String, String> getDefaultHeaders(final Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        headers.put(EANetworkUtil.KEY_BUILD_VERSION, "EmiratesAuction/" + EAUtil.getAppVersionName(context));
        headers.put("deviceId", sp.getString("deviceId", ""));
        headers.put("deviceInfo", Util.getDeviceInfo(context));
        headers.put("lang", Consts.CURRENTLANGUAGE == 1 ? "ar" : "en");
        headers.put("clientId", Util.getDeviceId(context));
        headers.put("NetworkName", Util.getNetworkName(context));
        headers.put("clientdevicelog", Util.getClientLog());
        return headers;
    }

    /**
     * source is always "androidphone"; authtoken is added only while SessionManager reports a
     * valid session, so anonymous calls send no token.
     */
    public static HashMap<String, String> getDefaultParams(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "androidphone");
        if (SessionManager.isUserSessionValid(context)) {
            params.put("authtoken", SessionManager.getSessionToken(context));
        }
        return params;
    }

    /**
     * Builds a string shaped like "<package>/EmiratesAuction/Version Code 12/Version Name 1.2"; if
     * the package info cannot be found, it returns just "EmiratesAuction".
     */
    public static String getUserAgent(Context context) {
        String userAgent = "EmiratesAuction";
        try {
            String pn = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pn, 0);
            userAgent = pn + "/" + "EmiratesAuction" +
                    "/" + "Version Code" +
                    " " + pInfo.versionCode + "/" +
                    "Version Name" + " " +
                    EAUtil.getAppVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            return userAgent;
        }

        return userAgent;
    }

    //Checking for all possible internet providers
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, and isConnected
        // excludes a network that is still connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Tries the network's country first and falls back to the SIM's country when that is null or
     * empty. Returns "" when there is no telephony service or both lookups fail; exceptions are
     * logged, not thrown.
     */
    public static String getDeviceCountryCode(final Context context) {
        String countryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                countryCode = tm.getNetworkCountryIso();
            } catch (Exception e) {
                EALog.error(e);
            }
            if (countryCode == null || countryCode.length() == 0) {
                try {
                    countryCode = tm.getSimCountryIso();
                } catch (Exception e) {
                    EALog.error(e);
                }
            }
        }
        return countryCode;
    }

    /**
     * Keys are sorted, so equal maps always give the same string: {b=2, a=1} gives "a=1&b=2" and
     * an empty map gives "". Unlike prepareServerUrl, values are not URL-encoded and no leading
     * "?" is added.
     */
    public static String generateQueryString(HashMap<String, String> queryParams) {
        String queryString = "";

        List<String> keys = new ArrayList<String>(queryParams.keySet());
        Collections.sort(keys);
        boolean first = true;
        for (String key : keys) {
            if (!first)
                queryString += "&";

            queryString += key + "=" + queryParams.get(key);
            first = false;
        }
        return queryString;
    }

    /**
     * A URL passes only if URLUtil accepts its pattern and it also converts to a java.net.URL and
     * then to a URI without error.
     */
    public static boolean isValidUrl(String url) {

        boolean valid = URLUtil.isValidUrl(url);
        boolean convertedToURI = false;
        if (valid) {
            try {
                URL uri = new URL(url);
                uri.toURI();
                convertedToURI = true;
            } catch (URISyntaxException e) {
                convertedToURI = false;
            } catch (MalformedURLException e) {
                convertedToURI = false;
            }
        }

        if (!valid || !convertedToURI)
            return false;
        return true;
    }

    /**
     * Returns the URI host. If parsing fails, it returns the input unchanged; a string with no
     * scheme, such as "example.com/a", parses as a path, so the host and the result are null.
     */
    public static String getDomainName(String url) {
        String domainName = url;
        try {
            URI uri = new URI(url);
            domainName = uri.getHost();
        } catch (URISyntaxException e) {
            EALog.error(e);
        }
        return domainName;
    }

    //Checking only for WiFi connection
    public static boolean isWiFiConnected(final Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is Wi-Fi and connected; no active network, or any
        // other network type, gives false.
        return activeNetworkInfo == null ? false : (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? activeNetworkInfo.isConnected() : false;

    }
}
