/*
 * Declares the chained setters used to configure a wishlist product row model; each returns the
 * builder so calls can be strung together, and ProductModelWishlist_ implements them.
 */
package com.nornefen.cyvobex.ui.wishlist.plp.model;

import android.content.Context;
import android.view.View;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

/**
 * Builder interface for the wishlist product model.
 */
public interface ProductModelWishlistBuilder {
  /**
   * Set the IDs for this model
   *
   * @param key Key used to generate ID.
   */
  ProductModelWishlistBuilder id(CharSequence key);

  ProductModelWishlistBuilder cyvobexImageLoader(
      CyvobexImageLoader cyvobexImageLoader);

  ProductModelWishlistBuilder brandProduct(BrandProduct brandProduct);

  ProductModelWishlistBuilder context(Context context);

  ProductModelWishlistBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);

  ProductModelWishlistBuilder userProfileSharedPreferences(
      UserProfileSharedPreferences userProfileSharedPreferences);

  /**
   * ProductModelWishlist_ compares the click listener set here only by whether it is null when it
   * checks equality.
   */
  ProductModelWishlistBuilder clickListener(View.OnClickListener clickListener);

  /**
   * ProductModelWishlist_ stores this through the model's setAnalyticsHandler rather than in a
   * field of its own.
   */
  ProductModelWishlistBuilder analyticsHandler(AnalyticsHandler analyticsHandler);
}
