/*
 * Base class for PaymentActivityNew that fills its dependencies once a context first becomes
 * available: the constructor registers a listener, and the listener calls inject, which casts the
 * activity to its component holder and passes it to the generated injector.
 */
package com.nornefen.cyvobex.ui.paymentnew;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PaymentActivityNew extends BaseActivity {
  private boolean injected = false;

  Hilt_PaymentActivityNew() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Once set, the flag makes every later call return early, so fields are injected only once.
    if (injected) {
      return;
    }
    injected = true;
    ((PaymentActivityNew_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPaymentActivityNew(UnsafeCasts.<PaymentActivityNew>unsafeCast(this));
  }
}
