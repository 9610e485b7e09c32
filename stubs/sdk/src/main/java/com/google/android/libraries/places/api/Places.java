// Stand-in for the Places SDK's Places (the served places 6.x lacks the widget API this app calls); written from this app's callers.
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

/** Holds the key and locale the app initializes Places with. */
public final class Places {
    private static String apiKey;
    private static Locale locale;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key, Locale keyLocale) {
        if (key == null || key.trim().isEmpty()) throw new IllegalArgumentException("Places API key must not be empty");
        apiKey = key;
        locale = keyLocale;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized Locale getLocale() {
        return locale;
    }
}
