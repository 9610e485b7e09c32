/*
 * Builds the Epoxy rows of an order details screen from an OrderDetailResponse and a list of
 * status rows for each shipment. buildModels picks one of two layouts. If the shipping address has
 * an email, it shows address, payment, and a header, status carousel and item rows for each
 * shipment. Otherwise it shows recipient details and the order's single gift card item. Both
 * layouts then add the summary, an optional gift card code, an optional invoice link and the
 * exchange row. getVatPdpMessage fills vatMessage from country JSON in preferences before any row
 * is built, and prepareShipmentStatusData feeds status models into the carousel that
 * bindShipmentStatusData adds.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.Typed2EpoxyController
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.AllCountry
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.orderdetail.Label
import com.nornefen.cyvobex.model.orderdetailnew.OrderDetailResponse
import com.nornefen.cyvobex.model.orderdetailnew.Shipments
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData

/**
 * Typed2EpoxyController passes the two values given to setData into buildModels. The outer index
 * of the status list is read with the same index as the shipment it belongs to. The constructor
 * values are handed unchanged to the row models that need a context, image loader, activity or
 * preferences.
 */
class OrderHistoryDetailsController(
    val preference: UserSharedPreferences,
    val context: Context?,
    val cyvobexImageLoader: CyvobexImageLoader,
    val activity: HomeActivity,
    val pushGender: String,
    val storeValue: String
) :
    Typed2EpoxyController<OrderDetailResponse?, ArrayList<ArrayList<OrderStatuData>>?>() {

    /**
     * Overwritten at the start of every build. It is shown only on the grand-total row, and holds
     * an empty string when the country is not found or VAT text is disabled for it.
     */
    private var vatMessage: String = ""

    /**
     * Rows appear in the order they are added to the controller, so the order of the calls below
     * is the screen order. Every id is either a fixed string used once per build or has a loop
     * index folded in, so that ids stay distinct.
     */
    override fun buildModels(
        response: OrderDetailResponse?,
        statuList: ArrayList<ArrayList<OrderStatuData>>?
    ) {
        // With no response, no rows are added and the list is shown empty.
        if (response == null) return

        try {
            preference.getCountryListData()
            preference.countryCode()
            // A null country code is passed on as an empty string. getVatPdpMessage's null result
            // is also mapped to an empty string, so vatMessage is never null.
            val mCountryCode = preference.countryCode()
            vatMessage = getVatPdpMessage(mCountryCode ?: "") ?: ""

            // The order number row is always first. If orderPayload is null, the !! here throws,
            // the outer catch swallows it, and no rows are shown at all.
            OrderDetailOrderNoBindingHolder_()
                .id("order_detail_number_oh")
                .orderNo(response.orderPayload!!.orderNo ?: "")
                .placedOn(response.orderPayload!!.placedOn ?: "")
                .grandTotal(response.orderPayload!!.grandTotal ?: "")
                .addTo(this)


            if (response.orderPayload!!.labels.size > 0) {
                val labelList: List<Label?>? = response.orderPayload!!.labels
                labelList?.size
            }
            // The layout is chosen by whether the shipping address has an email: non-null selects
            // the shipments layout, null selects the recipient layout. A null shippingAddress
            // throws instead, leaving only the order number row.
            if (response.orderPayload!!.shippingAddress!!.email != null) {
                // The recipient layout reuses this id. Only one branch runs per build, so the id
                // is never added twice.
                OderDetailsAddressBindingEpoxyHolder_()
                    .id("order_address_oh")
                    .address(
                        response
                            .orderPayload!!.shippingAddress!!.address ?: ""
                    )
                    .telephone(
                        response
                            .orderPayload!!.shippingAddress!!.telephone ?: ""
                    )
                    .email(
                        response
                            .orderPayload!!.shippingAddress!!.email ?: ""
                    )
                    .name(
                        response
                            .orderPayload!!.shippingAddress!!.name ?: ""
                    ).addressTitleValue("")
                    .addTo(this)


                //Payment Method View
                OrderDetailPaymentMethodBindingHolder_()
                    .id("order_payment_method")
                    .paymentMethodValue(response.orderPayload?.paymentMethod ?: "")
                    .addTo(this)

                //Items Header View
                if (response.orderPayload!!.shipments.size > 0) {
                    // The items header is added only when at least one shipment exists, while the
                    // summary below is added either way.
                    OrderDetailItemsHeaderBindingHolder_()
                        .id("order_detail_items_header")
                        .addTo(this)

                    val shipmentsList: MutableList<Shipments> =
                        response.orderPayload!!.shipments
                    //shipment items view
                    for (j in shipmentsList.indices) {
                        // Both values default to empty strings, and the header receives them even
                        // when no tracking data exists.
                        var trackingId = ""
                        var trackingMessage = ""
                        // This inner try means a shipment without a trackButton keeps the empty
                        // defaults and the loop goes on to the next shipment, instead of ending
                        // the whole build.
                        try {
                            if (response.orderPayload!!.shipments.get(j).trackButton!!.awbNumber != null &&
                                !TextUtils.isEmpty(response.orderPayload!!.shipments.get(j).trackButton!!.awbNumber)
                            ) {
                                // The awb number is copied only when it is non-null and non-empty.
                                trackingId = response.orderPayload!!.shipments.get(j).trackButton!!.awbNumber!!
                            }
                            if (response.orderPayload!!.shipments.get(j).trackButton!!.message != null &&
                                !TextUtils.isEmpty(
                                    response.orderPayload!!.shipments
                                        .get(j).trackButton!!.message
                                )
                            ) {
                                // Same rule for the message: a null or empty message leaves
                                // trackingMessage empty.
                                trackingMessage = response.orderPayload!!.shipments
                                    .get(j).trackButton!!.message!!
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        //For variable expressicon
                        val express_delivery_icon =
                            response.orderPayload!!.shipments.get(j).express_delivery_icon
                        val sourceCountryName =
                            response.orderPayload!!.shipments.get(j).sourceCountry

                        // The title is the shipment's detailsTitle, then in parentheses the item
                        // count and the lbl_items string. With 3 items it reads detailsTitle + "
                        // (3 " + label + ")". The id suffix j keeps each header distinct, for
                        // example "order_history_shipment_header0" and
                        // "order_history_shipment_header1".
                        OrderDetailShipmentHeaderBindingHolder_()
                            .id("order_history_shipment_header$j")
                            .detailsTitle(
                                response.orderPayload!!.shipments.get(j).detailsTitle + " (" +
                                        response.orderPayload?.shipments?.get(j)?.items?.size
                                            .toString() + " " + context?.getString(R.string.lbl_items) + ")"
                            )
                            .flagImgUrl(
                                response.orderPayload!!.shipments.get(j).icon ?: ""
                            )
                            .express_delivery_icon(express_delivery_icon)
                            .sourceCountryName(sourceCountryName ?: "")
                            .ctx(context)
                            .cyvobexImageLoader(cyvobexImageLoader)
                            .storeValue(storeValue)
                            .pushGender(pushGender)
                            .shipmentTrackUrl(
                                trackingId
                            )
                            .shipmentTrackMessage(
                                trackingMessage
                            )
                            .homeActivity(activity)
                            .shipments(response.orderPayload!!.shipments[j])
                            .addTo(this)

                        // A new list is made for each shipment, so each carousel gets only its own
                        // status models.
                        val orderDetailstatus: ArrayList<OrderDetailShipmentStatusBindingHolder_> =
                            ArrayList<OrderDetailShipmentStatusBindingHolder_>()
                        // context!! throws if the controller was built with a null context, and
                        // the outer catch then ends the build at this point.
                        val paddingBubble =
                            context!!.resources.getDimensionPixelSize(R.dimen._3sdp)
                        val paddingBubbleEnd =
                            context!!.resources.getDimensionPixelSize(R.dimen._3sdp)
                        // Carousel.Padding takes left, top, right, bottom and item spacing. In
                        // Arabic mode the wider 15sdp padding goes to the right side instead of
                        // the left, so it stays on the side the row starts from. Top padding and
                        // spacing are 3sdp in both modes.
                        val paddingBubbleStart =
                            context!!.resources.getDimensionPixelSize(R.dimen._15sdp)
                        // Initialise padding according to the orientation
                        val padding: Carousel.Padding = if (preference.isArabicMode()
                        ) Carousel.Padding(
                            0,
                            paddingBubbleEnd,
                            paddingBubbleStart,
                            0,
                            paddingBubble
                        ) else Carousel.Padding(
                            paddingBubbleStart,
                            paddingBubbleEnd,
                            0,
                            0,
                            paddingBubble
                        )
                        // statuList must be non-null and have an entry at index j for every
                        // shipment. Otherwise this throws, the outer catch ends the build, and
                        // later shipments and the summary are lost. prepare must run before bind,
                        // because bind reads the list that prepare fills.
                        prepareShipmentStatusData(statuList!![j], orderDetailstatus, j)
                        bindShipmentStatusData(orderDetailstatus, this, j, padding)


                        // One item row per item of the shipment, with ids joining both indices.
                        // For j=1 and k=2 the id is "1order_history_shipment_items2".
                        for (k in response.orderPayload!!.shipments[j].items
                            .indices) {
                            OrderDetailItemBindingHolder_()
                                .id(j.toString() + "order_history_shipment_items" + k)
                                .ctx(context)
                                .cyvobexImageLoader(cyvobexImageLoader)
                                .item(response.orderPayload!!.shipments[j].items[k])
                                .homeActivity(activity)
                                .addTo(this)
                        }
                    }

                }


                // The summary header is added in this layout whether or not any shipments exist.
                OrderDetailOrderSummaryHeaderBindingHolder_()
                    .id("order_detail_order_summary_header")
                    .addTo(this)
                //View sumary details
                try {
                    // One row per amount entry, with the grand-total row inserted right after the
                    // last entry. For three entries the ids are items0, items1, items2 and then
                    // items_grand_total. An empty list gives no amount rows and no grand-total
                    // row. This inner try means a failure here skips the remaining summary rows
                    // but still lets the gift card, invoice and exchange rows be added.
                    for (l in response.orderPayload!!.amountDetailsDtoList.indices) {
                        val dto =
                            response.orderPayload!!.amountDetailsDtoList.get(l)
                        val note = dto.note ?: ""

                        // Ordinary rows pass an empty VAT message, so only the grand-total row can
                        // carry VAT text.
                        OrderDetailOrderSummaryBindingHolder_()
                            .id("order_detail_order_summary_items$l")
                            .label(dto.label ?: "")
                            .value(dto.value ?: "")
                            .note(note)
                            .vatMessage("")
                            .ctx(context)
                            .addTo(this)

                        // l equals size - 1 only on the final pass, so at most one grand-total row
                        // is added.
                        if (l == response.orderPayload!!.amountDetailsDtoList.size - 1) {
                            // The grand total shown here is orderPayload.grandTotal, not a sum of
                            // the rows above.
                            OrderDetailOrderSummaryBindingHolder_()
                                .id("order_detail_order_summary_items_grand_total")
                                .label(context!!.resources.getString(R.string.grand_total))
                                .value(response.orderPayload!!.grandTotal ?: "")
                                .note("")
                                .vatMessage(vatMessage)
                                .ctx(context)
                                .addTo(this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // Only the first item of the first shipment is checked for a gift card code. A
                    // missing shipment, item or details object throws inside this try, which just
                    // leaves out the gift card row.
                    if (response.orderPayload!!.shipments
                            .get(0).items.get(0).details!!.giftcardCode.isNullOrEmpty()
                    ) {

                    } else {
                        // Added only when that code is non-null and non-empty.
                        OrderDetailGiftCardViewBindingHolder_()
                            .id("order_detail_gift_card_view")
                            .ctx(context)
                            .giftCardCode(
                                response.orderPayload!!.shipments.get(
                                    0
                                ).items[0].details!!.giftcardCode ?: ""
                            )
                            .addTo(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The invoice row depends only on the first shipment's last status. No invoice is
                // offered when the status or its value is null, when the value equals "Pending",
                // "Confirmed", "Preparing" or "Cancelled" ignoring case, or when the trimmed value
                // equals one of four fixed Unicode strings. Any other status goes on to the
                // country check.
                if (response.orderPayload?.shipments?.get(0)?.lastStatus == null ||
                    response.orderPayload?.shipments?.get(0)?.lastStatus?.value == null ||
                    (response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                        "Pending",
                        true
                    ) ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                "Confirmed",
                                true
                            ) ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                "Preparing",
                                true
                            ) ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                "Cancelled",
                                true
                            ) ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                .toString() == "\u062a\u0645 \u0627\u0644\u0625\u0644\u063a\u0627\u0621" ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                .toString() == "\u0642\u064a\u062f \u0627\u0644\u062a\u0623\u0643\u064a\u062f" ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                .toString() == "\u062a\u0645\u0627\u0644\u062a\u0623\u0643\u064a\u062f" ||
                            response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                .toString() == "\u0642\u064a\u062f \u0627\u0644\u062a\u062c\u0647\u064a\u0632")
                ) {
                    // No need to print invoice
                    Log.d("", "")
                } else {
                    // equals with ignoreCase false is case-sensitive, which is why "KW" and "kw"
                    // are both listed. Because && binds tighter than ||, the test passes for
                    // exactly those two spellings; "Kw" or any other country gets no invoice row.
                    if (!TextUtils.isEmpty(response.orderPayload?.country) &&
                        response.orderPayload?.country.equals(
                            "KW",
                            false
                        ) || response.orderPayload?.country.equals("kw", false)
                    ) {

                        // The invoice row gets the order number and has ismanifestedData set to
                        // true.
                        OrderDetailViewInvoiceBindingEpoxyHolder_()
                            .id("order_detail_viewinvoice")
                            .homeActivity(activity)
                            .ismanifestedData(true)
                            .ctx(context)
                            .orderno(response.orderPayload!!.orderNo)
                            .addTo(this)
                    }
                }


                //ProceedToexchange View
                OrderDetailExchangeBindingEpoxyHolder_()
                    .id("order_detail_exchange")
                    .homeActivity(activity)
                    .addTo(this)

            } else {
                //Recepient Details
                if (response.orderPayload!!.recipientDetails!!.email != null) {
                    //Address View
                    val title = context!!.resources.getString(R.string.recipient_details)
                    // When recipientDetails.email is null, this layout adds nothing, so only the
                    // order number row remains. Here the recipient's message fills the address
                    // slot, its phone fills the telephone slot, and the recipient_details string
                    // is the section title.
                    OderDetailsAddressBindingEpoxyHolder_().id("order_address_oh")
                        .address(response.orderPayload!!.recipientDetails!!.message ?: "")
                        .telephone(response.orderPayload!!.recipientDetails!!.phoneNo ?: "")
                        .email(response.orderPayload!!.recipientDetails!!.email ?: "")
                        .name(response.orderPayload!!.recipientDetails!!.name ?: "").addressTitleValue(title)
                        .addTo(this)

                    //Payment Method View
                    OrderDetailPaymentMethodBindingHolder_()
                        .id("order_payment_method")
                        .paymentMethodValue(response.orderPayload!!.paymentMethod ?: "")
                        .addTo(this)


                    //Items Header View
                    OrderDetailItemsHeaderBindingHolder_()
                        .id("order_detail_items_header")
                        .addTo(this)

                    // The carousel setup matches the shipments layout but always uses index 0.
                    // That gives the ids "0order_history_shipment_status{i}" and
                    // "0order_history_carousel".
                    val orderDetailstatus: ArrayList<OrderDetailShipmentStatusBindingHolder_> =
                        ArrayList<OrderDetailShipmentStatusBindingHolder_>()
                    // As above, context!! throws if the context is null, which ends the build here
                    // through the outer catch.
                    val paddingBubble = context!!.resources.getDimensionPixelSize(R.dimen._3sdp)
                    val paddingBubbleEnd = context!!.resources.getDimensionPixelSize(R.dimen._3sdp)
                    val paddingBubbleStart = context!!.resources.getDimensionPixelSize(R.dimen._15sdp)

                    // Initialise padding according to the orientation
                    val padding: Carousel.Padding = if (preference.isArabicMode()
                    ) Carousel.Padding(0, paddingBubbleEnd, paddingBubbleStart, 0, paddingBubble) else Carousel.Padding(
                        paddingBubbleStart,
                        paddingBubbleEnd,
                        0,
                        0,
                        paddingBubble
                    )
                    // Reads only statuList[0]. A null or empty status list throws here, and the
                    // gift card item, summary and later rows are then left out.
                    prepareShipmentStatusData(statuList!![0], orderDetailstatus, 0)
                    bindShipmentStatusData(orderDetailstatus, this, 0, padding)

                    //Gift Card Product View
                    OrderDetailItemBindingHolder_()
                        .id("order_history_shipment_items0")
                        .ctx(context)
                        .cyvobexImageLoader(cyvobexImageLoader)
                        .item(response.orderPayload!!.giftCard)
                        .homeActivity(activity)
                        .addTo(this)


                    //Order Summary
                    OrderDetailOrderSummaryHeaderBindingHolder_()
                        .id("order_detail_order_summary_header")
                        .addTo(this)

                    //View sumary details
                    for (l in response.orderPayload!!.amountDetailsDtoList.indices) {
                        // No inner try wraps this loop, so a failure here skips the gift card,
                        // invoice and exchange rows as well.
                        val dto = response.orderPayload!!.amountDetailsDtoList.get(l)
                        val note = dto.note ?: ""

                        // As in the shipments layout, the VAT message is left empty on every
                        // ordinary amount row.
                        OrderDetailOrderSummaryBindingHolder_()
                            .id("order_detail_order_summary_items$l")
                            .label(dto.label ?: "")
                            .value(dto.value ?: "")
                            .note(note)
                            .vatMessage("")
                            .ctx(context)
                            .addTo(this)

                        // Grand total follows the last amount row. With an empty amount list it is
                        // not shown.
                        if (l == response.orderPayload!!.amountDetailsDtoList.size - 1) {
                            OrderDetailOrderSummaryBindingHolder_()
                                .id("order_detail_order_summary_items_grand_total")
                                .label(context!!.resources.getString(R.string.grand_total))
                                .value(response.orderPayload!!.grandTotal ?: "")
                                .note("")
                                .vatMessage(vatMessage)
                                .ctx(context)
                                .addTo(this)
                        }
                    }

                    try {
                        // In this layout the code comes from orderPayload.giftCard rather than
                        // from the first shipment's item. A missing giftCard or details object is
                        // caught here, and only the gift card row is skipped.
                        if (response.orderPayload!!.giftCard!!.details!!.giftcardCode.isNullOrEmpty()) {

                        } else {
                            // Added only when the code is non-null and non-empty.
                            OrderDetailGiftCardViewBindingHolder_()
                                .id("order_detail_gift_card_view")
                                .ctx(context)
                                .giftCardCode(
                                    response.orderPayload!!.giftCard!!.details!!.giftcardCode ?: ""
                                )
                                .addTo(this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // The same status rule as the shipments layout, again read from the first
                    // shipment in orderPayload.shipments.
                    if (response.orderPayload?.shipments?.get(0)?.lastStatus == null ||
                        response.orderPayload?.shipments?.get(0)?.lastStatus?.value == null ||
                        (response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                            "Pending",
                            true
                        ) ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                    "Confirmed",
                                    true
                                ) ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                    "Preparing",
                                    true
                                ) ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value.equals(
                                    "Cancelled",
                                    true
                                ) ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                    .toString() == "\u062a\u0645 \u0627\u0644\u0625\u0644\u063a\u0627\u0621" ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                    .toString() == "\u0642\u064a\u062f \u0627\u0644\u062a\u0623\u0643\u064a\u062f" ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                    .toString() == "\u062a\u0645\u0627\u0644\u062a\u0623\u0643\u064a\u062f" ||
                                response.orderPayload?.shipments?.get(0)?.lastStatus?.value?.trim()
                                    .toString() == "\u0642\u064a\u062f \u0627\u0644\u062a\u062c\u0647\u064a\u0632")
                    ) {
                        // No need to print invoice
                        Log.d("", "")
                    } else {
                        // The same case-sensitive country test: only "KW" or "kw" adds the invoice
                        // row.
                        if (!TextUtils.isEmpty(response.orderPayload?.country) &&
                            response.orderPayload?.country.equals(
                                "KW",
                                false
                            ) || response.orderPayload?.country.equals("kw", false)
                        ) {

                            // Same invoice row and arguments as the shipments layout, so the id
                            // appears once per build.
                            OrderDetailViewInvoiceBindingEpoxyHolder_()
                                .id("order_detail_viewinvoice")
                                .homeActivity(activity)
                                .ismanifestedData(true)
                                .ctx(context)
                                .orderno(response.orderPayload!!.orderNo)
                                .addTo(this)
                        }
                    }
                    //ProceedToexchange View
                    OrderDetailExchangeBindingEpoxyHolder_()
                        .id("order_detail_exchange")
                        .homeActivity(activity)
                        .addTo(this)
                }

            }
        } catch (e: Exception) {
            // Any exception not caught deeper is printed here. Rows already added stay, and the
            // rest of the build is skipped.
            e.printStackTrace()
        }
    }

    /**
     * Creates one status model per entry and appends it to the caller's list instead of adding it
     * to the controller, because the carousel shows these as its child models. Ids join the
     * shipment and status indices, for example j=2, i=0 gives "2order_history_shipment_status0".
     * An empty list leaves the caller's list empty, giving an empty carousel.
     */
    private fun prepareShipmentStatusData(
        statuList: ArrayList<OrderStatuData>,
        orderDetailstatus: MutableList<OrderDetailShipmentStatusBindingHolder_>,
        j: Int
    ) {
        try {
            // The models are appended in the order of statuList, which is the order they appear in
            // the carousel.
            for (i in statuList.indices) {
                orderDetailstatus.add(
                    OrderDetailShipmentStatusBindingHolder_()
                        .id("${j}order_history_shipment_status$i")
                        .ctx(context)
                        .cyvobexImageLoader(cyvobexImageLoader)
                        .preference(preference)
                        .orderStatusData(statuList[i])
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one horizontal carousel holding the given status models, with an id built from i, so
     * each shipment's carousel is distinct. It relies on the list being filled first by
     * prepareShipmentStatusData.
     */
    fun bindShipmentStatusData(
        orderDetailStatusList: List<OrderDetailShipmentStatusBindingHolder_>,
        orderHistoryDetailsController: OrderHistoryDetailsController?,
        i: Int,
        padding: Carousel.Padding
    ) {
        try {
            // This sets a static Epoxy default for carousels, not just this one. Passing null
            // leaves carousels that do not set their own helper without snap behaviour.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            // hasFixedSize tells the carousel's RecyclerView that its own size does not change
            // with its content. A null controller makes the !! throw, and the catch below then
            // skips this carousel.
            CarouselModel_()
                .id("${i}order_history_carousel")
                .hasFixedSize(true)
                .padding(padding)
                .models(orderDetailStatusList)
                .addTo(orderHistoryDetailsController!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the country JSON stored in preferences on every call. It searches the gcc list first,
     * then common, then global, and returns at the first entry whose countryCode equals the
     * argument, so later lists are never consulted once a match is found. Example: code "KW" found
     * in gcc with VAT enabled and Arabic mode off returns that entry's English message. If VAT is
     * disabled it returns an empty string. With no match or any failure it also returns an empty
     * string.
     */
    fun getVatPdpMessage(countryCode: String): String? {
        var vatMessage: String? = ""
        var isEnabled = false
        // A null or empty stored string skips parsing and falls through to the empty result.
        val countryListData: String? = preference.getCountryListData()
        try {
            if (!TextUtils.isEmpty(countryListData)) {
                val countryData: CountryData? =
                    Gson().fromJson(countryListData, CountryData::class.java)
                if (countryData != null) {
                    val countries: AllCountry? = countryData.countries
                    val gccList: List<Country>? = countries?.gcc
                    if (gccList != null) {
                        for (i in gccList.indices) {
                            if (countryCode == gccList[i].countryCode) {
                                // A null isVatOrderHistoryEnabled makes the !! throw. The generic
                                // catch then turns that into the empty result.
                                isEnabled = gccList[i].isVatOrderHistoryEnabled!!
                                if (isEnabled) {
                                    // The chosen language message may itself be null, which the
                                    // caller maps to an empty string.
                                    vatMessage =
                                        if (preference.isArabicMode()) gccList[i].vatOrderHistoryMessageAr else gccList[i].vatOrderHistoryMessageEn
                                }
                                // Returning here, even when VAT is disabled, stops the search from
                                // reaching the common and global lists.
                                return vatMessage
                            }
                        }
                    }
                    // Searched only when the gcc list is null or has no entry for this code.
                    val commonList: List<Country>? = countries?.common
                    if (commonList != null) {
                        for (i in commonList.indices) {
                            if (countryCode == commonList[i].countryCode) {
                                isEnabled = commonList[i].isVatOrderHistoryEnabled!!
                                if (isEnabled) {
                                    vatMessage =
                                        if (preference.isArabicMode()) commonList[i].vatOrderHistoryMessageAr else commonList[i].vatOrderHistoryMessageEn
                                }
                                return vatMessage
                            }
                        }
                    }
                    // The last list tried. A miss here leads to the empty result at the end.
                    val globalList: List<Country>? = countries?.global
                    if (globalList != null) {
                        for (i in globalList.indices) {
                            if (countryCode == globalList[i].countryCode) {
                                isEnabled = globalList[i].isVatOrderHistoryEnabled!!
                                if (isEnabled) {
                                    vatMessage =
                                        if (preference.isArabicMode()) globalList[i].vatOrderHistoryMessageAr else globalList[i].vatOrderHistoryMessageEn
                                }
                                return vatMessage
                            }
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            // Malformed JSON from preferences ends up here and yields the empty result.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when nothing was stored, nothing matched, or an exception was caught.
        return ""
    }
}
