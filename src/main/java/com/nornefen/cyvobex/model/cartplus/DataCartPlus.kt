/*
 * Holds a cart payload that Gson fills from JSON. Each @SerializedName key maps a field to a
 * nullable property, and @Expose marks the property for a Gson that filters on that annotation.
 * Nested lists and objects use the sibling model classes, while poolOfProductIds stays raw JSON.
 * The class implements Parcelable but writes only a marker int, so a parceled copy comes back with
 * every property null.
 */
package com.nornefen.cyvobex.model.cartplus

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
class DataCartPlus : Parcelable {
    @SerializedName("items")
    @Expose
    var items: List<Item>? = null
    @SerializedName("items_collection")
    @Expose
    var itemCollection: List<ItemCollection>? = null
    @SerializedName("virtual_items")
    @Expose
    var virtualItem: List<VirtualItem>? = null

    @SerializedName("discount_summary")
    @Expose
    var discountSummary: List<DiscountSummary>? = null

    @SerializedName("grand_total")
    @Expose
    var grandTotal: String? = null
    @SerializedName("total_qty")
    @Expose
    var totalQty: Int? = null
    @SerializedName("items_count")
    @Expose
    var itemsCount: Int? = null
    @SerializedName("subtotal")
    @Expose
    var subtotal: String? = null
    @SerializedName("coupon_code")
    @Expose
    var couponCode: String? = null
    @SerializedName("currency_code")
    @Expose
    var currencyCode: String? = null
    @SerializedName("total_discount_amount")
    @Expose
    var totalDiscountAmount: String? = null

    @SerializedName("labels")
    @Expose
    var labels: Labels? = null

    /**
     * Stays an untyped JsonObject, so the caller reads its keys and values instead of them being
     * mapped to a class.
     */
    @SerializedName("pool_of_productIds")
    @Expose
    var poolOfProductIds: JsonObject? = null

    @SerializedName("guestCartId")
    @Expose
    var guestCartId: String? = null

    @SerializedName("coupon_validations")
    @Expose
    var couponValidations: CouponValidations? = null

    @SerializedName("applied_rule_ids")
    @Expose
    var appliedRuleIds: String? = null

    @SerializedName("gift_promotion")
    @Expose
    var giftPromotion: GiftPromotion? = null

    @SerializedName("cart_validations")
    @Expose
    var cartValidations:CartValidations? = null

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Writes only the int 1 and no property, so no value survives a round trip through a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<DataCartPlus> {
        /**
         * Reads the marker back so the parcel position matches what was written, then returns a
         * fresh instance whose properties are all null.
         */
        override fun createFromParcel(parcel: Parcel): DataCartPlus {
            parcel.readInt()
            return DataCartPlus()
        }

        override fun newArray(size: Int): Array<DataCartPlus?> {
            return arrayOfNulls(size)
        }


    }
}
