/*
 * Base for AddNewAddressActivity that injects its dependencies once a context becomes available,
 * by casting the activity to its Hilt component holder and calling the matching injector.
 */
package com.nornefen.cyvobex.ui.address.add;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the {@link AddNewAddressActivity}.
 */
public abstract class Hilt_AddNewAddressActivity extends BaseActivity {
  /**
   * Keeps injection to a single run even if inject is called again.
   */
  private boolean injected = false;

  Hilt_AddNewAddressActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so injection waits for the context.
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
      ((AddNewAddressActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAddNewAddressActivity((AddNewAddressActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
