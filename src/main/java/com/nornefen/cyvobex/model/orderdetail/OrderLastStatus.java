/*
 * Holds the latest status of an order as four strings, dt, key, value and color, each reached
 * through a getter and setter.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderLastStatus {

    @SerializedName("dt")
    @Expose
    private String dt;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Unlike the other three fields this one is public, so it can be read or set directly as well
     * as through its accessors.
     */
    @SerializedName("color")
    @Expose
    public String color;


    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
