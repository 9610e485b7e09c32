/*
 * Supplies an analytics Tracker to the Dagger graph by resolving a Context on each get and passing
 * it to the module method.
 */
package com.nornefen.cyvobex.di.module;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideTrackerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {
    return provideTracker(contextProvider.get());
  }

  public static Tracker provideTracker(Context context) {
    // A null Tracker from the module makes this call throw.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTracker(context));
  }
}
