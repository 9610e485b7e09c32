/*
 * Assigns a given HomePresenter to the presenter field of a HomeActivity.
 */
package com.nornefen.cyvobex.ui.home;

public final class HomeActivity_MembersInjector {
  public static void injectPresenter(HomeActivity instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
