/*
 * Turns a delivery-slot config response into the list of Epoxy models for the slot-picking sheet.
 * buildModels records the chosen date and slot id, then adds, in order, a date header, one
 * carousel of date cells, a time header and one cell per slot of the chosen date.
 * prepareDeliveryDateData must run before bindDeliveryDateData, because the carousel takes the
 * date cells it collects. Every header and cell sends its clicks to handleClick, which passes them
 * on to the DeliverySlotSelectionClickHandle by view id. As with any typed Epoxy controller, the
 * list is rebuilt only when setData is called again with new values.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy

import android.annotation.SuppressLint
import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.Typed4EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.model.DSMConfigResponse
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

@Suppress("SpellCheckingInspection")
class DeliverySlotSelectionController(
    val deliverySlotSelectionClickHandle: DeliverySlotSelectionClickHandle, val imageLoader: ImageLoader,
    val preference: UserSharedPreferences, val context: Context?
) :
    Typed4EpoxyController<DSMConfigResponse, String, String, List<String>?>() {
    /**
     * Copy of the last date given to buildModels; prepareDeliveryDateData compares each date
     * against it to mark the selected cell, so it must be set before that call.
     */
    var selectedDate: String? = null
    /**
     * Copy of the last slot id given to buildModels, compared as a string with each slot's id.
     */
    var selectedSlot: String? = null

    @SuppressLint("SuspiciousIndentation")
    override fun buildModels(data: DSMConfigResponse, selectedDate: String, selectedSlot: String, list: List<String>?) {
        // Any exception ends the build at that point, and the models already added stay. For
        // example, a null context throws at the padding lookup, so only the date header is shown.
        try {
            this.selectedDate = selectedDate
            this.selectedSlot = selectedSlot
            val displayImageOptions = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()

            // Nothing is built when availableSlots is null or empty, even if
            // availableSlotsSpecificDate has entries for the chosen date.
            if (!data.availableSlots.isNullOrEmpty()) {
                val selectDateHeaderViewBindingEpoxyHolder = SelectDateHeaderViewBindingEpoxyHolder_()
                selectDateHeaderViewBindingEpoxyHolder!!.id("select_date_header")
                    .listener { i: Int, s: String, slot: Slot? ->
                        handleClick(i, s, slot)
                    }
                add(selectDateHeaderViewBindingEpoxyHolder)
                if (data.availableSlots != null) {
                    val dateModels = ArrayList<SelectDateItemCellViewBindingEpoxyHolder_?>()
                    val paddingEnd = context!!.resources.getDimensionPixelSize(R.dimen._3sdp)
                    val paddingTop = context.resources.getDimensionPixelSize(R.dimen._3sdp)
                    val paddingStart = context.resources.getDimensionPixelSize(R.dimen._15sdp)
                    // Epoxy's Carousel.Padding takes left, top, right, bottom and item spacing, so
                    // the 3sdp value used as paddingEnd becomes the gap between date cells, and
                    // 15sdp is a left inset.
                    var padding = Carousel.Padding(paddingStart, paddingTop, 0, 0, paddingEnd)
                    // In Arabic mode the 15sdp inset moves from the left edge to the right edge;
                    // top padding and item spacing stay the same.
                    if (preference.isArabicMode) {
                        padding = Carousel.Padding(0, paddingTop, paddingStart, 0, paddingEnd)
                    }
                    // The date cells are only collected here; bindDeliveryDateData then adds them
                    // to the controller inside a single carousel model.
                    prepareDeliveryDateData(data.availableSlots, dateModels, list)
                    bindDeliveryDateData(dateModels, this, padding)


                    val selectTimeHeaderViewBindingEpoxyHolder = SelectTimeHeaderViewBindingEpoxyHolder_()
                    selectTimeHeaderViewBindingEpoxyHolder!!.id("select_time_header")
                    add(selectTimeHeaderViewBindingEpoxyHolder)

                    // Both maps are keyed by the date string. A date with no key gives an empty
                    // list, and then no slot cells follow the time header.
                    val slots = data.availableSlots?.get(selectedDate) ?: emptyList()
                    val specificSlots = data.availableSlotsSpecificDate?.get(selectedDate) ?: emptyList()
                    // Worked out once per build and handed to every slot cell; it is empty unless
                    // an enabled Express delivery type exists.
                    val dsmDeliveryTypeUnavailableMessage: String = filterDeliveryType(data)
                    // Date-specific slots take priority over the regular ones
                    if (specificSlots.isNotEmpty()) {
                        for (i in specificSlots.indices) {
                            // The slot id is turned into a string before comparing, so an id of 7
                            // matches a selectedSlot of "7".
                            val isSelectedSlot = specificSlots[i].id.toString() == selectedSlot
                            val selectTimeSlotItemCellViewBindingEpoxyHolder =
                                SelectTimeSlotItemCellViewBindingEpoxyHolder_()
                            // The model id joins the date, slot id and start time. For example,
                            // "d1", 7 and "09:00" give "d1709:00", which lets Epoxy match the same
                            // cell across rebuilds.
                            selectTimeSlotItemCellViewBindingEpoxyHolder!!.id(selectedDate + specificSlots[i].id + specificSlots[i].startTime)
                                .isSelectedSlot(isSelectedSlot)
                                .data(specificSlots[i])
                                .slotUnAvilableMessage(dsmDeliveryTypeUnavailableMessage)
                                .context(context)
                                .listener { i: Int, s: String, slot: Slot? ->
                                    handleClick(
                                        i,
                                        s,
                                        slot
                                    )
                                }
                            add(selectTimeSlotItemCellViewBindingEpoxyHolder)
                        }
                    } else if (slots.isNotEmpty()) {
                        // Regular slots are used only when the chosen date has no date-specific
                        // slots, so the two lists never appear together.
                        for (i in slots.indices) {
                            val isSelectedSlot = slots[i].id.toString() == selectedSlot
                            val selectTimeSlotItemCellViewBindingEpoxyHolder =
                                SelectTimeSlotItemCellViewBindingEpoxyHolder_()
                            selectTimeSlotItemCellViewBindingEpoxyHolder!!.id(selectedDate + slots[i].id + slots[i].startTime)
                                .isSelectedSlot(isSelectedSlot)
                                .data(slots[i])
                                .slotUnAvilableMessage(dsmDeliveryTypeUnavailableMessage)
                                .context(context)
                                .listener { i: Int, s: String, slot: Slot? ->
                                    handleClick(
                                        i,
                                        s,
                                        slot
                                    )
                                }
                            add(selectTimeSlotItemCellViewBindingEpoxyHolder)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks for the first deliveryType entry whose key is "Express" and whose isEnabled is "true",
     * both ignoring case. The return inside the inline forEach leaves the whole function with the
     * Arabic or English label, and a null label becomes "". If dsm or deliveryType is null, or no
     * entry matches, the result is "".
     */
    private fun filterDeliveryType(response: DSMConfigResponse): String {
        response.dsm?.deliveryType?.forEach { (key, value) ->
            if (value.isEnabled.equals("true", true) && key.equals("Express", true)) {
                return if (preference.isArabicMode) value.lblbookar.orEmpty()
                else value.lblbooken.orEmpty()
            }
        }
        return ""
    }

    /**
     * Adds one date cell per entry in dates, in order. map is only checked for null and its keys
     * are never read, so a listed date gets a cell whether or not it has slots. With null or empty
     * dates the list stays empty and the carousel has no cells.
     */
    private fun prepareDeliveryDateData(
        map: Map<String, List<Slot>>?,
        list: MutableList<SelectDateItemCellViewBindingEpoxyHolder_?>,
        dates: List<String>?
    ) {
        try {
            if (map != null && dates?.isNotEmpty() == true) {
                for (s in dates) {
                    // Kotlin's equals on a nullable String is null-safe: a null selectedDate marks
                    // no cell, and an exact string match is needed.
                    val isSelectedDate = selectedDate.equals(s)
                    val dateCellViewBindingEpoxyHolder = SelectDateItemCellViewBindingEpoxyHolder_()
                    // Ids come from the date string, so a date repeated in dates gives repeated
                    // ids.
                    dateCellViewBindingEpoxyHolder.id("day$s")
                        .date(s)
                        .context(context)
                        .isSelectedDate(isSelectedDate)
                        .listener { i, s1, slot -> handleClick(i, s1, slot) }
                    list.add(dateCellViewBindingEpoxyHolder)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindDeliveryDateData(
        list: List<SelectDateItemCellViewBindingEpoxyHolder_?>,
        controller: DeliverySlotSelectionController,
        padding: Carousel.Padding
    ) {
        try {
            // Epoxy keeps this snap helper factory as a global default, so null turns off snapping
            // for every carousel set up after this call, not just this one.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_()
                .id("date_selection_list_carousel")
                .hasFixedSize(true)
                .numViewsToShowOnScreen(3f)
                .padding(padding)
                .models(list)
                .addTo(controller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the callback by the clicked view's id; ids that match no branch are ignored. Each call
     * is wrapped so that an exception thrown by the handler is printed and goes no further.
     */
    private fun handleClick(i: Int, s: String, slot: Slot?) {
        when (i) {

            R.id.tvPickDate -> {
                try {
                    deliverySlotSelectionClickHandle.openCalender()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.iconPickDate -> {
                try {
                    deliverySlotSelectionClickHandle.openCalender()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            R.id.clSelectDateCell -> {
                try {
                    deliverySlotSelectionClickHandle.updateSelectedDate(s)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.clSelectSlotCell -> {
                try {
                    deliverySlotSelectionClickHandle.updateSelectedSlot(s, slot)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Implemented by the host of the sheet. openCalender is reached from both the header's text
     * and its icon, updateSelectedDate receives a date cell's date string, and updateSelectedSlot
     * receives a slot cell's string and Slot.
     */
    interface DeliverySlotSelectionClickHandle {
        fun openCalender()
        fun updateSelectedDate(selectedDate: String?)
        fun updateSelectedSlot(selectedSlot: String?, slot: Slot?)
    }

}
