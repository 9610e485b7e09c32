/*
 * Static helpers that hand each of four analytics collaborators (Firebase, Adjust, Insider and the
 * in-house SDK) to an already built AnalyticsHandler through its setters. They act on an existing
 * instance, so the handler must be constructed first, for example by the factory's newInstance,
 * before these are called.
 */
package com.nornefen.cyvobex.reporting;

import com.nornefen.cyvobex.reporting.btqanalyticssdk.BtqAnalytics;
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics;

public final class AnalyticsHandler_MembersInjector {
  public static void injectSetFirebaseBTQAnalytics(AnalyticsHandler instance,
      FirebaseBTQAnalytics firebaseBTQAnalytics) {
    instance.setFirebaseBTQAnalytics(firebaseBTQAnalytics);
  }

  public static void injectSetAdjustAnalytics(AnalyticsHandler instance,
      AdjustAnalytics adjustAnalytics) {
    instance.setAdjustAnalytics(adjustAnalytics);
  }

  public static void injectSetInsiderAnalytics(AnalyticsHandler instance,
      InsiderAnalytics insiderAnalytics) {
    instance.setInsiderAnalytics(insiderAnalytics);
  }

  public static void injectSetBtqAnalytics(AnalyticsHandler instance, BtqAnalytics btqAnalytics) {
    instance.setBtqAnalytics(btqAnalytics);
  }
}
