/*
 * Static helpers that inject a WelcomeActivity by calling its setPresenter, setAnalyticsHandler
 * and setNetworkCall setters with supplied instances; each helper forwards its argument unchanged,
 * with no null check of its own.
 */
package com.nornefen.cyvobex.ui.welcome;

import com.selmera.network.NetworkCall;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public final class WelcomeActivity_MembersInjector {
  public static void injectSetPresenter(WelcomeActivity instance, WelcomePresenter presenter) {
    instance.setPresenter(presenter);
  }

  public static void injectSetAnalyticsHandler(WelcomeActivity instance, AnalyticsHandler analyticsHandler) {
    instance.setAnalyticsHandler(analyticsHandler);
  }

  public static void injectSetNetworkCall(WelcomeActivity instance, NetworkCall networkCall) {
    instance.setNetworkCall(networkCall);
  }
}
