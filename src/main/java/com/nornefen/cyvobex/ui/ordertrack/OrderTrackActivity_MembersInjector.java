/*
 * Writes the supplied OrderTrackPresenter straight into the activity's presenter field.
 */
package com.nornefen.cyvobex.ui.ordertrack;

public final class OrderTrackActivity_MembersInjector {
  public static void injectPresenter(OrderTrackActivity instance, OrderTrackPresenter presenter) {
    instance.presenter = presenter;
  }
}
