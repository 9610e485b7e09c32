/*
 * Builds a grid chip for one search suggestion and sizes it in grid spans. bind shows the Arabic
 * or English display text, depending on the user preference, and tags the chip with the suggestion
 * so the click listener can read it back. getSpanSize highlights the search text, lays it out in a
 * TextView that is never attached, and turns its natural width into a span count. The companion
 * highlightSearchText is also used by GlobalRecentSearchModel: it finds every case-insensitive
 * literal match and passes each to setWordSpan, which sets the typeface spans.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.search.CustomTypefaceSpan
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * The layout must contain a TextView with id chip, because Holder casts that view to TextView.
 */
@EpoxyModelClass(layout = R.layout.search_item_chip)
abstract class DidYouMeanChipModel : EpoxyModelWithHolder<DidYouMeanChipModel.Holder>() {
    /**
     * bind dereferences it with !!, while getSpanSize returns 1 when it is null.
     */
    @EpoxyAttribute
    var searchSuggestionModel: SearchSuggestionModel? = null

    /**
     * Only isArabicMode is read; when this is null, bind shows the English text and getSpanSize
     * returns 1.
     */
    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Highlighted only in the text measured by getSpanSize; bind shows plain text.
     */
    @EpoxyAttribute
    var searchString: String? = null

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    /**
     * DoNotHash leaves it out of Epoxy's equality check, so a different Context alone does not
     * count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var context: Context? = null
    private val paint: Paint

    init {
        // init paint
        paint = Paint()
        paint.textSize = context?.resources?.getDimensionPixelSize(R.dimen._10sdp)?.toFloat() ?: 48f
        paint.typeface = Typeface.DEFAULT_BOLD
    }

    override fun bind(holder: Holder) {
        try {
            // The tag lets the shared click listener tell which suggestion's chip was tapped.
            holder.chip.tag = searchSuggestionModel
            holder.chip.setOnClickListener(clickListener)
            // The Arabic text is used only when preferences exist and Arabic mode is on; otherwise
            // the English text is used, even if it is null.
            val displayText =
                if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode) searchSuggestionModel!!.displayTextAr else searchSuggestionModel!!.displayTextEn

            holder.chip.setText(displayText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Spans needed to show the highlighted text on one line, capped at the span count
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // A zero span count would divide by zero below, and measuring needs a context.
        if (totalSpanCount != 0 && context != null && userSharedPreferences != null) {
            if (searchSuggestionModel == null) return 1

            val screenWidth = context!!.resources.displayMetrics.widthPixels
            // Each span is taken as an equal share of the screen width, e.g. 1080 px over 3 spans
            // gives 360 px.
            val itemWidth = screenWidth / totalSpanCount

            val displayText = getDisplayText(searchSuggestionModel)

            val fullText = SpannableStringBuilder(displayText)
            val string = Companion.highlightSearchText(
                fullText,
                searchString!!,
                context!!,
                userSharedPreferences!!
            )

            // This TextView is used only for measuring; it is single-line so the width is for the
            // whole text on one line.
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
            // An UNSPECIFIED spec with size 0 sets no limit, so measuredWidth is the full width of
            // the text rather than an ellipsized width.
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val textWidth = textView.measuredWidth
            val spansNeeded = if (itemWidth != 0) {
                // Rounds up so the text fits, e.g. 500 px over 360 px spans gives ceil(1.39) = 2.
                Math.ceil(textWidth.toDouble() / itemWidth).toInt()
            } else {
                1
            }
            // Clamps to 1..totalSpanCount, e.g. 1200 px over 3 spans of 360 px needs 4 and gets 3;
            // empty text needs 0 and gets 1.
            return max(1.0, min(spansNeeded.toDouble(), totalSpanCount.toDouble()))
                .toInt()
        }
        return 1
    }

    /**
     * Returns "" for a missing model or text. The !! relies on callers having already checked
     * userSharedPreferences for null.
     */
    private fun getDisplayText(searchSuggestionModel: SearchSuggestionModel?): String {
        if (searchSuggestionModel == null) return ""
        return if (userSharedPreferences!!.isArabicMode) searchSuggestionModel.displayTextAr
            ?: "" else searchSuggestionModel.displayTextEn ?: ""
    }

    class Holder : EpoxyHolder() {
        lateinit var chip: TextView

        override fun bindView(itemView: View) {
            chip = itemView.findViewById<View>(R.id.chip) as TextView
        }
    }

    companion object {
        fun highlightSearchText(
            fullText: SpannableStringBuilder,
            searchText: String,
            context: Context,
            userSharedPreferences: UserSharedPreferences
        ): SpannableStringBuilder {
            try {
                // An empty query returns the same builder instance, with no spans added.
                if (TextUtils.isEmpty(searchText) || searchText.isEmpty()) return fullText
                // Spans go on a copy, while matching runs over the unchanged input.
                val spannableText = SpannableStringBuilder(fullText)
                // quote makes regex characters in the query literal, e.g. "c++". Searching "sh" in
                // "Shoes Shop" matches 0–2 and 6–8.
                val pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(fullText)
                // Each find resumes after the previous match ends, so matches never overlap.
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    setWordSpan(
                        spannableText,
                        start,
                        end,
                        context,
                        fullText.length,
                        userSharedPreferences
                    )
                }
                return spannableText
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception; it returns the input without highlighting.
            return fullText
        }

        private fun setWordSpan(
            spannableText: SpannableStringBuilder,
            wordStart: Int,
            wordEnd: Int,
            context: Context?,
            textLength: Int,
            userSharedPreferences: UserSharedPreferences
        ) {
            // Both faces come from the app-wide Helper instance.
            val boldTypeFace: Typeface =
                Helper.getSharedHelper().boldFont
            val regularTypeFace: Typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro

            // The regular face covers the whole text, so the parts outside a match are drawn in
            // it. It is laid once, by the first match, so it does not cover earlier bold matches.
            if (spannableText.getSpans(0, textLength, CustomTypefaceSpan::class.java).isEmpty()) spannableText.setSpan(
                CustomTypefaceSpan("", regularTypeFace),
                0,
                textLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // With EXCLUSIVE_INCLUSIVE, text inserted at the match end takes the bold span, but
            // text inserted at its start does not.
            spannableText.setSpan(
                CustomTypefaceSpan("", boldTypeFace),
                wordStart,
                wordEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }
}
