/*
 * Chained setters for a brand grid model, each returning the builder. Besides the name and image
 * URL it takes the brand item, a Context, an image loader with its display options, and a
 * two-argument listener.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.nornefen.cyvobex.model.BrandListingItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A builder interface for generating {@link BrandsGridModel} instances.
 */
public interface BrandsGridModelBuilder {
  BrandsGridModelBuilder id(@NonNull CharSequence id);

  BrandsGridModelBuilder name(String name);

  BrandsGridModelBuilder imgUrl(String imgUrl);

  BrandsGridModelBuilder item(BrandListingItem item);

  BrandsGridModelBuilder ctx(Context ctx);

  BrandsGridModelBuilder imageLoader(ImageLoader imageLoader);

  BrandsGridModelBuilder options(DisplayImageOptions options);

  /**
   * The listener takes an Integer and a String and returns Unit, so a Java lambda passed here must
   * return Unit.INSTANCE.
   */
  BrandsGridModelBuilder listener(
      Function2<? super Integer, ? super String, Unit> listener);
}
