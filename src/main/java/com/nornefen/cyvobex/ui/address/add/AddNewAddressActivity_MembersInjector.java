/*
 * Lets Dagger hand an AddNewAddressPresenter to the activity through its setPresenter method.
 */
package com.nornefen.cyvobex.ui.address.add;

public final class AddNewAddressActivity_MembersInjector {
  public static void injectSetPresenter(AddNewAddressActivity instance,
      AddNewAddressPresenter presenter) {
    instance.setPresenter(presenter);
  }
}
