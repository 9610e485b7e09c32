/*
 * Gson model for order_last_status with icon, value, dt and color. All four are private vals with
 * no getter, so code outside the class cannot read them.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderLastStatusOfOrderHistory {
    @SerializedName("icon")
    @Expose
    private val icon: String? = null
    @SerializedName("value")
    @Expose
    private val value: String? = null
    @SerializedName("dt")
    @Expose
    private val dt: String? = null
    @SerializedName("color")
    @Expose
    private val color: String? = null

}
