package com.nornefen.cyvobex.helper;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class BTQLogger {

    private static final String TAG = "BTQLogger";

    private BTQLogger() {
    }

    /**
     * Logs the message at debug level; null is logged as "null".
     */
    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
