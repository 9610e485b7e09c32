/*
 * Static helpers that pass a CategoryLandingPresenter and an AnalyticsHandler to a BTQDynamicTag
 * through its setter methods. Any logic in those setters therefore runs at injection time.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag;

import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public final class BTQDynamicTag_MembersInjector {
  public static void injectSetPresenter(BTQDynamicTag instance,
      CategoryLandingPresenter setPresenter) {
    instance.setPresenter(setPresenter);
  }

  public static void injectSetAnalyticsHandler(BTQDynamicTag instance,
      AnalyticsHandler setAnalyticsHandler) {
    instance.setAnalyticsHandler(setAnalyticsHandler);
  }
}
