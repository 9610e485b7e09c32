/*
 * Fluent setter contract for the cart-split header Epoxy model, covering its callback, split data,
 * helpers, context, display strings, split index and id; each method returns the builder so calls
 * can be chained.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy;

import android.content.Context;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A builder interface to set parameters in a subclass of {@link CartSplitHeaderViewBindingEpoxyHolder}
 */
public interface CartSplitHeaderViewBindingEpoxyHolderBuilder {
  /**
   * Takes a Kotlin three-argument function of (Integer, String, Integer) that returns Unit.
   */
  CartSplitHeaderViewBindingEpoxyHolderBuilder listener(
      Function3<? super Integer, ? super String, ? super Integer, Unit> listener);

  CartSplitHeaderViewBindingEpoxyHolderBuilder cartSplitData(CartSplit cartSplitData);

  CartSplitHeaderViewBindingEpoxyHolderBuilder userSharedPreferences(
      UserSharedPreferences userSharedPreferences);

  CartSplitHeaderViewBindingEpoxyHolderBuilder cyvobexImageLoader(
      CyvobexImageLoader cyvobexImageLoader);

  CartSplitHeaderViewBindingEpoxyHolderBuilder ctx(Context ctx);

  CartSplitHeaderViewBindingEpoxyHolderBuilder currencyCode(String currencyCode);

  CartSplitHeaderViewBindingEpoxyHolderBuilder paymentOption(String paymentOption);

  CartSplitHeaderViewBindingEpoxyHolderBuilder tag(String tag);

  /**
   * Boxed Integer, so null is a valid value; the model's reset restores null.
   */
  CartSplitHeaderViewBindingEpoxyHolderBuilder splitIndex(Integer splitIndex);

  /**
   * Only the CharSequence id is declared here; the implementing model also offers numeric and
   * compound id overloads.
   */
  CartSplitHeaderViewBindingEpoxyHolderBuilder id(CharSequence id);
}
