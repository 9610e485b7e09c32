/*
 * Injector contract that supplies dependencies to a FragmentFreeGiftPLP instance.
 */
package com.nornefen.cyvobex.ui.freegift.plp;

public interface FragmentFreeGiftPLP_GeneratedInjector {
  void injectFragmentFreeGiftPLP(FragmentFreeGiftPLP fragmentFreeGiftPLP);
}
