/*
 * Injects the presenter into a FragmentBrandListing by plain field assignment, so that field must
 * be visible to this package.
 */
package com.nornefen.cyvobex.ui.brandlisting;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentBrandListing_MembersInjector {
  public static void injectPresenter(FragmentBrandListing instance,
      FragmentBrandListingPresenter presenter) {
    instance.presenter = presenter;
  }
}
