package com.nornefen.cyvobex.di.module;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCleverTapAPIFactory implements Factory<CleverTapAPI> {

    /**
     * checkNotNullFromProvides throws if the module returns null, so callers never receive a null
     * CleverTapAPI.
     */
    public static CleverTapAPI provideCleverTapAPI(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCleverTapAPI(context));
    }
}
