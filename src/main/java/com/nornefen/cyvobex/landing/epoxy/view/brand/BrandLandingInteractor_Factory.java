/*
 * Dagger factory that returns a new BrandLandingInteractor on every get(), since the interactor
 * has no dependencies to supply.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrandLandingInteractor_Factory implements Factory<BrandLandingInteractor> {
  @Override
  public BrandLandingInteractor get() {
    return newInstance();
  }

  public static BrandLandingInteractor newInstance() {
    return new BrandLandingInteractor();
  }
}
