/*
 * Gson type token capturing List<PaymentOrderSummary?>? so order summary JSON deserializes into
 * that list.
 */
package com.nornefen.cyvobex.ui.paymentnew

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary

class PaymentOrderSummaryListType internal constructor() : TypeToken<List<PaymentOrderSummary?>?>()
