/*
 * Holds the body of an order detail reply: number and creation time, last status, customer and
 * shipping blocks, labels, items, a track button, amount rows, a grand total, a payment mode and
 * the strings under custom_sku_history.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPayload {

    @SerializedName("order_number")
    @Expose
    public String orderNumber;
    @SerializedName("order_created_time")
    @Expose
    public String orderCreatedTime;
    @SerializedName("order_last_status")
    @Expose
    public OrderLastStatus orderLastStatus;
    @SerializedName("customer_details")
    @Expose
    public CustomerDetails customerDetails;
    @SerializedName("shipping_address")
    @Expose
    public ShippingAddress shippingAddress;
    /**
     * Each list field here stays null when its key is absent, so callers need a null check before
     * looping.
     */
    @SerializedName("labels")
    @Expose
    public List<Label> labels = null;
    @SerializedName("items")
    @Expose
    public List<Item> items = null;
    @SerializedName("track_button")
    @Expose
    public TrackButton trackButton;
    @SerializedName("order_amount")
    @Expose
    public List<OrderAmount> orderAmount = null;
    @SerializedName("order_amount_grand_total")
    @Expose
    public String orderAmountGrandTotal;
    @SerializedName("payment_mode")
    @Expose
    public String paymentMode;
    @SerializedName("custom_sku_history")
    @Expose
    public List<String> customSkuHistory = null;

}
