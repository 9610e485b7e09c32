/*
 * Top-level order history response: a status string, a message string and the nested OrderHistory,
 * each null until Gson sets it from the matching key.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistoryModel {
    @SerializedName("status")
    @Expose
    private String status = null;

    /**
     * Stays null when the key is absent, so callers must check it before calling getOrders on it.
     */
    @SerializedName("order_history")
    @Expose
    private OrderHistory orderHistory = null;


    @SerializedName("message")
    @Expose
    private String message = null;

    public String getMessage() {
        return message;
    }

    public OrderHistory getOrderHistory() {
        return orderHistory;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderHistory(OrderHistory orderHistory) {
        this.orderHistory = orderHistory;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
