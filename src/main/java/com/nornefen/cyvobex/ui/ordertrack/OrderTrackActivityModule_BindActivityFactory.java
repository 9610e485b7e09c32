/*
 * Dagger factory that yields an OrderTrackActivity by handing the provided Activity to
 * OrderTrackActivityModule.bindActivity; get reads the provider on each call and delegates to the
 * static bindActivity.
 */
package com.nornefen.cyvobex.ui.ordertrack;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderTrackActivityModule_BindActivityFactory implements Factory<OrderTrackActivity> {
  private final Provider<Activity> activityProvider;

  public OrderTrackActivityModule_BindActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderTrackActivity get() {
    // Passes the Activity from the provider. checkNotNullFromProvides throws if
    // bindActivity returns null.
    return bindActivity(activityProvider.get());
  }

  public static OrderTrackActivity bindActivity(Activity activity) {
    // A null result from the module method becomes an exception here, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(OrderTrackActivityModule.INSTANCE.bindActivity(activity));
  }
}
