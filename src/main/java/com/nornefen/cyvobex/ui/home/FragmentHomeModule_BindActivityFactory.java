/*
 * Supplies a FragmentHome for injection. get takes the Fragment from fragmentProvider and passes
 * it to FragmentHomeModule.INSTANCE.bindActivity. Preconditions.checkNotNullFromProvides turns a
 * null result into an exception. The static bindActivity performs the same conversion without
 * needing a factory instance.
 */
package com.nornefen.cyvobex.ui.home;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentHomeModule_BindActivityFactory implements Factory<FragmentHome> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentHomeModule_BindActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentHome get() {
    // Asks the provider anew on each call, so nothing is cached here.
    return bindActivity(fragmentProvider.get());
  }

  public static FragmentHome bindActivity(Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(FragmentHomeModule.INSTANCE.bindActivity(fragment));
  }
}
