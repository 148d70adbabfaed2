/*
 * Reports app events such as sign-up, login, bids, cart changes, deposits, checkout and screen
 * views to Firebase Analytics and, when enabled, to Adjust. A few events are also posted as
 * engagement logs to a server endpoint. Most event methods follow the same path: build a Bundle,
 * let setDefaultParams add language and bidder id, then pass it to sendFireBaseAnalytics and often
 * sendAdjustEvent. sendAdjustEvent copies the bundle into Adjust callback parameters and appends
 * partner parameters. The only shared state is the static adjustAttribution, which the listener
 * installed by setOnAttributionChangedListener fills in.
 */
package com.ea.emiratesauction.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.enums.AdjustEventType;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.server.EARequestManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.json.JSONObject;

public class AnalyticsHandler {
    public static final String SOURCE_CAR_CHECKOUT = "car_checkout";
    public static final String PAID_INSPECTION = "paid_inspection";
    public static final String SOURCE_DEPOSIT_BANK = "bank";
    public static final String SOURCE_DEPOSIT_CHEQUE = "cheque";
    public static final String SOURCE_DEPOSIT_E_PAYMENT = "e-payment";

    /**
     * Stays null until the attribution listener fires, so events tracked before then carry no
     * network or campaign partner parameters.
     */
    public static AdjustAttribution adjustAttribution;

    /**
     * Gets the Firebase instance from the context on every call and catches any exception, so a
     * Firebase failure never reaches the event method that called it.
     */
    private static void sendFireBaseAnalytics(Context context, String eventName, Bundle params) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);

            StringBuffer bufferParams = new StringBuffer();

            if (params != null)
                for (String key : params.keySet()) {
                    bufferParams.append(" " + key + ":" + params.get(key));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendSmartLookAnalytics(String eventName, Bundle params) {
    }

    public static boolean isSmartLookEnabled() {
        return false;
    }

    /**
     * setCurrentScreen is always given the activity's simple class name, while the screenClass
     * argument appears only in the SCREEN_VIEW bundle.
     */
    public static void sendScreenFireBaseAnalytics(Activity context, FirebaseAnalytics firebaseAnalytics, String screenName, String screenClass) {
        try {
            firebaseAnalytics.setCurrentScreen(context, screenName, context.getClass().getSimpleName());

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but the SCREEN_VIEW bundle carries only the screen name and no
     * screen class.
     */
    public static void sendScreenFireBaseAnalytics(Activity context, FirebaseAnalytics firebaseAnalytics, String screenName) {
        try {
            firebaseAnalytics.setCurrentScreen(context, screenName, context.getClass().getSimpleName());

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Partner parameters are added to the event in place; network and campaign come from the last
     * attribution the listener received.
     */
    private static void addEventPartnerParams(Context context, AdjustEvent event) {
        if (adjustAttribution != null) {
            event.addPartnerParameter("network", adjustAttribution.network);
            event.addPartnerParameter("campaign", adjustAttribution.campaign);
        }

        event.addPartnerParameter("device_type", "Android");
        event.addPartnerParameter("app_version", Util.getVersionNumber(context));
        // SDK_INT is turned into its decimal string, for example API level 35 becomes "35".
        event.addPartnerParameter("os_version", "" + Build.VERSION.SDK_INT);
    }

    /**
     * The lambda overwrites the static attribution each time Adjust reports a change, so later
     * events carry the newest network and campaign.
     */
    public static void setOnAttributionChangedListener(AdjustConfig config) {
        config.setOnAttributionChangedListener(attribution -> {
            adjustAttribution = attribution;
            Log.i("Network", attribution.network);
            Log.i("Campaign", attribution.campaign);
        });
    }

    /**
     * Does nothing when isAdjustEnable is false. Otherwise it builds the event from the enum's
     * token, copies each bundle entry as a callback parameter, adds partner parameters and tracks
     * it.
     */
    public static void sendAdjustEvent(Context context, AdjustEventType adjustEventType, Bundle params) {
        if (isAdjustEnable()) {

            AdjustEvent event = new AdjustEvent(adjustEventType.getToken());

            if (params != null && !params.isEmpty())
                for (String key : params.keySet()) {
                    // String concatenation turns every value into text, so a long price 1500
                    // becomes "1500" and a null value becomes "null".
                    event.addCallbackParameter(key, "" + params.get(key));
                }

            addEventPartnerParams(context, event);

            //Add partner params to the event.
            addEventPartnerParams(context, event);
            Adjust.trackEvent(event);
        }
    }

    private static void logAdid(String adid) {
        Log.i("ADID", adid);
    }

    /**
     * Tracking is on by default when the phrase is absent; when present, only the exact text "1"
     * enables it, so "0" or "true" both disable it.
     */
    public static boolean isAdjustEnable() {
        if (PhrasesManager.getInstance().contains("enable_adjust"))
            return PhrasesManager.getInstance().getPhrase("enable_adjust").contentEquals("1");
        else
            return true;
    }

    /**
     * The same bundle, username plus defaults, goes to Firebase and Adjust, while
     * Util.trackInAppsFB_FlyerEvent receives only the event name.
     */
    public static void sendSignUpSuccessEvent(Context context, String userName) {
        Bundle params = new Bundle();
        params.putString("username", userName);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, FirebaseAnalytics.Event.SIGN_UP, params);

        Util.trackInAppsFB_FlyerEvent(context , FirebaseAnalytics.Event.SIGN_UP);

        sendAdjustEvent(context, AdjustEventType.SIGN_UP, params);
    }

    /**
     * Sent to Firebase and Util.trackInAppsFB_FlyerEvent only; there is no Adjust event for
     * search.
     */
    public static void sendGlobalSearchEvent(Context context, String searchText , String word) {
        Bundle params = new Bundle();
        params.putString("search_text", searchText);
        params.putString("word", word);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "global_search", params);

        Util.trackInAppsFB_FlyerEvent(context , "global_search");
    }

    public static void sendHomeBannerPressEvent(Context context, String type) {
        Bundle params = new Bundle();
        params.putString("type", type);

        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "home_banner_pressed", params);
    }

    public static void sendSignUpFailedEvent(Context context, String message, String userName) {
        Bundle params = new Bundle();
        params.putString("failed_reason", message);
        params.putString("username", userName);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "failed_sign_up", params);
        sendAdjustEvent(context, AdjustEventType.FAILED_SIGN_UP, params);
    }

    public static void sendActivationSuccessEvent(Context context) {
        Bundle params = new Bundle();
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "successful_activation", params);
    }

    public static void sendActivationFailedEvent(Context context) {
        Bundle params = new Bundle();
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "failed_activation", params);
    }

    public static void sendLoginSuccessEvent(Context context, String userName) {
        Bundle params = new Bundle();
        params.putString("username", userName);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "successful_login", params);

        Util.trackInAppsFB_FlyerEvent(context , "successful_login");

        sendAdjustEvent(context, AdjustEventType.SUCCESSFUL_LOGIN, params);
    }

    public static void sendLoginFailedEvent(Context context, String message, String userName) {
        Bundle params = new Bundle();
        params.putString("failed_reason", message);
        params.putString("username", userName);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "failed_login", params);
        sendAdjustEvent(context, AdjustEventType.FAILED_LOGIN, params);
    }


    public static void sendForgetPasswordEvent(Context context) {
        Bundle params = new Bundle();
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "forget_password", params);
    }

    /**
     * Mutates the caller's bundle: lang is always written first, and user_id is added only when a
     * stored profile with a non-empty bidderId parses.
     */
    public static void setDefaultParams(Context context, Bundle params) {
        try {
            // Language code 0 maps to "EN"; every other value maps to "AR".
            params.putString("lang", Consts.CURRENTLANGUAGE == 0 ? "EN" : "AR");

            String userDataString = SessionManager.getUserProfileJson(context);

            // With no stored profile, for example when logged out, the bundle gets only lang.
            if (userDataString != null) {
                JSONObject jsonObject = new JSONObject(userDataString);

                jsonObject = jsonObject.getJSONObject("Profile");

                // A missing Profile object or bidderId key throws; the catch prints it and lang
                // stays in the bundle because it was put before parsing.
                if (!jsonObject.getString("bidderId").isEmpty())
                    params.putString("user_id", jsonObject.getString("bidderId"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Price is stored as a long and the auction type as an int for Firebase; Adjust receives both
     * converted to strings by sendAdjustEvent.
     */
    public static void sendAddToCartEvent(Context context, String itemName, long price, int auctionType) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);
        params.putLong(FirebaseAnalytics.Param.PRICE, price);
        params.putInt(FirebaseAnalytics.Param.ITEM_CATEGORY, auctionType);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, FirebaseAnalytics.Event.ADD_TO_CART, params);

        Util.trackInAppsFB_FlyerEvent(context , FirebaseAnalytics.Event.ADD_TO_CART);

        sendAdjustEvent(context, AdjustEventType.ADD_TO_CART, params);
    }

    public static void sendRemoveFromCartEvent(Context context, String itemName, long price, int auctionType) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);
        params.putLong(FirebaseAnalytics.Param.PRICE, price);
        params.putInt(FirebaseAnalytics.Param.ITEM_CATEGORY, auctionType);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "remove_from_cart", params);
        sendAdjustEvent(context, AdjustEventType.REMOVE_FROM_CART, params);
    }

    /**
     * The bid amount and item id are sent as the caller's strings without parsing, so any
     * formatting the caller used is passed on as is.
     */
    public static void sendPlaceBidEvent(Context context, String from, String Amount, String ItemId) {
        Bundle params = new Bundle();
        params.putString("source", from);
        params.putString("bid_amount", Amount);
        params.putString("item_id", ItemId);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "place_bid", params);

        Util.trackInAppsFB_FlyerEvent(context , "place_bid");

        sendAdjustEvent(context, AdjustEventType.PLACE_BID, params);
    }

    public static void sendConfirmBidEvent(Context context, String from, String Amount, String ItemId) {
        Bundle params = new Bundle();
        params.putString("source", from);
        params.putString("bid_amount", Amount);
        params.putString("item_id", ItemId);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "confirm_bid", params);

        Util.trackInAppsFB_FlyerEvent(context , "confirm_bid");

        sendAdjustEvent(context, AdjustEventType.CONFIRM_BID, params);
    }


    public static void sendItemRequestEvent(Context context, String itemType, String itemId) {
        Bundle params = new Bundle();
        params.putString("type", itemType);
        params.putString("value", itemId);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "request", params);
    }

    public static void sendAddDepositEvent(Context context, String from, String depositMethod) {
        Bundle params = new Bundle();
        params.putString("type", from);
        params.putString("value", depositMethod);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "add_deposit", params);
        sendAdjustEvent(context, AdjustEventType.ADD_DEPOSIT, params);
    }

    public static void sendSuccessDepositEvent(Context context, String from, String Amount) {
        Bundle params = new Bundle();
        params.putString("type", from);
        params.putString("value", Amount);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "successfull_deposit", params);

        Util.trackInAppsFB_FlyerEvent(context , "successfull_deposit");

        sendAdjustEvent(context, AdjustEventType.SUCCESSFUL_DEPOSIT, params);
    }

    public static void sendFailedDepositEvent(Context context, String from, String Amount, String message) {
        Bundle params = new Bundle();
        params.putString("type", from);
        params.putString("value", Amount);
        params.putString("failed_reason", message);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "failed_deposit", params);
        sendAdjustEvent(context, AdjustEventType.FAILED_DEPOSIT, params);
    }


    /**
     * The amount goes under Firebase's standard VALUE key as a string, and source is sent as
     * item_category alongside the transaction id as order_id.
     */
    public static void sendCheckoutSuccessEvent(Context context, String source, String amount, String transactionId) {
        Bundle params = new Bundle();
        params.putString("order_id", transactionId);
        params.putString("item_category", source);
        params.putString(FirebaseAnalytics.Param.VALUE, amount);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "checkout_success", params);

        Util.trackInAppsFB_FlyerEvent(context , "checkout_success");

        sendAdjustEvent(context, AdjustEventType.CHECKOUT_SUCCESS, params);
    }


    /**
     * Only item_category and failed_reason are sent here; no lang or user_id is added to this
     * bundle.
     */
    public static void sendFailedCheckoutEvent(Context context, String source, String errorMessage) {
        Bundle params = new Bundle();
        params.putString("item_category", source);
        params.putString("failed_reason", errorMessage);

        sendFireBaseAnalytics(context, "checkout_failure", params);
        sendAdjustEvent(context, AdjustEventType.CHECKOUT_FAILURE, params);
    }

    /**
     * productId is reported under item_category, and the amount and item count are passed through
     * as strings.
     */
    public static void sendCheckoutEvent(Context context, String source, String productId, String amount, String numberOfItems) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("item_category", productId);
        params.putString("value", amount);
        params.putString("number_of_items", numberOfItems);
        setDefaultParams(context, params);

        sendFireBaseAnalytics(context, "checkout", params);

        sendAdjustEvent(context, AdjustEventType.CHECKOUT, params);
    }


    /**
     * Produces no Firebase or Adjust event; it only posts a RATE_APP entry to the server
     * engagement log.
     */
    public static void sendAppApiEvent(Activity context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventname", "RATE_APP");

        placeRequestLogLocalEvent(context, params);
    }

    public static void sendSellYourVehicleEvent(Activity context) {
        Bundle params = new Bundle();
        setDefaultParams(context, params);
        sendFireBaseAnalytics(context, "sell_your_vehicle", params);
        sendAdjustEvent(context, AdjustEventType.SELL_YOUR_VEHICLE, params);
    }

    public static void sendListEvent(Activity context, String from) {
        Bundle params = new Bundle();
        params.putString("type", from);
        setDefaultParams(context, params);
        sendFireBaseAnalytics(context, "list", params);
    }

    /**
     * Tracks the Adjust event before the Firebase one, then posts a server log that uses its own
     * key names (eventname, auctiontype, itemid) instead of the bundle's.
     */
    public static void sendDetailsAPIEvent(Activity context, String auctiontype, String itemid) {
        Bundle params = new Bundle();
        params.putString("type", auctiontype);
        params.putString("item_id", itemid);
        setDefaultParams(context, params);
        sendAdjustEvent(context, AdjustEventType.ITEM_DETAILS, params);
        sendFireBaseAnalytics(context, "item_details", params);

        // Log the engagement on the server as well
        HashMap<String, String> lparams = new HashMap<>();
        lparams.put("eventname", "ITEM_DETAILS");
        lparams.put("auctiontype", auctiontype);
        lparams.put("itemid", itemid);

        placeRequestLogLocalEvent(context, lparams);

    }

    /**
     * Adds the session token to the caller's map when the session is valid, prints the map and
     * posts it; any exception while building or placing the request is caught and printed.
     */
    private static void placeRequestLogLocalEvent(Activity context, HashMap<String, String> params) {
        try {
            if (SessionManager.isUserSessionValid(context))
                params.put("authtoken", SessionManager.getSessionToken(context));

            Util.printMap(params);

            // Response, error and completion callbacks are all empty, so the outcome of the log
            // request has no effect on the app.
            EARequestManager.getInstance(context).placeRequest("accounts/setbidderengagelog", BaseVO.class, new ServerCallback() {
                @Override
                public void onAPIResponse(Object responseObj, String requestTag) {

                }

                @Override
                public void onErrorResponse(VolleyError e, String requestTag) {
                }

                @Override
                public void complete(int requestTAG) {

                }
            }, params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * More string constants alongside the ones at the top of the class: direct sale, auction,
     * list, watchlist and my bids.
     */
    public static final String SOURCE_DIRECT_SALE = "direct_sale";
    public static final String SOURCE_AUCTION = "auction";
    public static final String SOURCE_LIST = "list";
    public static final String SOURCE_WATCHLIST = "watchlist";
    public static final String SOURCE_MY_BIDS = "mybids";
}
