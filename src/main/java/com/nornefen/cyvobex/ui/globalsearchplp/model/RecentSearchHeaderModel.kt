/*
 * Draws the recent-searches header row with a clear-all action. The holder finds the two text
 * views and sets their fonts once. bind then fills both from fixed string resources, makes them
 * visible and wires the clear-all view to the caller's listener. Only context, clickListener and
 * searchSuggestionModel are read during binding.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel

@EpoxyModelClass
abstract class RecentSearchHeaderModel : EpoxyModelWithHolder<RecentSearchHeaderModel.MyViewHolder>() {
    @EpoxyAttribute
    @JvmField
    var context: Context? = null

    @EpoxyAttribute
    @JvmField
    var isRecentHeader: Boolean? = null

    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    @JvmField
    var searchSuggestionModel: SearchSuggestionModel? = null

    /**
     * Visibility is set on every bind, so each reuse of the holder shows both views.
     */
    public override fun bind(holder: MyViewHolder) {
        holder.mSearchHeader!!.setText(R.string.recent_search)
        holder.mSearchHeader!!.visibility = View.VISIBLE
        // The clear-all view carries searchSuggestionModel as its tag, so the click listener can
        // read it from the tapped view.
        holder.mClearAll!!.tag = searchSuggestionModel
        holder.mClearAll!!.setOnClickListener(clickListener)
        // context must be set before binding, because the caption comes from its resources.
        val text: String = context!!.resources.getString(R.string.clear_all_caps)
        holder.mClearAll!!.text = text
        holder.mClearAll!!.visibility = View.VISIBLE
    }

    override fun getDefaultLayout(): Int {
        return R.layout.global_recent_search_header
    }

    /**
     * Three spans are requested whatever totalSpanCount is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

    inner class MyViewHolder : EpoxyHolder() {
        var mSearchHeader: TextView? = null
            private set
        var mClearAll: TextView? = null
            private set
        override fun bindView(itemView: View) {
            try {
                mSearchHeader = itemView.findViewById<TextView>(R.id.txt_sugg_header)
                mSearchHeader?.typeface =
                    Helper.getSharedHelper().roundedSemiBoldFontSFPro
                mClearAll = itemView.findViewById<TextView>(R.id.txt_clear_all)
                mClearAll?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
