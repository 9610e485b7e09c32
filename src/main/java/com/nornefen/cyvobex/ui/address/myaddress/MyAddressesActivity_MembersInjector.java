/*
 * Lets Dagger assign a MyAddressesPresenter directly to the activity's presenter field.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

public final class MyAddressesActivity_MembersInjector {
  public static void injectPresenter(MyAddressesActivity instance, MyAddressesPresenter presenter) {
    instance.presenter = presenter;
  }
}
