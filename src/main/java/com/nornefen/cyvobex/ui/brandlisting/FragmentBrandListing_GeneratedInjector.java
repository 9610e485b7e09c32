/*
 * Injector contract with one method that fills FragmentBrandListing's injected members.
 */
package com.nornefen.cyvobex.ui.brandlisting;

public interface FragmentBrandListing_GeneratedInjector {
  void injectFragmentBrandListing(FragmentBrandListing fragmentBrandListing);
}
