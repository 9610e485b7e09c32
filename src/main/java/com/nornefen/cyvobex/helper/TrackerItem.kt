/*
 * Holds one tracker record read by Gson, with each property filled from the snake_case JSON key
 * named in its annotation.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so keys absent from the JSON stay null, and the
 * all-default constructor lets the class be built with no arguments.
 */
data class TrackerItem(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("level")
    var level: Int? = null,
    @SerializedName("archived")
    var archived: Boolean? = null,
    @SerializedName("has_subtrackers")
    var has_subtrackers: Boolean? = null,
    @SerializedName("partner_id")
    var partner_id: String? = null,
    @SerializedName("cost_data_enabled")
    var cost_data_enabled: Boolean? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("click_url")
    var click_url: String? = null,
    @SerializedName("impression_url")
    var impression_url: String? = null
)
