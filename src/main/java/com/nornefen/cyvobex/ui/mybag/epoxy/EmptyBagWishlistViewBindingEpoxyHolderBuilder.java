/*
 * Chainable builder that exposes only a CharSequence id for this row.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

public interface EmptyBagWishlistViewBindingEpoxyHolderBuilder {

  EmptyBagWishlistViewBindingEpoxyHolderBuilder id(CharSequence key);
}
