/*
 * Maps a JSON reply onto a status object and a data value of any JSON shape.
 */
package com.nornefen.cyvobex.model.cartplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusModelGuest {

    @SerializedName("status")
    @Expose
    public Status status;


    @SerializedName("data")
    @Expose
    public Object data;
}
