/*
 * Supplies a Context to the Dagger graph by taking the Application from its provider and passing
 * it to the module's provideContext.
 */
package com.nornefen.cyvobex.di.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(applicationProvider.get());
  }

  public static Context provideContext(Application application) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // Context.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContext(application));
  }
}
