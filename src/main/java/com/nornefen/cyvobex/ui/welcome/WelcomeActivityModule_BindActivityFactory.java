/*
 * Supplies WelcomeActivity to Dagger: each get() takes the Activity from the injected provider and
 * passes it to WelcomeActivityModule's bindActivity, and a null result fails the Preconditions
 * check rather than being returned.
 */
package com.nornefen.cyvobex.ui.welcome;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeActivityModule_BindActivityFactory implements Factory<WelcomeActivity> {
  private final Provider<Activity> activityProvider;

  public WelcomeActivityModule_BindActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public WelcomeActivity get() {
    return bindActivity(activityProvider.get());
  }

  public static WelcomeActivity bindActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(WelcomeActivityModule.INSTANCE.bindActivity(activity));
  }
}
