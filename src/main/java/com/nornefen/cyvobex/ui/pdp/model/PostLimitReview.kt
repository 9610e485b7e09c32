/*
 * Gson request body naming an entity id and language, serialized as entity_id and lang.
 */
package com.nornefen.cyvobex.ui.pdp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostLimitReview {
    @SerializedName("entity_id")
    @Expose
    var entityId: Int? = null

    @SerializedName("lang")
    @Expose
    var lang: String? = null
}
