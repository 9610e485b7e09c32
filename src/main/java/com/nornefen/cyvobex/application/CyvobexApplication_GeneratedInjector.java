/*
 * Declares the member-injection method a Dagger component implements for CyvobexApplication.
 */
package com.nornefen.cyvobex.application;

public interface CyvobexApplication_GeneratedInjector {
  void injectCyvobexApplication(CyvobexApplication cyvobexApplication);
}
