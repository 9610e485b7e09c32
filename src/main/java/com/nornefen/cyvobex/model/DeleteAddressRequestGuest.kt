/*
 * Delete-address body that adds customer_email to lang and address_id; being a data class, it
 * compares by value.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

data class DeleteAddressRequestGuest(
    @field:SerializedName("customer_email")
    var customerEmail: String,
    @field:SerializedName("lang")
    var lang: String,
    @field:SerializedName("address_id")
    var addressidId: String
) {

}
