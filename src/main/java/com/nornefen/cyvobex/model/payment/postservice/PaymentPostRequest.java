/*
 * Builds a payment request body from a subtotal, a language, a gift card flag and a list of
 * products.
 */
package com.nornefen.cyvobex.model.payment.postservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentPostRequest {

    @SerializedName("subtotal")
    @Expose
    public String subtotal;
    @SerializedName("lang")
    @Expose
    public String lang;
    @SerializedName("giftcard_order")
    @Expose
    private String giftcardOrder = "0";

    public String getGiftcardOrder() {
        return giftcardOrder;
    }

    public void setGiftcardOrder(String giftcardOrder) {
        this.giftcardOrder = giftcardOrder;
    }

    @SerializedName("products")
    @Expose
    public List<PaymentPostProduct> products = new ArrayList<>();

}
