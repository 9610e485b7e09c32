package com.nornefen.cyvobex.ui.address.add;

/**
 * Generated entry point for an activity.
 */
public interface AddNewAddressActivity_GeneratedInjector {
  /**
   * Implemented by the component. Injects members into the given activity.
   */
  void injectAddNewAddressActivity(AddNewAddressActivity addNewAddressActivity);
}
