package com.ea.emiratesauction.cardpayments.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the card payment screens: keyboard, texts, card icons, the gateway's links and the
 * Samsung Pay availability found at start.
 */
public class CardUtils {

    private static final String KEY_SAMSUNG_PAY_AVAILABLE = "isSamsungPayAvailable";

    public static void hideKeyboard(Activity activity, View view) {
        Util.hideKeyboard(activity, view);
    }

    /**
     * Kept in the default preferences, so every payment screen sees what MainActivity found.
     */
    public static void setSamsungPayAvailable(boolean isAvailable, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SAMSUNG_PAY_AVAILABLE, isAvailable).apply();
    }

    public static boolean getSamsungPayAvailable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SAMSUNG_PAY_AVAILABLE, false);
    }

    public static PartnerInfo getPartnerInfo() {
        return new PartnerInfo("SAMSUNG_PAY_SERVICE_ID", new Bundle());
    }

    public static Bundle makeBundleWithRequestFilter() {
        return new Bundle();
    }

    public static void underLineView(String text, TextView textView) {
        textView.setText(text);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Phrases carry a line break as the two characters "\n"; these become real line breaks.
     */
    public static String replaceNextLineWithCharactor(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /**
     * The icon of the card's scheme: the "supportedCardsIcon" phrase's URL whose name holds the
     * scheme (taken from the first digits when the scheme is unknown), else the plain card icon.
     */
    public static Object getCardIcon(String maskedPan, String scheme) {
        String name = scheme != null ? scheme : getScheme(maskedPan);
        if (name != null) {
            for (String url : Util.getSupportedPaymentCards(PhrasesManager.getInstance().getPhrase("supportedCardsIcon"))) {
                if (url.toLowerCase(Locale.ENGLISH).contains(name.toLowerCase(Locale.ENGLISH))) {
                    return url;
                }
            }
        }
        return R.drawable.card_icon;
    }

    /**
     * The scheme told by a card number's first digits, or null.
     */
    public static String getScheme(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        if (digits.startsWith("4")) {
            return "visa";
        } else if (digits.matches("^(5[1-5]|2[2-7]).*")) {
            return "master";
        } else if (digits.matches("^3[47].*")) {
            return "amex";
        }
        return null;
    }

    /**
     * The "code" query parameter of the gateway's payment link.
     */
    public static String getCodeFromURL(String url) {
        return Uri.parse(url).getQueryParameter("code");
    }

    public static String getFormUrlEncodedString(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
