/*
 * Turns a list of strings into one clickable Epoxy row per item and passes the text of a tapped
 * row to a DropDownClickHandle. Errors thrown by that handler are caught and printed rather than
 * propagated.
 */
package com.nornefen.cyvobex.ui.address

import com.airbnb.epoxy.TypedEpoxyController
import com.nornefen.cyvobex.R

class DropDownAddressController(val clickHandle: DropDownClickHandle) :
    TypedEpoxyController<List<String>>() {

    /**
     * Only clicks from the view with id R.id.row reach the handler, which receives that row's tag
     * string.
     */
    private fun handleClick(id: Int,string: String) {
        if (id == R.id.row) {
            try {
                clickHandle.clickHandleDropDown(string)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun buildModels(data: List<String>?) {
        data!!.forEachIndexed { index, item->

            listItemDropDownAddress {
                id(index+1)
                str(item)
                value(item)
                listener { id, tag -> this@DropDownAddressController.handleClick(id!!, tag!!) }
            }
        }
    }

    interface DropDownClickHandle {
        fun clickHandleDropDown(item: String)
    }

}
