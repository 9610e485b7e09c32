package com.nornefen.cyvobex.reporting;

import android.app.Activity;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app hands to the Firebase Analytics and Adjust SDKs, kept at the calls it makes (neither SDK can reach
 * its server here). Tests that read them name both shadows in @Config(shadows = ...).
 */
public final class Trackers {
    /** Firebase events in the order logged: the event name and its parameters. */
    public static final List<Bundle> firebase = new ArrayList<>();
    /** Screen names in the order reported to Firebase. */
    public static final List<String> screens = new ArrayList<>();
    /** Adjust events in the order tracked. */
    public static final List<AdjustEvent> adjust = new ArrayList<>();

    private Trackers() {
    }

    /** The Firebase events named [name]. */
    public static List<Bundle> firebase(String name) {
        List<Bundle> out = new ArrayList<>();
        for (Bundle b : firebase) if (name.equals(b.getString("event"))) out.add(b);
        return out;
    }

    @Implements(FirebaseAnalytics.class)
    public static class FirebaseCalls {
        @Implementation
        public void logEvent(String name, Bundle params) {
            Bundle event = params == null ? new Bundle() : new Bundle(params);
            event.putString("event", name);
            firebase.add(event);
        }

        @Implementation
        public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
            screens.add(screenName);
        }
    }

    @Implements(Adjust.class)
    public static class AdjustCalls {
        @Implementation
        public static void trackEvent(AdjustEvent event) {
            adjust.add(event);
        }
    }
}
