/*
 * Declares a chained builder for a search product model: each method sets one input, such as the
 * product, the image loader, list metadata, a wishlist string list, preferences or analytics, and
 * returns the builder so the next setting can follow.
 */
package com.nornefen.cyvobex.fragment.searchplp.model;

import android.content.Context;
import android.view.View;

import com.nornefen.cyvobex.fragment.searchplp.SearchProductController;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import java.util.List;

public interface SearchProductModelBuilder {
  /**
   * The id is taken as a CharSequence, and like every setter here it returns the builder for
   * chaining.
   */
  SearchProductModelBuilder id(CharSequence charSequence);

  SearchProductModelBuilder brandProduct(BrandProduct brandProduct);

  SearchProductModelBuilder cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader);

  /**
   * Uses the controller's nested SearchProductListener type, so built models report to that
   * controller's callbacks.
   */
  SearchProductModelBuilder listnerWish(SearchProductController.SearchProductListener listnerWish);

  SearchProductModelBuilder context(Context context);

  SearchProductModelBuilder bag(MyBag bag);

  /**
   * indexData is the only int input; the six setters after it, through pushGender, take strings.
   */
  SearchProductModelBuilder indexData(int indexData);

  SearchProductModelBuilder listName(String listName);

  SearchProductModelBuilder listId(String listId);

  SearchProductModelBuilder listOwner(String listOwner);

  SearchProductModelBuilder itemList(String itemList);

  SearchProductModelBuilder storeValue(String storeValue);

  SearchProductModelBuilder pushGender(String pushGender);

  /**
   * The wishlist entries are passed as a list of strings.
   */
  SearchProductModelBuilder wishlistitems(List<String> wishlistitems);

  SearchProductModelBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);

  SearchProductModelBuilder analyticsHandler(AnalyticsHandler analyticsHandler);

  /**
   * The click listener is a plain View.OnClickListener, separate from listnerWish.
   */
  SearchProductModelBuilder clickListener(View.OnClickListener clickListener);
}
