/*
 * Single static helper that gives an existing FragmentFreeGiftPLP its presenter through the
 * setter.
 */
package com.nornefen.cyvobex.ui.freegift.plp;

public final class FragmentFreeGiftPLP_MembersInjector {
  public static void injectSetPresenter$app_release(FragmentFreeGiftPLP instance,
      FragmentFreeGiftPLPPresenter setPresenter) {
    instance.setPresenter$app_release(setPresenter);
  }
}
