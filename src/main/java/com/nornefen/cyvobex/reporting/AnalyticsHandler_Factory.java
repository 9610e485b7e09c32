/*
 * Dagger factory that supplies AnalyticsHandler; each get call builds a new object with a
 * no-argument constructor.
 */
package com.nornefen.cyvobex.reporting;

import dagger.internal.Factory;

public final class AnalyticsHandler_Factory
    implements Factory<AnalyticsHandler>
{
  @Override
  public AnalyticsHandler get() {
    return newInstance();
  }

  public static AnalyticsHandler newInstance() {
    return new AnalyticsHandler();
  }
}
