/*
 * Chained builder contract for the virtual-item bag row: each method sets one value on the model
 * and returns the builder.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import android.content.Context;

import com.nornefen.cyvobex.model.cartplus.VirtualItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface VirtuaItemBagViewBindingEpoxyHolderBuilder {
  /**
   * Declares only the string-key id overload; the model class below adds the other id forms.
   */
  VirtuaItemBagViewBindingEpoxyHolderBuilder id(CharSequence key);

  VirtuaItemBagViewBindingEpoxyHolderBuilder items(VirtualItem items);

  VirtuaItemBagViewBindingEpoxyHolderBuilder imageLoader(ImageLoader imageLoader);

  VirtuaItemBagViewBindingEpoxyHolderBuilder context(Context context);

  VirtuaItemBagViewBindingEpoxyHolderBuilder options(DisplayImageOptions options);

  VirtuaItemBagViewBindingEpoxyHolderBuilder selectedPaymentMethod(String selectedPaymentMethod);

  VirtuaItemBagViewBindingEpoxyHolderBuilder isCartScreen(boolean isCartScreen);
}
