/*
 * Gson model of one order item: its details, quantity, status, a display-status flag and its item
 * labels.
 */
package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.orderdetail.ItemDetailLabel

/**
 * Payload reuses this class for its gift card, so its fields describe that too.
 */
data class Items(

		@SerializedName("details") var details: Details? = Details(),
		@SerializedName("quantity") var quantity: Int?                       = null,
		@SerializedName("status") var status: Status? = Status(),
		@SerializedName("display_status") var displayStatus: Boolean?                       = null,
	    @SerializedName("labels")     var labels: ArrayList<ItemDetailLabel>     = arrayListOf()
)
