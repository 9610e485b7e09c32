/*
 * The component implements this interface to fill HomeActivity's injected fields, and
 * Hilt_HomeActivity calls it.
 */
package com.nornefen.cyvobex.ui.home;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
