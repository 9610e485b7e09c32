/*
 * Groups the payment methods, a tax message and the additional charges of a payment reply, each
 * with a getter and setter.
 */
package com.nornefen.cyvobex.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornefen.cyvobex.model.PaymentOptionsResponse;
import com.nornefen.cyvobex.model.QouteIdResponseObject;

public class Payments {

    @SerializedName("paymentmethods")
    @Expose
    public PaymentOptionsResponse paymentmethods;
    /**
     * Private, unlike the two public fields, so only the accessors reach it.
     */
    @SerializedName("tax_message")
    @Expose
    private TaxMessage taxMessage;
    /**
     * The additionalcharges key is stored in a field named after its type, so getAdditionalcharges
     * and setAdditionalcharges reach it by its JSON name.
     */
    @SerializedName("additionalcharges")
    @Expose
    public QouteIdResponseObject qouteIdResponseObject;

    public QouteIdResponseObject getAdditionalcharges() {
        return qouteIdResponseObject;
    }

    public void setAdditionalcharges(QouteIdResponseObject qouteIdResponseObject) {
        this.qouteIdResponseObject = qouteIdResponseObject;
    }



    public PaymentOptionsResponse getPaymentmethods() {
        return paymentmethods;
    }

    public void setPaymentmethods(PaymentOptionsResponse paymentmethods) {
        this.paymentmethods = paymentmethods;
    }

    public TaxMessage getTaxMessage() {
        return taxMessage;
    }

    public void setTaxMessage(TaxMessage taxMessage) {
        this.taxMessage = taxMessage;
    }

}
