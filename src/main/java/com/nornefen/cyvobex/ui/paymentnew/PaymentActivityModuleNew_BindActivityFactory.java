package com.nornefen.cyvobex.ui.paymentnew;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentActivityModuleNew_BindActivityFactory implements Factory<PaymentActivityNew> {
  @Override
  public PaymentActivityNew get() {
    // No activity is available here, so null is passed. checkNotNullFromProvides throws if
    // bindActivity returns null.
    return bindActivity(null);
  }

  public static PaymentActivityNew bindActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(PaymentActivityModuleNew.INSTANCE.bindActivity(activity));
  }
}
