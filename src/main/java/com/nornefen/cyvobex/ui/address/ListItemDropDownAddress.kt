/*
 * Epoxy model for one drop-down row. It binds the text, stores value as the row's tag, and reports
 * the clicked view's id and tag to listener.
 */
package com.nornefen.cyvobex.ui.address

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.ListItemDropDownAddressBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.list_item_drop_down_address)
abstract class ListItemDropDownAddress :
    ViewBindingEpoxyModelWithHolder<ListItemDropDownAddressBinding>() {

    @EpoxyAttribute
    var str:String?=null
    @EpoxyAttribute
    lateinit var listener: (Int, String) -> Unit
    @EpoxyAttribute
    var value: String = ""

    override fun ListItemDropDownAddressBinding.bind() {
        // A null or empty str returns before anything is set, so the text, the row's tag and its
        // click listener are not updated for this bind.
        if((str?:return).isEmpty()){
            return;
        }

        tvData.apply {
            text=str
            typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        }

        row.apply {
            tag = value
            setOnClickListener {
                listener(it.id, it.tag as String)
            }
        }


    }

    /**
     * Always returns 2 spans, which fills a whole row of the two-column grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
