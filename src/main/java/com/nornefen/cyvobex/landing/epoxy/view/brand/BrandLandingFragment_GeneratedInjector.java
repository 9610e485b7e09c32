/*
 * Declares the method a Dagger component implements to inject a BrandLandingFragment's members.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand;

public interface BrandLandingFragment_GeneratedInjector {
  void injectBrandLandingFragment(BrandLandingFragment brandLandingFragment);
}
