/*
 * Static helpers that write a LandingPresenter and an AnalyticsHandler straight into a
 * BrandLandingFragment's fields. Because the fields are assigned directly rather than through
 * setters, they must be visible from this package.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand;

import com.nornefen.cyvobex.landing.landingpage.LandingPresenter;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public final class BrandLandingFragment_MembersInjector {
  public static void injectPresenter(BrandLandingFragment instance, LandingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsHandler(BrandLandingFragment instance,
      AnalyticsHandler analyticsHandler) {
    instance.analyticsHandler = analyticsHandler;
  }
}
