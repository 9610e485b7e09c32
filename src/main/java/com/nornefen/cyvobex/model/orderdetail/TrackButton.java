/*
 * Describes the order tracking button: whether it is enabled, its awb_number value and a message.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackButton {

    @SerializedName("enabled")
    @Expose
    public Boolean enabled;
    @SerializedName("awb_number")
    @Expose
    public String awbNumber;
    @SerializedName("message")
    @Expose
    public String message;

}
