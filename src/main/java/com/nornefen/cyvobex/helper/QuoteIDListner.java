/*
 * Callback that receives a success flag, a message and the fetched QouteIdResponseObject.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.model.QouteIdResponseObject;

public interface QuoteIDListner {
    void paymentOptionsFetched(Boolean isSuccess, String objectMessage, QouteIdResponseObject amountResponse);
}
