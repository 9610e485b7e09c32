/*
 * Dagger factory that supplies a CleverTapAPI. get() takes a Context from the injected provider
 * and passes it to AppModule.INSTANCE.provideCleverTapAPI. The static helper wraps the result in
 * checkNotNullFromProvides, so a null from the module throws instead of being injected.
 */
package com.nornefen.cyvobex.di.module;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCleverTapAPIFactory implements Factory<CleverTapAPI> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideCleverTapAPIFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CleverTapAPI get() {
        return provideCleverTapAPI(contextProvider.get());
    }

    public static CleverTapAPI provideCleverTapAPI(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCleverTapAPI(context));
    }
}
