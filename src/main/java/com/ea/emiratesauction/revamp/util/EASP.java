/*
 * Typed access to one private SharedPreferences file. Getters return the given default when a key
 * is missing. Setters write with commit(), which blocks until the data is on disk and returns
 * whether the write succeeded. JSON (via Gson) and Serializable objects (via Base64) are both kept
 * as plain strings in the same file.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class EASP {
    private static final String PREF_NAME = "SP_emiratesauction";
    public static final String KEY_DEFAULT_LANGUAGE = "KEY_DEFAULT_LANGUAGE";
    public static final String KEY_TEST_MODE_ENABLE = "KEY_TEST_MODE_ENABLE";
    public static final String KEY_GCM_TOKEN = "KEY_GCM_TOKEN";
    public static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    public static final String KEY_IS_USER_ACTIVE = "KEY_IS_USER_ACTIVE";
    public static final String KEY_LOGIN_FEED = "KEY_LOGIN_FEED";
    public static final String KEY_JUST_TOGGLED_SERVER = "KEY_JUST_TOGGLED_SERVER";
    public static final String KEY_PHRASES_VERSION = "KEY_PHRASES_VERSION";
    public static final String KEY_LAST_CRASH_TIME = "KEY_LAST_CRASH_TIME";
    public static final String KEY_GRID_ITEM_HEIGHT = "KEY_GRID_ITEM_HEIGHT";
    public static final String KEY_USER_REGISTRATION_INFO_FOR_ACTIVATION = "KEY_USER_REGISTRATION_INFO_FOR_ACTIVATION";
    public static final String KEY_ACTIVATION_CODE = "KEY_ACTIVATION_CODE";
    /**
     * The stored key ends in "2" and differs from the constant's name; changing the string would
     * leave previously saved history unread.
     */
    public static final String KEY_LIST_VIEW_HISTORY_MAP = "KEY_LIST_VIEW_HISTORY_MAP2";

    /**
     * Uses the application context, so any Context works, and every method reaches the same file.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getApplicationContext().
                getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * As with SharedPreferences, reading a key with a different type from the one stored throws
     * ClassCastException rather than returning the default.
     */
    public static String get(Context context, String key, String defaultValue) {
        return getSP(context).getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return getSP(context).getBoolean(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return getSP(context).getInt(key, defaultValue);
    }

    public static long get(Context context, String key, long defaultValue) {
        return getSP(context).getLong(key, defaultValue);
    }

    /**
     * commit() writes synchronously on the calling thread; the return value is false if the write
     * failed.
     */
    public static boolean set(Context context, String key, String value) {
        return getSP(context).edit().putString(key, value).commit();
    }

    public static boolean set(Context context, String key, boolean value) {
        return getSP(context).edit().putBoolean(key, value).commit();
    }

    public static boolean set(Context context, String key, int value) {
        return getSP(context).edit().putInt(key, value).commit();
    }

    public static boolean set(Context context, String key, long value) {
        return getSP(context).edit().putLong(key, value).commit();
    }

    /**
     * Returns the raw JSON text stored by setJson; the caller must parse it into its type.
     */
    public static String getJson(Context context, String key, String defaultStringObj) {
        return getSP(context).getString(key, defaultStringObj);
    }

    public static boolean setJson(Context context, String key, Object object) {
        return getSP(context).edit().putString(key, (new Gson()).toJson(object)).commit();
    }

    public static boolean isContainsPref(Context context, String key) {
        return getSP(context).contains(key);
    }

    /**
     * If serialization fails, objectToString gives null, and putString with null removes the key,
     * so a failed save clears any earlier value.
     */
    public static void setSerializableObject(Context context, String key, Serializable object) {
        EASP.set(context, key, EAObjectSerializerHelper.objectToString(object));
    }

    /**
     * Returns null both when the key is absent and when decoding the stored text fails.
     */
    public static Serializable getSerializableObject(Context context, String key) {
        if (EASP.getSP(context).contains(key)) {
            return EAObjectSerializerHelper.stringToObject(EASP.getSP(context).getString(key, ""));
        }
        return null;
    }

    /**
     * Removes every key in this file only; the default preferences read by EANetworkUtil are left
     * untouched.
     */
    public static boolean clear(Context context) {
        return getSP(context).edit().clear().commit();
    }
}
