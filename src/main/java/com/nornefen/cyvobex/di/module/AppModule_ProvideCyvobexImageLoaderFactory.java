/*
 * Supplies the image loader to the Dagger graph with no inputs; get delegates to the static
 * method, which asks the module singleton and rejects a null result.
 */
package com.nornefen.cyvobex.di.module;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCyvobexImageLoaderFactory implements Factory<CyvobexImageLoader> {
  @Override
  public CyvobexImageLoader get() {
    return provideCyvobexImageLoader();
  }

  public static CyvobexImageLoader provideCyvobexImageLoader() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCyvobexImageLoader());
  }
}
