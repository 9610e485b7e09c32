/*
 * Contract that inject() casts the generated component to, so it can populate an
 * OrderTrackActivity.
 */
package com.nornefen.cyvobex.ui.ordertrack;

public interface OrderTrackActivity_GeneratedInjector {
  void injectOrderTrackActivity(OrderTrackActivity orderTrackActivity);
}
