/*
 * Sits between BaseActivity and GlobalDeliveryActivity and injects the activity's dependencies
 * once a context is available. The constructor registers a listener whose callback calls inject().
 * inject() casts this to a component holder and hands the activity to its
 * GlobalDeliveryActivity_GeneratedInjector.
 */
package com.nornefen.cyvobex.ui.globaldelivery;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_GlobalDeliveryActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_GlobalDeliveryActivity() {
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
    // The injected flag turns repeat calls, from the listener or elsewhere, into no-ops, so the
    // fields are set only once per instance.
    if (!injected) {
      injected = true;
      ((GlobalDeliveryActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGlobalDeliveryActivity((GlobalDeliveryActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
