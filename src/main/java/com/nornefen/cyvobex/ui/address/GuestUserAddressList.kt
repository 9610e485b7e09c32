/*
 * Gson models for a guest user's saved addresses: an email plus entries that each keep a language
 * tag and their address records as raw JsonObjects.
 */
package com.nornefen.cyvobex.ui.address

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GuestUserAddressList (
    @SerializedName("address" )
    @JvmField
    var address               : MutableList<GuestUserAddress>? = null,
    @SerializedName("email")
    @JvmField
    var email                 : String? = null
){
    inner class GuestUserAddress {
        @SerializedName("address_list" )
        @JvmField
        var addressList : MutableList<JsonObject>? = null
        @SerializedName("lang")
        @JvmField
        var lang        : String? = null
    }
}
