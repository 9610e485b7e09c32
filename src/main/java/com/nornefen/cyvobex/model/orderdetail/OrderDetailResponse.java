/*
 * Top level of the order detail reply, pairing the status block with the order payload.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {

    @SerializedName("status")
    @Expose
    public ApiStatus apiStatus;
    @SerializedName("payload")
    @Expose
    public OrderPayload orderPayload;

}
