/*
 * Fluent setter contract for the payment cart item Epoxy model, taking an Items value, a Universal
 * Image Loader instance and its display options; each setter returns the builder so calls chain.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy;

import com.nornefen.cyvobex.ui.paymentnew.model.Items;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A builder interface to set parameters in a subclass of {@link PaymentCartItemViewBindingEpoxyHolder}
 */
public interface PaymentCartItemViewBindingEpoxyHolderBuilder {
  PaymentCartItemViewBindingEpoxyHolderBuilder id(CharSequence id);

  PaymentCartItemViewBindingEpoxyHolderBuilder items(Items itemsValue);

  PaymentCartItemViewBindingEpoxyHolderBuilder imageLoader(ImageLoader imageLoaderValue);

  PaymentCartItemViewBindingEpoxyHolderBuilder options(DisplayImageOptions optionsValue);
}
