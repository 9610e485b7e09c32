/*
 * Declares chained setters for a gift card row model: a callback taking an Integer and a
 * GiftPromotion, a selected-gifts string, the promotion itself, and a text key as the id, each
 * returning the builder.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import com.nornefen.cyvobex.model.cartplus.GiftPromotion;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface MultipleGiftCardViewBindingEpoxyHolderBuilder {
  MultipleGiftCardViewBindingEpoxyHolderBuilder listener(
      Function2<? super Integer, ? super GiftPromotion, Unit> listener);

  MultipleGiftCardViewBindingEpoxyHolderBuilder selectedGifts(String selectedGifts);

  MultipleGiftCardViewBindingEpoxyHolderBuilder giftPromotion(GiftPromotion giftPromotion);

  MultipleGiftCardViewBindingEpoxyHolderBuilder id(CharSequence key);
}
