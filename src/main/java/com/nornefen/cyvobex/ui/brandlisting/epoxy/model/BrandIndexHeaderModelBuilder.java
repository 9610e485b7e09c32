package com.nornefen.cyvobex.ui.brandlisting.epoxy.model;

import androidx.annotation.NonNull;

/**
 * A builder interface for generating {@link BrandIndexHeaderModel} instances.
 */
public interface BrandIndexHeaderModelBuilder {
  /**
   * Each setter returns the builder so calls can be chained.
   */
  BrandIndexHeaderModelBuilder id(@NonNull CharSequence id);

  BrandIndexHeaderModelBuilder name(String name);
}
