/*
 * First-purchase check reply: a status string plus a Boolean data flag, null when absent.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

data class FirstTimePurchaseCheckResponse(@SerializedName("status") var status: String? = null,
                                          @SerializedName("data") var data: Boolean? = null)
