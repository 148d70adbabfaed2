/*
 * Lazily creates one shared instance that wraps a SharedPreferences file opened privately from
 * EmiratesAuction.appContext. Each setter writes a single key with apply(), so reads see the new
 * value at once while the disk write finishes later.
 */
package com.ea.emiratesauction.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.modal.SharedPrefConsts;

/**
 * Reads and writes the app's own preferences file (SharedPrefConsts.PREFS_NAME). Missing keys read
 * as false, 0 or "".
 */
public class SharedPrefManager {

    private static SharedPrefManager instance;
    private final SharedPreferences mPref;

    private SharedPrefManager(Context context) {
        mPref = context.getSharedPreferences(SharedPrefConsts.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls cannot build two instances; appContext must already be
     * set before the first call.
     */
    public static synchronized SharedPrefManager getInstance() {
        if (instance == null) {
            instance = new SharedPrefManager(EmiratesAuction.appContext);
        }
        return instance;
    }

    public void setSharedData(String key, String value) {
        // apply() returns at once and reports no result, unlike commit().
        mPref.edit().putString(key, value).apply();
    }

    public void setSharedData(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setSharedData(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public String getSharedDataString(String key) {
        // The SharedPreferences getters throw ClassCastException when the key was stored under a
        // different type.
        return mPref.getString(key, "");
    }

    public boolean getSharedDataBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public int getSharedDataInt(String key) {
        return mPref.getInt(key, 0);
    }
}
