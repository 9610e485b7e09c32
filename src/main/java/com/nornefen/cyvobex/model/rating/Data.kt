/*
 * Describes one stored chat rating: record, agent and customer ids, both names, customer email,
 * score, review and support time. Unlike ChatRatingModel, every property is declared non-null.
 */
package com.nornefen.cyvobex.model.rating

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("id") var id: Int,
    @SerializedName("agentId") var agentId: Int,
    @SerializedName("customerId") var customerId: Int,
    @SerializedName("agentName") var agentName: String,
    @SerializedName("customerName") var customerName: String,
    @SerializedName("customerEmail") var customerEmail: String,
    @SerializedName("rating") var rating: Float,
    @SerializedName("review") var review: String,
    @SerializedName("supportTime") var supportTime: String
)
