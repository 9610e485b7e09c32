/*
 * Dagger factory returning a fresh HomeInteractor from each get call; newInstance takes no
 * arguments.
 */
package com.nornefen.cyvobex.ui.home;

import dagger.internal.Factory;

public final class HomeInteractor_Factory implements Factory<HomeInteractor> {
  @Override
  public HomeInteractor get() {
    return newInstance();
  }

  public static HomeInteractor newInstance() {
    return new HomeInteractor();
  }
}
