/*
 * Epoxy model that only shows the layout marking the end of the list. It binds no data and its
 * holder keeps no views.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R

@EpoxyModelClass
abstract class FooterEndList : EpoxyModelWithHolder<FooterEndList.Holder>() {

    override fun bind(holder: Holder) {
    }

    override fun getDefaultLayout(): Int {
        return R.layout.model_footer_end_list
    }

    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        // Asks for two spans whatever the total span count is.
        return 2
    }

    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {
        }
    }
}
