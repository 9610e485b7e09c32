/*
 * Supplies MyAddressesActivity to Dagger by taking a Fragment from the injected provider on each
 * get call and passing it to the module's bindFragment.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MyAddressesActivityModule_BindFragmentFactory implements Factory<MyAddressesActivity> {
  @Override
  public MyAddressesActivity get() {
    return bindFragment(provideFragmentProvider.get());
  }

  public static MyAddressesActivity bindFragment(Fragment provideFragment) {
    // checkNotNullFromProvides throws if the module returns null, so get never yields null.
    return Preconditions.checkNotNullFromProvides(MyAddressesActivityModule.INSTANCE.bindFragment(provideFragment));
  }

  private final javax.inject.Provider<Fragment> provideFragmentProvider;

  public MyAddressesActivityModule_BindFragmentFactory(
      javax.inject.Provider<Fragment> provideFragmentProvider) {
    this.provideFragmentProvider = provideFragmentProvider;
  }
}
