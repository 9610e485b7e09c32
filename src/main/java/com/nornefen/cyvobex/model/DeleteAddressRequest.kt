/*
 * Body for deleting an address, sent as lang and address_id.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class DeleteAddressRequest(@field:SerializedName("lang")
                           var lang: String, @field:SerializedName("address_id")
                           var addressidId: String) {

    /**
     * A null argument is ignored, so the current id is kept.
     */
    fun setAddressid(s: String?) {
        if (s != null) addressidId = s
    }
}
