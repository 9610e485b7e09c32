/*
 * Gson-mapped group label with its list of Items; each stays null when its key is absent.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Applied {
    @SerializedName("group")
    @Expose
    var group: String? = null

    @SerializedName("items")
    @Expose
    var items: List<Items>? = null
}
