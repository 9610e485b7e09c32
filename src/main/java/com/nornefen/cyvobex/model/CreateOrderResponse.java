package com.nornefen.cyvobex.model;

import com.nornefen.cyvobex.activity.orderconfirmation.CartSplitOrderPage;

import java.util.ArrayList;

/**
 * Create-order reply. status is "success" when the order exists; a paymentUrl or session_id then
 * leads to the payment page, which ends on successUrl or failUrl. On failure, result.message
 * says why and products_failunavailable lists the products that could not be ordered.
 */
public class CreateOrderResponse {
    private String status;
    private String message;
    private String orderId;
    private String paymentUrl;
    private String successUrl;
    private String failUrl;
    private String session_id;
    private String order_date;
    private String order_status;
    private ArrayList<CartSplitOrderPage> splitOrderConfirmation;
    private Result result;
    private ArrayList<Productfail> products_failunavailable;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public ArrayList<CartSplitOrderPage> getSplitOrderConfirmation() {
        return splitOrderConfirmation;
    }

    public Result getResult() {
        return result;
    }

    public ArrayList<Productfail> getProducts_failunavailable() {
        return products_failunavailable;
    }

    public static class Result {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
