/*
 * Dagger factory that yields a PaymentActivityNew by handing the provided Activity to
 * PaymentActivityModuleNew.bindActivity; get reads the provider on each call and delegates to the
 * static bindActivity.
 */
package com.nornefen.cyvobex.ui.paymentnew;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentActivityModuleNew_BindActivityFactory implements Factory<PaymentActivityNew> {
  private final Provider<Activity> activityProvider;

  public PaymentActivityModuleNew_BindActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public PaymentActivityNew get() {
    // Passes the Activity from the provider. checkNotNullFromProvides throws if
    // bindActivity returns null.
    return bindActivity(activityProvider.get());
  }

  public static PaymentActivityNew bindActivity(Activity activity) {
    // A null result from the module method becomes an exception here, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(PaymentActivityModuleNew.INSTANCE.bindActivity(activity));
  }
}
