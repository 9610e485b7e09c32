/*
 * Dagger factory that yields the free-gift PDP fragment. It takes the current Fragment from its
 * provider and passes it to FragmentFreeGifPDPModule.INSTANCE.bindActivity.
 */
package com.nornefen.cyvobex.ui.freegift.pdp;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentFreeGifPDPModule_BindActivityFactory implements Factory<FragmentFreeGiftPDP> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentFreeGifPDPModule_BindActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentFreeGiftPDP get() {
    return bindActivity(fragmentProvider.get());
  }

  public static FragmentFreeGiftPDP bindActivity(Fragment fragment) {
    // checkNotNullFromProvides throws if the module returns null, so injection fails here rather
    // than later at first use.
    return Preconditions.checkNotNullFromProvides(FragmentFreeGifPDPModule.INSTANCE.bindActivity(fragment));
  }
}
