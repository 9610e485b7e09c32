/*
 * Dagger members injector for BranchDynamicLinkCreationClass: it holds a provider of
 * AnalyticsHandler, and for each instance passed to injectMembers it asks the provider for a
 * handler and writes it into the instance's analyticsHandler field. The static
 * injectAnalyticsHandler sets that field directly from a handler already in hand.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BranchDynamicLinkCreationClass_MembersInjector implements MembersInjector<BranchDynamicLinkCreationClass> {
  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  public BranchDynamicLinkCreationClass_MembersInjector(
      Provider<AnalyticsHandler> analyticsHandlerProvider) {
    this.analyticsHandlerProvider = analyticsHandlerProvider;
  }

  public static MembersInjector<BranchDynamicLinkCreationClass> create(
      Provider<AnalyticsHandler> analyticsHandlerProvider) {
    return new BranchDynamicLinkCreationClass_MembersInjector(analyticsHandlerProvider);
  }

  @Override
  public void injectMembers(BranchDynamicLinkCreationClass instance) {
    injectAnalyticsHandler(instance, analyticsHandlerProvider.get());
  }

  public static void injectAnalyticsHandler(BranchDynamicLinkCreationClass instance,
      AnalyticsHandler analyticsHandler) {
    instance.analyticsHandler = analyticsHandler;
  }
}
