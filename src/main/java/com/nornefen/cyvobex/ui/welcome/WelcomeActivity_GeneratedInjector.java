/*
 * Declares the single hook Dagger calls to inject a WelcomeActivity's members.
 */
package com.nornefen.cyvobex.ui.welcome;

public interface WelcomeActivity_GeneratedInjector {
  void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
