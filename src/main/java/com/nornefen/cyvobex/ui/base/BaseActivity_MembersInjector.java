/*
 * Static helpers that inject dependencies into a BaseActivity by writing straight to its
 * analyticsHandler and cyvobexImageLoader fields.
 */
package com.nornefen.cyvobex.ui.base;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector {
  // Plain field assignment, so analyticsHandler must stay visible to this package rather than
  // private.
  public static void injectAnalyticsHandler(BaseActivity instance,
      AnalyticsHandler analyticsHandler) {
    instance.analyticsHandler = analyticsHandler;
  }

  // Same as above: cyvobexImageLoader has to stay reachable from this package.
  public static void injectCyvobexImageLoader(BaseActivity instance,
      CyvobexImageLoader cyvobexImageLoader) {
    instance.cyvobexImageLoader = cyvobexImageLoader;
  }
}
