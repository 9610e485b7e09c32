/*
 * One product line of a payment request, sent as sku, quantity and a price that is text rather
 * than a number.
 */
package com.nornefen.cyvobex.model.payment.postservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPostProduct {

    @SerializedName("sku")
    @Expose
    public String sku;
    @SerializedName("quantity")
    @Expose
    public Integer quantity;
    @SerializedName("price")
    @Expose
    public String price;

}
