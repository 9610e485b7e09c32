package com.nornefen.cyvobex.model.orderrevert;

/**
 * Asks the server to revert an order whose payment did not complete.
 */
public class OrderRevertRequest {
    private String customer;
    private String order;

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
