/*
 * Supplies the AnalyticsClient to the Dagger graph: get resolves a Context from its provider and
 * hands it to the module singleton.
 */
package com.nornefen.cyvobex.di.module;

import android.content.Context;

import com.cyvobex.analytics.AnalyticsClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BtqAnalyticsModule_ProvideAnalyticsClientFactory implements Factory<AnalyticsClient> {
  private final Provider<Context> contextProvider;

  public BtqAnalyticsModule_ProvideAnalyticsClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsClient get() {
    return provideAnalyticsClient(contextProvider.get());
  }

  public static AnalyticsClient provideAnalyticsClient(Context context) {
    // The static form lets callers pass a Context directly; both routes reject a null client from
    // the module.
    return Preconditions.checkNotNullFromProvides(BtqAnalyticsModule.INSTANCE.provideAnalyticsClient(context));
  }
}
