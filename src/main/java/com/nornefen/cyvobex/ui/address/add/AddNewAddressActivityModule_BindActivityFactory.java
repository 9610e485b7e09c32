/*
 * Supplies AddNewAddressActivity to Dagger by taking an Activity from the injected provider on
 * each get call and passing it to the module's bindActivity.
 */
package com.nornefen.cyvobex.ui.address.add;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AddNewAddressActivityModule_BindActivityFactory implements Factory<AddNewAddressActivity> {
  @Override
  public AddNewAddressActivity get() {
    return bindActivity(provideActivityProvider.get());
  }

  public static AddNewAddressActivity bindActivity(Activity provideActivity) {
    // checkNotNullFromProvides throws when the module returns null, so get never hands back a null
    // activity.
    return Preconditions.checkNotNullFromProvides(AddNewAddressActivityModule.INSTANCE.bindActivity(provideActivity));
  }

  private final javax.inject.Provider<Activity> provideActivityProvider;

  public AddNewAddressActivityModule_BindActivityFactory(
      javax.inject.Provider<Activity> provideActivityProvider) {
    this.provideActivityProvider = provideActivityProvider;
  }
}
