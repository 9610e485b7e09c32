/*
 * Dagger factory that takes a Fragment from its provider and passes it to
 * CelebrityLandingModule.INSTANCE.bindFragment to obtain the FragmentCelebrityLanding. A null
 * result fails with an exception rather than being injected.
 */
package com.nornefen.cyvobex.ui.celebrity.plp;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the {@link FragmentCelebrityLanding} bound from the given {@link Fragment}.
 */
public final class CelebrityLandingModule_BindFragmentFactory implements
        Factory<FragmentCelebrityLanding> {
    private final Provider<Fragment> fragmentProvider;

    public CelebrityLandingModule_BindFragmentFactory(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public FragmentCelebrityLanding get() {
        return bindFragment(fragmentProvider.get());
    }
    
    /**
     * Static, so it can bind a fragment without a factory instance.
     */
    public static FragmentCelebrityLanding bindFragment(Fragment fragment) {
        return Preconditions.checkNotNullFromProvides(CelebrityLandingModule.INSTANCE.bindFragment(fragment));
    }
}
