/*
 * Chained builder setting a wishlist header's string id and Boolean viewAll flag.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

public interface WishlistHeaderViewBindingEpoxyHolderBuilder {
  WishlistHeaderViewBindingEpoxyHolderBuilder id(CharSequence key);

  WishlistHeaderViewBindingEpoxyHolderBuilder viewAll(Boolean viewall);
}
