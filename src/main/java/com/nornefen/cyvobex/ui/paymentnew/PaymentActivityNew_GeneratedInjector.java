/*
 * Contract that inject() casts the generated component to, so it can populate a
 * PaymentActivityNew.
 */
package com.nornefen.cyvobex.ui.paymentnew;

public interface PaymentActivityNew_GeneratedInjector {
  void injectPaymentActivityNew(PaymentActivityNew paymentActivityNew);
}
