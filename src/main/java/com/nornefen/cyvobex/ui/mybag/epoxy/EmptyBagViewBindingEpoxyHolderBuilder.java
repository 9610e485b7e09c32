/*
 * Chainable setters for the empty-bag row model: a callback that takes an Integer and a String,
 * the cart validations to show, and a CharSequence id.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import com.nornefen.cyvobex.model.cartplus.CartValidations;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface EmptyBagViewBindingEpoxyHolderBuilder {

  EmptyBagViewBindingEpoxyHolderBuilder listener(
      Function2<? super Integer, ? super String, Unit> listener);

  EmptyBagViewBindingEpoxyHolderBuilder cartValidations(CartValidations cartValidations);

  EmptyBagViewBindingEpoxyHolderBuilder id(CharSequence key);
}
