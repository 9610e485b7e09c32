/*
 * Writes the supplied PaymentPresenterNew straight into the activity's presenter field.
 */
package com.nornefen.cyvobex.ui.paymentnew;

public final class PaymentActivityNew_MembersInjector {
  public static void injectPresenter(PaymentActivityNew instance, PaymentPresenterNew presenter) {
    instance.presenter = presenter;
  }
}
