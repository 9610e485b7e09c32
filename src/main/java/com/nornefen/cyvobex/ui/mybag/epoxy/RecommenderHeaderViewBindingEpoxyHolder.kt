/*
 * Epoxy model that shows a recommender section header in the bag screen. Epoxy fills its
 * attributes, then calls bind on the view binding to set the title text and its regular font.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import androidx.annotation.NonNull
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.RecommenderBagHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.recommender_bag_header)
abstract class RecommenderHeaderViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<RecommenderBagHeaderBinding>() {

    @JvmField
    @EpoxyAttribute
    var listener: ((action: Int, value: String) -> Unit)? = null
    @EpoxyAttribute
    @NonNull
    lateinit var title: String

    override fun RecommenderBagHeaderBinding.bind() {
        // Any exception here is swallowed, and the typeface is set first, so a failing font lookup
        // leaves the title text unset.
        try {

            tvRecommenderTitle.typeface =
                Helper.getSharedHelper().getRegularFontSFPro()

            tvRecommenderTitle.text = title

        } catch (e: Exception) {

        }

    }

    /**
     * Always returns 2 whatever the grid's span count, so in a two-column grid the header takes a
     * full row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
