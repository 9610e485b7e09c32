/*
 * Declares the one method through which a component injects FreeGiftPLPActivity.
 */
package com.nornefen.cyvobex.ui.freegift;

public interface FreeGiftPLPActivity_GeneratedInjector {
  void injectFreeGiftPLPActivity(FreeGiftPLPActivity unusedFreeGiftPLPActivity);
}
