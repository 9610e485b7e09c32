/*
 * Dagger Factory that supplies MyAddressesInteractor through its no-argument constructor, building
 * a new instance on every get call.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

import dagger.internal.Factory;

public final class MyAddressesInteractor_Factory implements Factory<MyAddressesInteractor> {
  @Override
  public MyAddressesInteractor get() {
    return newInstance();
  }

  public static MyAddressesInteractor newInstance() {
    return new MyAddressesInteractor();
  }
}
