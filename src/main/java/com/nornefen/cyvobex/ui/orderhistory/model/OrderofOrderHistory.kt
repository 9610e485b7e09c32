/*
 * Gson model for one order in the payload's orders list. Some fields have public getters and
 * private setters. The rest are parsed into private vals that no code in this class reads. Most
 * fields are nullable, and a key missing from the JSON leaves its field null.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.orderdetailnew.ShippingAddress

class OrderofOrderHistory {
    @SerializedName("quantity")
    @Expose
    private val quantity: Int? = null
    @SerializedName("labels")
    @Expose
    var labels: List<Label>? = null
        private set

    /**
     * The Kotlin name differs from its JSON key, order_no.
     */
    @SerializedName("order_no")
    @Expose
    var orderNumber: String? = null
        private set
    @SerializedName("order_created_time")
    @Expose
    private val orderCreatedTime: String? = null
    /**
     * The key last_status fills this private field, while the separate key lastStatus fills the
     * readable lastStatus below. Both have the same type.
     */
    @SerializedName("last_status")
    @Expose
    private val status: StatusInnerItemOrderHistory? = null

    @SerializedName("order_history")
    @Expose
    private val orderHistory: List<OrderHistoryofOrderHistory>? = null
    @SerializedName("items")
    @Expose
    private val items: List<ItemofOrderHistory>? = null
    @SerializedName("history")
    @Expose
    var history: List<History>? = null
        private set
    @SerializedName("display_status")
    @Expose
    private val displayStatus: Boolean? = null
    /**
     * Inside an order, default_flow is a Boolean. The separate key is_default_flow fills
     * isDefaultFlowEnabled.
     */
    @SerializedName("default_flow")
    @Expose
    var defaultFlow: Boolean? = null
        private set
    @SerializedName("placed_on")
    @Expose
    private val placedOn: String? = null
    @SerializedName("payment_method")
    @Expose
    private val paymentMethod: String? = null
    /**
     * The total stays the string the JSON sends and is not parsed as a number.
     */
    @SerializedName("grand_total")
    @Expose
    var grandTotal: String? = null
        private set
    @SerializedName("recipient_details")
    @Expose
    private val recipientDetails: RecipientDetails? = null
    /**
     * Each order carries its own list of this type, alongside the payload-level list of the same
     * name.
     */
    @SerializedName("default_virtual_flow")
    @Expose
    var defaultVirtualFlow: List<DefaultVirtualFlow>? = null
        private set
    /**
     * is_virtual and virtual map to different fields; only virtual is readable outside.
     */
    @SerializedName("is_virtual")
    @Expose
    private val isVirtualEnable: Boolean? = null
    @SerializedName("virtual")
    @Expose
    var virtual: Boolean? = null

        private set
    @SerializedName("is_default_flow")
    @Expose
    var isDefaultFlowEnabled: Boolean? = null
        private set

    /**
     * This type comes from the orderdetailnew model package, not from this one.
     */
    @SerializedName("shipping_address")
    @Expose
    private val shippingAddress: ShippingAddress? = null

    @SerializedName("country")
    @Expose
    private val country: String? = null
    @SerializedName("lang")
    @Expose
    private val lang: String? = null
    @SerializedName("currency")
    @Expose
    private val currency: String? = null
    @SerializedName("order_last_status")
    @Expose
    private val orderLastStatus: OrderLastStatusOfOrderHistory? = null
    @SerializedName("track_button")
    @Expose
    private val trackButton: TrackButton? = null
    @SerializedName("shipments")
    @Expose
    var shipments: List<Shipment>? = null
        private set
    @SerializedName("gift_card")
    @Expose
    var giftCard: GiftCard? = null
        private set
    @SerializedName("details")
    @Expose
    private val details: DetailsOfOrderHistory? = null
    @SerializedName("lastStatus")
    @Expose
    var lastStatus: StatusInnerItemOrderHistory? = null
        private set


    @SerializedName("custom_sku_history")
    @Expose
    private val customSkuHistory: List<String>? = null

    /**
     * Untyped, so Gson fills it with its own generic maps, lists, strings and numbers.
     */
    @SerializedName("amount_details_dto_list")
    @Expose
    private val amountDetailsDtoList: List<Any>? = null

    /**
     * A plain property with no JSON key annotation and a public setter. It starts at 3 when the
     * object is built through its no-argument constructor.
     */
    var viewType = 3

}
