/*
 * Injects the presenter by passing it to the fragment's presenter setter.
 */
package com.nornefen.cyvobex.ui.mybag;

public final class MyBagFragmentNew_MembersInjector {
  public static void injectSetPresenter$app_release(MyBagFragmentNew instance, MyBagFragmentNewPresenter presenter) {
    instance.setPresenter$app_release(presenter);
  }
}
