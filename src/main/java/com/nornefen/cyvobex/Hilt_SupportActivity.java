/*
 * A base activity whose constructor registers a listener that performs Hilt member injection. The
 * injected flag makes that injection run at most once, even when inject is called again later.
 */
package com.nornefen.cyvobex;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class that injects the activity once its context becomes available.
 */
public abstract class Hilt_SupportActivity extends BaseActivity {
  Hilt_SupportActivity() {
    _initHiltInternal();
  }

  private boolean injected = false;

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
    // The flag is set before the component call, so a second or re-entrant call does nothing. The
    // activity is cast to the generated component holder, and its injector receives this activity.
    if (!injected) {
      injected = true;
      ((SupportActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSupportActivity(UnsafeCasts.<SupportActivity>unsafeCast(this));
    }
  }
}
