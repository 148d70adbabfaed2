/*
 * Reads the bundled countries.json asset into a list of Country objects with Gson, and maps a
 * country code to a drawable resource id named after it.
 */
package com.ea.emiratesauction.util;

import android.content.Context;

import com.ea.emiratesauction.modal.Country;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CountryUtils {

    public static List<Country> loadCountries(Context context) {
        try {
            InputStream is = context.getAssets().open("countries.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);

            Gson gson = new Gson();
            Type countryListType = new TypeToken<List<Country>>() {}.getType();
            // The TypeToken keeps the generic List<Country> type, which a plain class literal
            // would lose to erasure.
            return gson.fromJson(json, countryListType);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure is logged and null is returned, so callers must check for
            // null.
            return null;
        }
    }

    public static int getFlagResId(Context context, String countryCode) {
        // For code "AE" this looks up drawable flag_ae; getIdentifier returns 0 when no such
        // drawable exists, and a null code throws.
        return context.getResources().getIdentifier(
                "flag_" + countryCode.toLowerCase(),
                "drawable",
                context.getPackageName()
        );
    }

}
