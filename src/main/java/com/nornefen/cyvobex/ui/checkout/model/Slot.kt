/*
 * Parcelable delivery slot whose fields are all nullable except deliveryType, which defaults to
 * "Express".
 */
package com.nornefen.cyvobex.ui.checkout.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Slot(
    val id: Int?,

    val date: String?,

    val startTime: String?,

    val endTime: String?,

    val amount: Double?,

    val metaData: String?,

    val available: Boolean?,

    val deliveryType: String = "Express"
) : Parcelable {

    /**
     * Builds a slot that carries only a delivery type, with every other field null.
     */
    constructor(deliveryType: String) : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        deliveryType
    )
}
