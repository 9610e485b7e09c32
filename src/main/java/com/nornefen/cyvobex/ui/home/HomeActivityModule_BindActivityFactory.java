/*
 * Supplies a HomeActivity for injection. get takes the Activity from activityProvider and passes
 * it to HomeActivityModule.INSTANCE.bindActivity. Preconditions.checkNotNullFromProvides turns a
 * null result into an exception. The static method performs the same conversion for callers that
 * have no factory.
 */
package com.nornefen.cyvobex.ui.home;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_BindActivityFactory implements Factory<HomeActivity> {
  private final Provider<Activity> activityProvider;

  public HomeActivityModule_BindActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeActivity get() {
    // Reads the provider on each call, so each result reflects the Activity it currently returns.
    return bindActivity(activityProvider.get());
  }

  public static HomeActivity bindActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(HomeActivityModule.INSTANCE.bindActivity(activity));
  }
}
