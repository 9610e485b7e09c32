/*
 * Fluent contract for setting up a TV banner row: an id, a context, an image loader, a
 * CelebrityAdDetailsModelObject, image options and a click callback. Each call returns the builder
 * so the calls can be chained.
 */
package com.nornefen.cyvobex.ui.celebrity.plp;

import android.content.Context;

import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface CelebrityTvBannerModelBuilder {

    CelebrityTvBannerModelBuilder id(CharSequence key);

    CelebrityTvBannerModelBuilder ctx(Context ctx);

    CelebrityTvBannerModelBuilder imageLoader(ImageLoader imageLoader);

    CelebrityTvBannerModelBuilder item(CelebrityAdDetailsModelObject item);

    CelebrityTvBannerModelBuilder options(DisplayImageOptions options);

    /**
     * The callback receives an Integer and a String.
     */
    CelebrityTvBannerModelBuilder listener(Function2<? super Integer, ? super String, Unit> listener);
}
