/*
 * Holds one labelled amount row with an optional note; value is text, so parse it before doing any
 * arithmetic.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderAmount {

    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("note")
    @Expose
    public String note;

}
