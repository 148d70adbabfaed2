// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): remembers that it was set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
