/*
 * Dagger factory that builds a new FragmentHomeInteractor on every get call, with no dependencies
 * to inject.
 */
package com.nornefen.cyvobex.ui.home;

import dagger.internal.Factory;

public final class FragmentHomeInteractor_Factory implements Factory<FragmentHomeInteractor> {
  @Override
  public FragmentHomeInteractor get() {
    return newInstance();
  }

  public static FragmentHomeInteractor newInstance() {
    return new FragmentHomeInteractor();
  }
}
