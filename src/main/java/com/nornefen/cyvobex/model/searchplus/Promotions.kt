/*
 * Holds one promotion record that Gson reads from snake_case JSON keys and that can be written to
 * a Parcel. Every parameter has a default, so keys absent from the JSON leave false, an empty
 * string or null.
 */
package com.nornefen.cyvobex.model.searchplus

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Promotions (
    @Expose
    @SerializedName("row_id")
    var rowId: Int? = null,

    @Expose
    @SerializedName("action")
    var action: Boolean? = false,

    @Expose
    @SerializedName("sales_rule")
    var salesRule: Boolean? = false,

    @Expose
    @SerializedName("category_name")
    var categoryName: String? = "",

    @Expose
    @SerializedName("y_amount")
    var y_amount: Int? = null,

    @Expose
    @SerializedName("gift")
    var gift: Boolean? = false,
 ) : Parcelable
