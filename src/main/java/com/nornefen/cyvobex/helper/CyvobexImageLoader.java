package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

/**
 * One entry point for loading images into views. Each call names the library that does the work:
 * ImageLoaderLibrary.GLIDE loads with Glide, anything else with Picasso. A null view or context
 * loads nothing.
 */
public class CyvobexImageLoader {

    @Inject
    public CyvobexImageLoader() {
    }

    private static boolean isGlide(String library) {
        return ImageLoaderLibrary.GLIDE.equals(library);
    }

    /**
     * Picasso rejects an empty path, so an empty url is loaded as null, which only clears the view.
     */
    private static RequestCreator picasso(String url) {
        return Picasso.get().load(TextUtils.isEmpty(url) ? null : url);
    }

    private static RequestCreator picassoNoMemoryCache(RequestCreator request) {
        return request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
    }

    /**
     * Loads the url without reading or filling the memory cache; the disk cache is still used.
     */
    public void loadSkipMemoryCache(ImageView imageView, Context context, String library, String url) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(url).skipMemoryCache(true).into(imageView);
        } else {
            picassoNoMemoryCache(picasso(url)).into(imageView);
        }
    }

    /**
     * Same as loadSkipMemoryCache, for a drawable resource.
     */
    public void loadSkipMemoryCacheDrawable(ImageView imageView, Context context, String library, int drawableRes) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(drawableRes).skipMemoryCache(true).into(imageView);
        } else {
            picassoNoMemoryCache(Picasso.get().load(drawableRes)).into(imageView);
        }
    }

    /**
     * Loads the url with its corners rounded by radius pixels, bypassing the memory cache.
     */
    public void loadSkipMemoryCachebyTransformation(ImageView imageView, Context context, String library, String url, int radius) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(url).skipMemoryCache(true).transform(new RoundedCorners(Math.max(radius, 1))).into(imageView);
        } else {
            picassoNoMemoryCache(picasso(url)).transform(new RoundedCornersTransformation(radius, 0)).into(imageView);
        }
    }

    /**
     * Same as loadSkipMemoryCachebyTransformation, for a drawable resource.
     */
    public void loadSkipMemoryCacheDrawableByTransformation(ImageView imageView, Context context, String library, int drawableRes, int radius) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(drawableRes).skipMemoryCache(true).transform(new RoundedCorners(Math.max(radius, 1))).into(imageView);
        } else {
            picassoNoMemoryCache(Picasso.get().load(drawableRes)).transform(new RoundedCornersTransformation(radius, 0)).into(imageView);
        }
    }

    /**
     * Loads the url bypassing the memory cache, showing placeholderRes while loading and errorRes
     * when the load fails.
     */
    public void loadSkipMemoryWithError(ImageView imageView, Context context, String library, String url, int placeholderRes, int errorRes) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(url).skipMemoryCache(true).placeholder(placeholderRes).error(errorRes).into(imageView);
        } else {
            picassoNoMemoryCache(picasso(url)).placeholder(placeholderRes).error(errorRes).into(imageView);
        }
    }

    /**
     * Loads the url and keeps it in the memory cache, so showing it again is immediate.
     */
    public void loadWithMemoryCache(ImageView imageView, Context context, String library, String url) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(url).into(imageView);
        } else {
            picasso(url).into(imageView);
        }
    }

    /**
     * Loads the url scaled to fill the view and cropped to it.
     */
    public void loadwithoption(ImageView imageView, Context context, String library, String url) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        } else {
            picasso(url).fit().centerCrop().into(imageView);
        }
    }

    /**
     * Loads the full-size bitmap, not one scaled down to the view, so a zoomable view stays sharp.
     */
    public void loadImageBitMapProductZoom(ImageView imageView, Context context, String library, String url) {
        if (imageView == null || context == null) return;
        if (isGlide(library)) {
            Glide.with(context).asBitmap().load(url).override(Target.SIZE_ORIGINAL).into(imageView);
        } else {
            picasso(url).into(imageView);
        }
    }
}
