/*
 * Gson fills applied and non_applied with untyped maps, lists or primitives, so callers must check
 * their runtime type.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppliesItem {
    @SerializedName("applied")
    @Expose
    var applied: Any? = null

    @SerializedName("non_applied")
    @Expose
    var non_applied: Any? = null
}
