package com.nornefen.cyvobex.ui.celebrity.plp;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the {@link FragmentCelebrityLanding} bound from the given {@link Fragment}.
 */
public final class CelebrityLandingModule_BindFragmentFactory implements
        Factory<FragmentCelebrityLanding> {
    
    public static FragmentCelebrityLanding bindFragment(Fragment fragment) {
        // Throws rather than returning null when the module's bindFragment gives null.
        return Preconditions.checkNotNullFromProvides(CelebrityLandingModule.INSTANCE.bindFragment(fragment));
    }
}
