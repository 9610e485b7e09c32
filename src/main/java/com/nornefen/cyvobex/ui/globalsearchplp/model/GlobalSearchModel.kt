/*
 * Renders one search suggestion row in an Epoxy grid: it picks the English or Arabic text, bolds
 * each case-insensitive match of the typed query, and switches between a suggestion layout with an
 * image and a plain recent-search layout. The holder looks up its views once and records the
 * image's layout size. bind then restores or zeroes that size each time the holder is reused. bind
 * expects its attributes to be set; any exception inside it is printed and stops the rest of that
 * row's binding. Highlighting goes through the companion helpers, which build a copy of the text
 * with typeface spans.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.search.CustomTypefaceSpan
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import java.util.regex.Matcher
import java.util.regex.Pattern

@EpoxyModelClass

 abstract class GlobalSearchModel : EpoxyModelWithHolder<GlobalSearchModel.MyViewHolder>() {
    @EpoxyAttribute
    @JvmField
    var context: Context? = null

    @EpoxyAttribute
    @JvmField
    var isRecentHeader: Boolean? = null

    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null

    /**
     * Supplies only the swipe-lock id and the tag on the tapped view; everything drawn comes from
     * searchSuggestionModel.
     */
    @EpoxyAttribute
    @JvmField
    var item: SearchSuggestionModel? = null

    @EpoxyAttribute
    @JvmField
    var searchSuggestionModel: SearchSuggestionModel? = null

    /**
     * The query to bold in the display text; null or empty leaves the text unstyled.
     */
    @EpoxyAttribute
    @JvmField
    var searchString: String? = null

    @EpoxyAttribute
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null

    @EpoxyAttribute
    @JvmField
    var binderHelper: ViewBinderHelper? = null
    /**
     * Each step sets visibility in both branches because Epoxy reuses holders, so state left by a
     * previous row would otherwise stay on screen.
     */
    override fun bind(holder: MyViewHolder) {
        try {
            // Locks swiping for the row keyed by item's suggestionId.
            binderHelper!!.lockSwipe(item!!.suggestionId)
            var displayText = searchSuggestionModel!!.displayTextEn
            // In Arabic mode the Arabic text replaces the English one, and that choice feeds both
            // the highlighted text and the recent-search title.
            if (userSharedPreferences!!.isArabicMode) displayText =
                searchSuggestionModel!!.displayTextAr
            try {
                holder.searchText!!.text = highlightSearchText(
                    SpannableStringBuilder(displayText),
                    searchString,
                    context,
                    userSharedPreferences
                )
            } catch (e: Exception) {
                // Falls back to the plain chosen text when highlighting throws.
                e.printStackTrace()
                holder.searchText!!.text = displayText
            }
            // A non-empty title shows the section header; null or "" hides it.
            if (searchSuggestionModel!!.title != null && searchSuggestionModel!!.title!!
                    .isNotEmpty()
            ) {
                holder.mSearchHeader!!.text = searchSuggestionModel!!.title
                holder.mSearchHeader!!.visibility = View.VISIBLE
            } else {
                holder.mSearchHeader!!.visibility = View.GONE
            }
            // Recent-search rows show only the recent container with the plain text and hide the
            // header even when a title was set above; other rows show the text, image and divider.
            if (searchSuggestionModel!!.isSearchData) {
                holder.recentSearch!!.visibility = View.VISIBLE
                holder.searchText!!.visibility = View.GONE
                holder.searchImage!!.visibility = View.GONE
                holder.mSearchHeader!!.visibility = View.GONE
                holder.divider!!.visibility = View.GONE
                holder.tvRecent!!.text = displayText
            } else {
                holder.searchText!!.visibility = View.VISIBLE
                holder.searchImage!!.visibility = View.VISIBLE
                holder.divider!!.visibility = View.VISIBLE
                holder.recentSearch!!.visibility = View.GONE
            }
            // The image is hidden at zero size only when both isImageHeight and isImageWidthe are
            // empty. If either has text, the image is shown at the size recorded in bindView,
            // which also undoes a zeroing left by an earlier row on this holder.
            if (TextUtils.isEmpty(searchSuggestionModel!!.isImageHeight)) {
                if (TextUtils.isEmpty(searchSuggestionModel!!.isImageWidthe)) {
                    holder.searchImage!!.visibility = View.GONE
                    holder.searchImage!!.layoutParams.height = 0
                    holder.searchImage!!.layoutParams.width = 0
                } else {
                    holder.searchImage!!.visibility = View.VISIBLE
                    holder.searchImage!!.layoutParams.height = holder.imageHeight
                    holder.searchImage!!.layoutParams.width = holder.imageWidth
                }
            } else {
                holder.searchImage!!.visibility = View.VISIBLE
                holder.searchImage!!.layoutParams.height = holder.imageHeight
                holder.searchImage!!.layoutParams.width = holder.imageWidth
            }
            // Any non-null isBoader, whatever its value, gets the bordered background.
            if (searchSuggestionModel!!.isBoader != null) {
                holder.searchImage!!.setBackgroundResource(R.drawable.brandboder)
            } else {
                holder.searchImage!!.setBackgroundResource(R.drawable.place_holder_white)
            }
            try {
                // This test checks for null, not emptiness, so two empty strings skip the
                // placeholder and start a Glide load of imageUrl.
                if (searchSuggestionModel!!.isImageHeight == null && searchSuggestionModel!!.isImageWidthe == null) holder.searchImage!!.setImageResource(
                    R.drawable.place_holder_white
                ) else
                    Glide.with(context!!).load(searchSuggestionModel!!.imageUrl)
                        .into(holder.searchImage!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the title and search-data steps, so a recent header always ends with the
            // recent_search label visible, overriding both.
            if (isRecentHeader!!) {
                holder.mSearchHeader!!.setText(R.string.recent_search)
                holder.mSearchHeader!!.visibility = View.VISIBLE
            }
            // The tapped view carries item as its tag, so a click handler can tell which
            // suggestion was chosen.
            holder.searchText!!.tag = item
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.universal_search_row
    }

    /**
     * Each row asks for three spans whatever totalSpanCount is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

    /**
     * Views are looked up once per created row view; the public ones have private setters so only
     * bindView assigns them.
     */
    inner class MyViewHolder : EpoxyHolder() {
        private var linearLayout: LinearLayout? = null
        var searchText: TextView? = null
            private set
        var mSearchHeader: TextView? = null
            private set
        var recentSearch: RelativeLayout? = null
            private set
        var tvRecent: TextView? = null
            private set
        var divider: View? = null
            private set
        private var searchArrow: Button? = null
        var searchImage: ImageView? = null
            private set
        private var layout: SwipeRevealLayout? = null
        /**
         * The image's original layout size, kept so bind can restore it after setting it to zero.
         */
        var imageWidth: Int = 0
        var imageHeight: Int = 0
        override fun bindView(itemView: View) {
            try {
                linearLayout = itemView.findViewById(R.id.ll_main)
                searchText = itemView.findViewById(R.id.search_text)
                mSearchHeader = itemView.findViewById(R.id.txt_sugg_header)
                searchArrow = itemView.findViewById(R.id.arrow_btn)
                searchImage = itemView.findViewById(R.id.img_search)
                searchImage?.layoutParams?.let { imageWidth = it.width; imageHeight = it.height }
                recentSearch = itemView.findViewById(R.id.recent_row)
                divider = itemView.findViewById(R.id.divider)
                layout = itemView.findViewById(R.id.rowItem)
                tvRecent = recentSearch?.findViewById(R.id.tvRecentSearchTitle)

                searchText?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                mSearchHeader?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                tvRecent?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                searchText?.setOnClickListener(clickListener)
                searchArrow?.setOnClickListener(clickListener)
                // The swipe row container stays hidden.
                layout?.visibility=View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Replaces the listener set above on searchText; the lambda reads clickListener at tap
            // time, from the model that created this holder.
            searchText!!.setOnClickListener{ view ->
                clickListener!!.onClick(view)
            }
        }
    }

    companion object {
        /**
         * Returns a styled copy of the text, or the input itself when the query is null or empty
         * or an exception occurs. Example: for text "Red Shoes" and query "sh", there is one match
         * at 4..6, so "Sh" gets bold and the rest regular.
         */
        private fun highlightSearchText(
            textToHighlight: SpannableStringBuilder,
            searchString: String?,
            context: Context?,
            userSharedPreferences: UserSharedPreferences?
        ): SpannableStringBuilder {
            try {
                if (TextUtils.isEmpty(searchString) || searchString!!.isEmpty()) return textToHighlight
                val spannableString = SpannableStringBuilder(textToHighlight)
                // The search text is matched literally, not as a regular expression
                val pattern: Pattern = Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE)
                // Matching runs on the original while spans go on the copy; both hold the same
                // characters, so the indices line up.
                val matcher: Matcher = pattern.matcher(textToHighlight)
                while (matcher.find()) {
                    setWordSpan(
                        spannableString,
                        matcher.start(),
                        matcher.end(),
                        context,
                        textToHighlight.length,
                        userSharedPreferences
                    )
                }
                return spannableString
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return textToHighlight
        }

        /**
         * The first call lays a regular-font span over the whole text; each call then lays a bold
         * span over [start, end). With EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes
         * that span's font.
         */
        private fun setWordSpan(
            spannableString: SpannableStringBuilder,
            start: Int,
            end: Int,
            context: Context?,
            textLength: Int,
            userSharedPreferences: UserSharedPreferences?
        ) {
            val boldFont: Typeface = Helper.getSharedHelper().boldFont
            val regularFont: Typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            // Checking for any existing CustomTypefaceSpan lays the regular base span only on the
            // first match, so later matches add bold spans without stacking more base spans.
            if (spannableString.getSpans(0, textLength, CustomTypefaceSpan::class.java).isEmpty()) spannableString.setSpan(
                CustomTypefaceSpan(
                    "",
                    regularFont
                ), 0, textLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                CustomTypefaceSpan(
                    "",
                    boldFont
                ), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }
}
