/*
 * Selectable filter entry; init copies the name and id, and position stays 0 until set.
 */
package com.nornefen.cyvobex.model

class TvFilterData(tvItemName: String?, tvItemId: String?, var isSelected: Boolean) {
    @JvmField
    var tvItemName: String? = null
    var tvItemId: String? = null
    var position = 0

    init {
        this.tvItemName = tvItemName
        this.tvItemId = tvItemId
    }
}
