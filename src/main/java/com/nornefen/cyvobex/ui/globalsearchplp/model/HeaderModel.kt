/*
 * Shows a full-width section header whose text is the title attribute, in the semibold rounded
 * font set once when the holder binds its view. The layout comes from the annotation rather than
 * from getDefaultLayout.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

@EpoxyModelClass(layout = R.layout.global_search_header)
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.Holder>() {

    @EpoxyAttribute
    var title: String? = ""

    /**
     * Three spans are requested whatever totalSpanCount is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

    override fun bind(holder: HeaderModel.Holder) {
        // A null title leaves the header empty.
        holder.headerTitle.text = title
    }

    class Holder : EpoxyHolder() {
        lateinit var headerTitle: TextView

        override fun bindView(itemView: View) {
            headerTitle = itemView.findViewById<View>(R.id.header_text) as TextView
            headerTitle.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
        }

    }
}
