/*
 * Writes the Firebase analytics instance, the tracker and the context straight into fields of an
 * already built FirebaseBTQAnalytics, so those fields must stay visible within this package.
 */
package com.nornefen.cyvobex.reporting;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseBTQAnalytics_MembersInjector {
  public static void injectMFirebaseAnalytics(FirebaseBTQAnalytics instance,
      FirebaseAnalytics mFirebaseAnalytics) {
    instance.mFirebaseAnalytics = mFirebaseAnalytics;
  }

  public static void injectMTracker(FirebaseBTQAnalytics instance, Tracker mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectContext(FirebaseBTQAnalytics instance, Context context) {
    instance.context = context;
  }
}
