/*
 * Supplies the GlobalDeliveryActivity for injection by passing the Activity from its provider to
 * GlobalDeliveryActivityModule.INSTANCE.bindActivity. checkNotNullFromProvides makes a null result
 * throw instead of being injected, and get() asks the provider again on each call.
 */
package com.nornefen.cyvobex.ui.globaldelivery;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalDeliveryActivityModule_BindActivityFactory implements Factory<GlobalDeliveryActivity> {
  private final Provider<Activity> activityProvider;

  public GlobalDeliveryActivityModule_BindActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public GlobalDeliveryActivity get() {
    return bindActivity(activityProvider.get());
  }

  public static GlobalDeliveryActivity bindActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(GlobalDeliveryActivityModule.INSTANCE.bindActivity(activity));
  }
}
