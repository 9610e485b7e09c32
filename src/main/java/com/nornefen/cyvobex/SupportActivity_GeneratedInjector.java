/*
 * The contract through which a generated component injects dependencies into a SupportActivity.
 */
package com.nornefen.cyvobex;

public interface SupportActivity_GeneratedInjector {
  void injectSupportActivity(SupportActivity supportActivity);
}
