package com.nornefen.cyvobex.model;

/**
 * One cash-on-delivery fee rule; cod_price is text, parsed as a float by the payment screen.
 */
public class ShippingHandlingFeeObject {
    private String cod_price;

    public String getCod_price() {
        return cod_price;
    }
}
