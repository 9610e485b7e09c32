/*
 * Base for HomeActivity that runs dependency injection once a Context is available. The
 * constructor registers a listener that calls inject. inject casts this to
 * GeneratedComponentManagerHolder, takes its component as a HomeActivity_GeneratedInjector, and
 * injects this as a HomeActivity. A flag makes sure the injection happens only once.
 */
package com.nornefen.cyvobex.ui.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_HomeActivity extends BaseActivity {

    /**
     * Set on the first inject call. Later calls, from the listener or from a subclass, find it
     * true and do nothing.
     */
    private boolean injected = false;

    Hilt_HomeActivity() {
        // The listener is registered in the constructor, before any Context is available, so the
        // callback is in place when the activity gets its context.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                }
        );
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so a call to inject from inside the
            // injection returns without injecting again.
            injected = true;
            ((HomeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent())
                    .injectHomeActivity((HomeActivity) UnsafeCasts.<Object>unsafeCast(this));
        }
    }
}
