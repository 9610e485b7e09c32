/*
 * Order-creation callback. One method carries a CreateOrderResponse with a flag and a message; the
 * other two carry only a flag and a message.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.model.CreateOrderResponse;

public interface CreateOrderListner {
    void orderCreated(Boolean isSuccess, String objectMessage, CreateOrderResponse orderCreateResponse);
    void orderCreatedFailedBag(Boolean isSuccess, String objectMessage);
    void orderCreatedFailedTimeSlot(Boolean isSuccess, String objectMessage);
}
