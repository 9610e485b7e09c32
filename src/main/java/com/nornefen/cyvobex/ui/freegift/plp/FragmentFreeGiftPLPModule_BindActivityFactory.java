/*
 * Dagger factory that yields the free-gift PLP fragment. It takes the current Fragment from its
 * provider and passes it to FragmentFreeGiftPLPModule.INSTANCE.bindActivity.
 */
package com.nornefen.cyvobex.ui.freegift.plp;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentFreeGiftPLPModule_BindActivityFactory implements Factory<FragmentFreeGiftPLP> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentFreeGiftPLPModule_BindActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentFreeGiftPLP get() {
    return bindActivity(fragmentProvider.get());
  }

  public static FragmentFreeGiftPLP bindActivity(Fragment fragment) {
    // checkNotNullFromProvides throws if the module returns null, so a missing fragment fails
    // during injection instead of at first use.
    return Preconditions.checkNotNullFromProvides(FragmentFreeGiftPLPModule.INSTANCE.bindActivity(fragment));
  }
}
