/*
 * Dagger Factory that turns the Fragment from its provider into a FragmentBrandListing via
 * FragmentBrandListingModule.bindFragment.
 */
package com.nornefen.cyvobex.ui.brandlisting;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentBrandListingModule_BindFragmentFactory implements Factory<FragmentBrandListing> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentBrandListingModule_BindFragmentFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentBrandListing get() {
    // A Fragment is fetched from the provider on each get call; nothing is cached here.
    return bindFragment(fragmentProvider.get());
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if bindFragment returns null, so null
   * never reaches the dependency graph.
   */
  public static FragmentBrandListing bindFragment(Fragment input) {
    return Preconditions.checkNotNullFromProvides(FragmentBrandListingModule.INSTANCE.bindFragment(input));
  }
}
