/*
 * Builds a full-row home header from a HomeData.HeaderDetails attribute: the title goes into the
 * title view and linkText is shown underlined in the view-all view. Unlike the category header,
 * padding comes from the data attribute the caller supplies, together with the user preferences
 * and two dimension sizes. Holder finds and styles the views once; bind refills them and attaches
 * clickListener to the link label. Any exception, such as details being null, is printed and stops
 * the remaining steps of bind.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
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

@EpoxyModelClass(layout = R.layout.home_screen_header_item)
abstract class ViewAllHeader : EpoxyModelWithHolder<ViewAllHeader.Holder>() {

    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var data: HomeData? = null

    @EpoxyAttribute
    var widgetPosition: Int = 0

    private val ctx: Context = CyvobexApplication.application!!.applicationContext

    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    @SuppressLint("WrongConstant")
    override fun bind(holder: Holder) {
        try {
            holder.title!!.text = details!!.title
            val linkText = details!!.linkText
            val content = linkText
            val spanString = SpannableString(content)
            // The span runs from 0 to the full length, so the whole link text is underlined; for
            // an 8-character linkText it covers indices 0 to 8.
            spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
            holder.viewAll!!.text = spanString

            // data is passed as given, so the padding depends on what the caller set on it rather
            // than on a fixed verticalPadding value.
            HomeHelper.setPaddingOnWidgetHeader(data,
                userSharedPreferences,
                ctx.resources.getDimensionPixelSize(R.dimen._6sdp),
                ctx.resources.getDimensionPixelSize(R.dimen._7sdp),
                holder.title,
                holder.viewAll)

            // Only the link label gets the listener; the title is not clickable.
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

            title?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }

            viewAll?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }
        }
    }

}
