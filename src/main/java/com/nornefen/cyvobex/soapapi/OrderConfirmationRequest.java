package com.nornefen.cyvobex.soapapi;

import org.simpleframework.xml.Element;

/**
 * Confirms an order from its notification; reason is sent only when one was given.
 */
public class OrderConfirmationRequest {

    @Element(name = "orderNumber")
    private String orderNumber;

    @Element(name = "reason", required = false)
    private String reason;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
