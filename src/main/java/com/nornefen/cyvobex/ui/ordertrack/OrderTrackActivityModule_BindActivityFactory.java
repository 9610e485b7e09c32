package com.nornefen.cyvobex.ui.ordertrack;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderTrackActivityModule_BindActivityFactory implements Factory<OrderTrackActivity> {
  @Override
  public OrderTrackActivity get() {
    // No activity is available here, so null is passed. checkNotNullFromProvides throws if
    // bindActivity returns null.
    return bindActivity(null);
  }

  public static OrderTrackActivity bindActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(OrderTrackActivityModule.INSTANCE.bindActivity(activity));
  }
}
