/*
 * Injects dependencies into FreeGiftPLPActivity once its context becomes available. The
 * constructor registers a listener that calls inject, which asks this activity's component for the
 * injector and passes the activity to it.
 */
package com.nornefen.cyvobex.ui.freegift;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.home.HomeActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FreeGiftPLPActivity extends HomeActivity {
  /**
   * Set to true on the first call to inject, so the injector runs at most once.
   */
  private boolean injected = false;

  Hilt_FreeGiftPLPActivity() {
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
    if (!injected) {
      injected = true;
      ((FreeGiftPLPActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent())
          .injectFreeGiftPLPActivity(UnsafeCasts.<FreeGiftPLPActivity>unsafeCast(this));
    }
  }
}
