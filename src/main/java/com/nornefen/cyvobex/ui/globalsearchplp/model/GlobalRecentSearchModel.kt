/*
 * Builds one row of the global search list from a suggestion. bind shows the row text only for
 * suggestions marked isSearchData, highlighting searchString through
 * DidYouMeanChipModel.highlightSearchText, and hides it otherwise. The displayed text comes from
 * searchSuggestionModel, but both clickable views are tagged with item, so the click listener
 * reads item. MyViewHolder attaches the click listener once, when it binds its views. getSpanSize
 * turns the measured width of the highlighted text into grid spans.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import kotlin.math.max
import kotlin.math.min

/**
 * No layout is given here, so getDefaultLayout supplies it.
 */
@EpoxyModelClass
abstract class GlobalRecentSearchModel :
    EpoxyModelWithHolder<GlobalRecentSearchModel.MyViewHolder>() {

    /**
     * Read only in MyViewHolder.bindView, so a recycled view keeps the listener of the model that
     * created its holder.
     */
    @JvmField
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    /**
     * Used only as the tag on the row and its text; the text itself comes from
     * searchSuggestionModel.
     */
    @JvmField
    @EpoxyAttribute
    var item: SearchSuggestionModel? = null

    @JvmField
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var context: Context? = null

    @JvmField
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var binderHelper: ViewBinderHelper? = null

    @JvmField
    @EpoxyAttribute
    var searchSuggestionModel: SearchSuggestionModel? = null

    @JvmField
    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    @JvmField
    @EpoxyAttribute
    var searchString: String? = null

    @JvmField
    @EpoxyAttribute
    var isRecentHeader: Boolean? = null

    override fun getDefaultLayout(): Int {
        return R.layout.global_recent_search_row
    }

    override fun bind(holder: MyViewHolder) {
        try {

            // Picks Arabic or English by preference, with "" standing in for a missing model or
            // text.
            var displayText = getDisplayText(searchSuggestionModel)


            // Only search-data rows show text; the others use GONE, so the text view takes no
            // layout space.
            if (searchSuggestionModel!!.isSearchData) {
                holder.tvRecent!!.visibility = View.VISIBLE
                // Without a search string the plain text is shown; otherwise matches are set bold.
                holder.tvRecent!!.text = searchString?.let {
                    DidYouMeanChipModel.highlightSearchText(
                        SpannableStringBuilder(displayText), it, context!!,
                        userSharedPreferences!!
                    )
                } ?: displayText
            } else {
                holder.tvRecent!!.visibility = View.GONE
            }
            // Tags are set in both branches, so hidden rows still carry item for the click
            // listener.
            holder.tvRecent!!.tag = item
            holder.linearLayout!!.tag = item
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Spans needed to show the highlighted text on one line, capped at the span count
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // A zero span count would divide by zero below, and measuring needs a context.
        if (totalSpanCount != 0 && context != null && userSharedPreferences != null) {
            if (searchSuggestionModel == null) return 1

            val screenWidth = context!!.resources.displayMetrics.widthPixels
            // Each span is taken as an equal share of the screen, e.g. 720 px over 2 spans gives
            // 360 px.
            val itemWidth = screenWidth / totalSpanCount

            val displayText = getDisplayText(searchSuggestionModel)

            val fullText = SpannableStringBuilder(displayText)
            val string = DidYouMeanChipModel.highlightSearchText(
                fullText,
                searchString!!,
                context!!,
                userSharedPreferences!!
            )

            val textView = TextView(context)
            textView.text = string
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.isSingleLine = true
            val layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            textView.setPadding(0, 0, 0, 0)
            textView.layoutParams = layoutParams
            // Unbounded measuring gives the full single-line width of the text.
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val textWidth = textView.measuredWidth
            val spansNeeded = if (itemWidth != 0) {
                // Rounds up, e.g. 400 px over 360 px spans gives 2.
                Math.ceil(textWidth.toDouble() / itemWidth).toInt()
            } else {
                1
            }
            // Keeps the result between 1 and totalSpanCount, e.g. a need of 5 with 2 spans becomes
            // 2.
            return max(1.0, min(spansNeeded.toDouble(), totalSpanCount.toDouble()))
                .toInt()
        }
        return 1
    }

    /**
     * The !! relies on callers checking userSharedPreferences first; null text becomes "".
     */
    private fun getDisplayText(searchSuggestionModel: SearchSuggestionModel?): String {
        if (searchSuggestionModel == null) return ""
        return if (userSharedPreferences!!.isArabicMode) searchSuggestionModel.displayTextAr
            ?: "" else searchSuggestionModel.displayTextEn ?: ""
    }

    /**
     * It is an inner class so bindView can read the enclosing model's clickListener.
     */
    inner class MyViewHolder : EpoxyHolder() {
        var linearLayout: FrameLayout? = null
            private set
        var tvRecent: TextView? = null
            private set

        override fun bindView(view: View) {
            try {
                linearLayout = view.findViewById(R.id.ll_main)
                tvRecent =
                    view.findViewById(R.id.chip)
                // Sets the base regular face; highlighting then adds spans over it, with bold on
                // the matches.
                tvRecent?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvRecent?.setOnClickListener(clickListener)
                // The same listener goes on the container and the text, so a tap on either is
                // handled.
                linearLayout?.setOnClickListener(clickListener)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
