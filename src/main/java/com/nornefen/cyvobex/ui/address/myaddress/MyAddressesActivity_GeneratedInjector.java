package com.nornefen.cyvobex.ui.address.myaddress;

/**
 * Generated entry point for an activity.
 */
public interface MyAddressesActivity_GeneratedInjector {
  /**
   * Implemented by the component. Injects members into the given activity.
   */
  void injectMyAddressesActivity(MyAddressesActivity myAddressesActivity);
}
