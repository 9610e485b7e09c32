/*
 * Supplies CyvobexImageLoader objects through the dagger Factory interface: create() hands back
 * one shared factory, held lazily by InstanceHolder, while get() and newInstance() construct a new
 * loader on every call.
 */
package com.nornefen.cyvobex.helper;

import dagger.internal.Factory;

public final class CyvobexImageLoader_Factory implements Factory<CyvobexImageLoader> {
  @Override
  public CyvobexImageLoader get() {
    return newInstance();
  }

  public static CyvobexImageLoader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CyvobexImageLoader newInstance() {
    return new CyvobexImageLoader();
  }

  private static final class InstanceHolder {
    private static final CyvobexImageLoader_Factory INSTANCE = new CyvobexImageLoader_Factory();
  }
}
