/*
 * Declares the chained setters a controller uses to fill one product-grid row model before adding
 * it. Each call stores one value and returns the builder, so calls chain, as in
 * brandProduct(p).indexData(0).id("p1"). Of the keying methods, only id(CharSequence) is offered
 * here. TvProductsModel_ implements every method.
 */
package com.nornefen.cyvobex.ui.tv.plp.model;

import android.content.Context;
import android.view.View;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.ui.tv.plp.TvPLPController;

public interface TvProductsModelBuilder {
    TvProductsModelBuilder brandProduct(BrandProduct brandProduct);

    TvProductsModelBuilder context(Context context);

    TvProductsModelBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);

    TvProductsModelBuilder clickListener(View.OnClickListener clickListener);

    TvProductsModelBuilder mOnItemClickListener(TvPLPController.TvPLPListener mOnItemClickListener);

    TvProductsModelBuilder bag(MyBag bag);

    /**
     * Position of the product in the list. TvProductsModel_ returns it to 0 on reset.
     */
    TvProductsModelBuilder indexData(int indexData);

    TvProductsModelBuilder cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader);

    TvProductsModelBuilder itemList(String itemList);

    TvProductsModelBuilder listOwner(String listOwner);

    TvProductsModelBuilder analyticsHandler(AnalyticsHandler analyticsHandler);

    TvProductsModelBuilder pushGender(String pushGender);

    TvProductsModelBuilder storeValue(String storeValue);

    TvProductsModelBuilder listName(String listName);

    TvProductsModelBuilder listId(String listId);

    /**
     * Epoxy uses this key to tell rows apart when the list is rebuilt.
     */
    TvProductsModelBuilder id(CharSequence id);
}
