/*
 * Supplies a MyBagFragmentNew for injection. get() takes a Fragment from the provider and passes
 * it to MyBagFragmentModule.INSTANCE.bindFragment, which must not return null.
 */
package com.nornefen.cyvobex.ui.mybag;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyBagFragmentModule_BindFragmentFactory implements Factory<MyBagFragmentNew> {
  private final Provider<Fragment> fragmentProvider;

  public MyBagFragmentModule_BindFragmentFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MyBagFragmentNew get() {
    return bindFragment(fragmentProvider.get());
  }

  public static MyBagFragmentNew bindFragment(Fragment fragment) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(MyBagFragmentModule.INSTANCE.bindFragment(fragment));
  }
}
