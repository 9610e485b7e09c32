/*
 * Injector contract with one method that fills BaseActivity's injected members.
 */
package com.nornefen.cyvobex.ui.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
