// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (never published to Maven); written from this app's callers.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

/** Why a player could not be initialized. */
public enum YouTubeInitializationResult {
    INVALID_API_KEY;

    /** No failure here is one the user can resolve, so there is never a dialog: answers null. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
