/*
 * Dagger factory that supplies FirebaseBTQAnalytics; each get call creates a new object through
 * its no-argument constructor.
 */
package com.nornefen.cyvobex.reporting;

import dagger.internal.Factory;

public final class FirebaseBTQAnalytics_Factory
    implements Factory<FirebaseBTQAnalytics>
{
  @Override
  public FirebaseBTQAnalytics get() {
    return newInstance();
  }

  public static FirebaseBTQAnalytics newInstance() {
    return new FirebaseBTQAnalytics();
  }
}
