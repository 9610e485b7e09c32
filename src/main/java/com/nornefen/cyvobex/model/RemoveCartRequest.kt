/*
 * Gson request body carrying lang, with productId sent under the key item_id.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class RemoveCartRequest
    (@field:SerializedName("lang")
     var lang: String, @field:SerializedName("item_id")
     var productId: String)
