/*
 * Supplies UserProfileSharedPreferences objects through the dagger Factory interface: create()
 * returns one lazily held shared factory, and get() and newInstance() construct a new,
 * argument-free preferences object on each call.
 */
package com.nornefen.cyvobex.helper;

import dagger.internal.Factory;

public final class UserProfileSharedPreferences_Factory implements Factory<UserProfileSharedPreferences> {
  @Override
  public UserProfileSharedPreferences get() {
    return newInstance();
  }

  public static UserProfileSharedPreferences_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserProfileSharedPreferences newInstance() {
    return new UserProfileSharedPreferences();
  }

  private static final class InstanceHolder {
    private static final UserProfileSharedPreferences_Factory INSTANCE = new UserProfileSharedPreferences_Factory();
  }
}
