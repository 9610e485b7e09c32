/*
 * Holds a list of Item values together with the nested add-more, applied-item, discount, info and
 * total blocks that Gson binds beside them, plus two integer counters.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ItemCollection {
    @SerializedName("add_more_items")
    @Expose
    var addMoreItems: AddMoreItems? = null

    @SerializedName("applies_item")
    @Expose
    var appliesItem: AppliesItem? = null

    @SerializedName("discount")
    @Expose
    var discount: Discount? = null

    @SerializedName("info")
    @Expose
    var info: Info? = null

    /**
     * The elements are the constructor-only Item class, and every property of this holder stays
     * null when its key is absent.
     */
    @SerializedName("items")
    @Expose
    var items: List<Item>? = null

    @SerializedName("remain_qty_to_apply")
    @Expose
    var remainQtyToApply: Int? = null

    @SerializedName("total_applied_time")
    @Expose
    var totalAppliedTime: Int? = null

    @SerializedName("total_discount")
    @Expose
    var totalDiscount: TotalDiscount? = null
}
