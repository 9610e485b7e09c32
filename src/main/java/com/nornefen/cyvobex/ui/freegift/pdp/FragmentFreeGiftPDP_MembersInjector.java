/*
 * Static helpers that write a presenter and an image loader into an existing FragmentFreeGiftPDP
 * through its setters. Each call sets one dependency and returns nothing.
 */
package com.nornefen.cyvobex.ui.freegift.pdp;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;

public final class FragmentFreeGiftPDP_MembersInjector {
  public static void injectSetPresenter$app_release(FragmentFreeGiftPDP instance,
      FragmentFreeGifPDPPresenter setPresenter) {
    instance.setPresenter$app_release(setPresenter);
  }

  public static void injectSetCyvobexImageLoader(FragmentFreeGiftPDP instance,
      CyvobexImageLoader cyvobexImageLoader) {
    instance.setCyvobexImageLoader(cyvobexImageLoader);
  }
}
