/*
 * Declares the entry point that Hilt_GlobalDeliveryActivity calls to fill the activity's @Inject
 * fields.
 */
package com.nornefen.cyvobex.ui.globaldelivery;

public interface GlobalDeliveryActivity_GeneratedInjector {
  void injectGlobalDeliveryActivity(GlobalDeliveryActivity globalDeliveryActivity);
}
