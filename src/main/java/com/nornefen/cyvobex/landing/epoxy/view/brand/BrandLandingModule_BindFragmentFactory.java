/*
 * Dagger factory that supplies a BrandLandingFragment by taking a Fragment from its provider and
 * passing it to BrandLandingModule.bindFragment. The result must be non-null, or
 * checkNotNullFromProvides throws.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrandLandingModule_BindFragmentFactory implements Factory<BrandLandingFragment> {
  private final Provider<Fragment> fragmentProvider;

  public BrandLandingModule_BindFragmentFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public BrandLandingFragment get() {
    // A Fragment is fetched from the provider on each get(), so nothing is cached here.
    return bindFragment(fragmentProvider.get());
  }

  public static BrandLandingFragment bindFragment(Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(BrandLandingModule.INSTANCE.bindFragment(fragment));
  }
}
