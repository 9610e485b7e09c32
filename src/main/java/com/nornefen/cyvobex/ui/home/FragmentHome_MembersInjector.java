/*
 * Assigns a given FragmentHomePresenter to the presenter field of a FragmentHome.
 */
package com.nornefen.cyvobex.ui.home;

public final class FragmentHome_MembersInjector {
  public static void injectPresenter(FragmentHome instance,
      FragmentHomePresenter presenter) {
    instance.presenter = presenter;
  }
}
