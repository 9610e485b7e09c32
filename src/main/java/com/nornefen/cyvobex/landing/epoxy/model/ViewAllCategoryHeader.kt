/*
 * Builds a full-row home header whose title comes from the title attribute and whose second label
 * always shows the view_all string. Epoxy creates a Holder that finds the two text views once.
 * bind then fills them, applies header padding through HomeHelper and attaches clickListener to
 * the view-all label only. Every step of bind runs inside one try block, so the first exception is
 * printed and the later steps for that row are skipped.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences

@EpoxyModelClass(layout = R.layout.home_screen_header_item2)
abstract class ViewAllCategoryHeader : EpoxyModelWithHolder<ViewAllCategoryHeader.Holder>() {

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var widgetPosition: Int = 0

    /**
     * Read when the model is constructed, not in bind, so this !! throws outside bind's try block
     * if the application instance is not set yet.
     */
    private val ctx: Context = CyvobexApplication.application!!.applicationContext

    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Returns 2 whatever totalSpanCount or position is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    @SuppressLint("WrongConstant")
    override fun bind(holder: Holder) {
        try {
            holder.title!!.text = title
            holder.viewAll!!.setText(R.string.view_all)

            // This model has no HomeData attribute, so each bind makes a fresh one with only
            // verticalPadding set and passes it to the padding helper.
            val data = HomeData()
            data.verticalPadding = true
            HomeHelper.setPaddingOnWidgetHeader(data,
                userSharedPreferences,
                ctx.resources.getDimensionPixelSize(R.dimen._6sdp),
                ctx.resources.getDimensionPixelSize(R.dimen._7sdp),
                holder.title,
                holder.viewAll)

            holder.viewAll!!.setOnClickListener(clickListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class Holder : EpoxyHolder() {
        var title: TextView? = null
            private set
        var viewAll: TextView? = null
            private set

        private var layout: RelativeLayout? = null

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.tv_home_scree_title)
            viewAll = itemView.findViewById(R.id.tv_home_scree_viewall)
            layout = itemView.findViewById(R.id.relativeLayout2)

            // Fonts are applied once when the holder is created, not on every bind.
            title?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }

            viewAll?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }
        }
    }

}
