// Stand-in for the Google Places SDK (com.google.android.libraries.places): not served by any registry here.
package com.google.android.libraries.places.api;

import android.content.Context;

/** Holds the API key; nothing here talks to Google. */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null) {
            throw new NullPointerException("Context and API key must not be null");
        }
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
