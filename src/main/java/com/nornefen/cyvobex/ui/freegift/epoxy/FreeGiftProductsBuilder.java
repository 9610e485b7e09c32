/*
 * Declares setters for one free-gift product item that each return the builder, so calls can be
 * chained. Together they supply the context, image loader, product, click listener, selected
 * quantity and selection state.
 */
package com.nornefen.cyvobex.ui.freegift.epoxy;

import android.content.Context;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.ui.freegift.plp.FreeGiftItemListener;

public interface FreeGiftProductsBuilder {

    FreeGiftProductsBuilder id(CharSequence id);

    FreeGiftProductsBuilder ctx(Context ctx);

    FreeGiftProductsBuilder imageLoader(CyvobexImageLoader imageLoader);

    FreeGiftProductsBuilder brandProduct(BrandProduct brandProduct);

    FreeGiftProductsBuilder mOnItemClickListener(FreeGiftItemListener mOnItemClickListener);

    FreeGiftProductsBuilder selectedQuantity(String selectedQuantity);

    FreeGiftProductsBuilder selctionDone(Boolean selctionDone);

}
