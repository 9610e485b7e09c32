/*
 * Chainable setters for FreeGiftCardViewBindingEpoxyHolder models: the cart validations to bind
 * and a CharSequence id.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import com.nornefen.cyvobex.model.cartplus.CartValidations;

public interface FreeGiftCardViewBindingEpoxyHolderBuilder {

  FreeGiftCardViewBindingEpoxyHolderBuilder cartValidations(CartValidations cartValidations);

  FreeGiftCardViewBindingEpoxyHolderBuilder id(CharSequence key);
}
