package com.nornefen.cyvobex.soapapi;

import org.simpleframework.xml.Element;

/**
 * The SOAP body: the order-confirmation request.
 */
public class SoapBody {

    @Element(name = "OrderConfirmation")
    private OrderConfirmationRequest request;

    public OrderConfirmationRequest getRequest() {
        return request;
    }

    public void setRequest(OrderConfirmationRequest request) {
        this.request = request;
    }
}
