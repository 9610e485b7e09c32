/*
 * Declares the method a Dagger component implements to inject a BTQDynamicTag's members.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag;

public interface BTQDynamicTag_GeneratedInjector {
  void injectBTQDynamicTag(BTQDynamicTag bTQDynamicTag);
}
