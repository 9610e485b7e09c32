/*
 * Dagger members injector for BrandCategoryFilterClass: each injectMembers call gets an
 * AnalyticsHandler from the held provider and stores it in the instance's tracker field. create
 * wraps a provider in a new injector, and the static injectAnalyticsHandler sets the field from a
 * handler already in hand.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandCategoryFilterClass_MembersInjector implements MembersInjector<BrandCategoryFilterClass> {
  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  public BrandCategoryFilterClass_MembersInjector(
      Provider<AnalyticsHandler> analyticsHandlerProvider) {
    this.analyticsHandlerProvider = analyticsHandlerProvider;
  }

  public static MembersInjector<BrandCategoryFilterClass> create(
      Provider<AnalyticsHandler> analyticsHandlerProvider) {
    return new BrandCategoryFilterClass_MembersInjector(analyticsHandlerProvider);
  }

  @Override
  public void injectMembers(BrandCategoryFilterClass instance) {
    injectAnalyticsHandler(instance, analyticsHandlerProvider.get());
  }

  public static void injectAnalyticsHandler(BrandCategoryFilterClass instance,
      AnalyticsHandler analyticsHandler) {
    instance.tracker = analyticsHandler;
  }
}
