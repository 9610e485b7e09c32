/*
 * Injector contract that supplies dependencies to a FragmentFreeGiftPDP instance.
 */
package com.nornefen.cyvobex.ui.freegift.pdp;

public interface FragmentFreeGiftPDP_GeneratedInjector {
  void injectFragmentFreeGiftPDP(FragmentFreeGiftPDP fragmentFreeGiftPDP);
}
