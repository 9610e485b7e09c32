/*
 * Binds one category child cell in an Epoxy grid. The image view shows either a fallback drawable
 * or the category's square background image, and a tap on the image or on the whole row reports
 * the category to the adapter callbacks. Holder looks up the three views once in bindView, and
 * bind then fills them from the attributes set on the model. Exceptions thrown while binding are
 * printed and swallowed, so a missing loader or category leaves the cell partly filled instead of
 * failing the list.
 */
package com.nornefen.cyvobex.ui.category.plp.model

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Transformation

@EpoxyModelClass(layout = R.layout.item_category_children)
abstract class CategoryChildrenModel : EpoxyModelWithHolder<CategoryChildrenModel.Holder>(){
    @EpoxyAttribute
    var ctx: Context? = null
    @EpoxyAttribute var landingCategory: Shoplandingcategory? = null
    @EpoxyAttribute
    var callbacks: LandingController.AdapterCallbacks? = null
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null
    private var transformation: Transformation =
        RoundedTransformationBuilder().cornerRadiusDp(15f).oval(false).build()


    override fun bind(holder: Holder) {
        super.bind(holder)
        try {
            // A null or empty square image, or a null category, falls back to the bundled
            // bg_cat_children drawable. Both branches skip the memory cache and pass the same
            // "picasso" key and 15.
            if (landingCategory?.squarebackgroundImage.isNullOrEmpty()) {
                imageLoader!!.loadSkipMemoryCacheDrawableByTransformation(holder.imgCategoryChildren, ctx,
                    "picasso", R.drawable.bg_cat_children, 15)
            } else {
                    imageLoader!!.loadSkipMemoryCachebyTransformation(holder.imgCategoryChildren, ctx,
                        "picasso", landingCategory?.squarebackgroundImage,15)
            }
            holder.imgCategoryChildren?.tag = landingCategory

            // Image and row get identical listeners. A tap on either sends an empty first
            // argument, then the category's id, page type and page id, and finally the category
            // itself.
            holder.imgCategoryChildren?.setOnClickListener{
                callbacks!!.categoryTreeItemListenerWithEpoxy("",landingCategory!!.categoryId,
                    landingCategory!!.page_type,landingCategory!!.pageId,landingCategory!!)
            }

            holder.rowCatChildren?.setOnClickListener {
                callbacks!!.categoryTreeItemListenerWithEpoxy("",landingCategory!!.categoryId,
                    landingCategory!!.page_type,landingCategory!!.pageId,landingCategory!!)
            }

            holder.treeChildName?.run {
                text = landingCategory?.name
            }

            holder.treeChildName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro;
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The fields are written only by bindView, which Epoxy runs once per inflated view. Each field
     * stays null if its id is absent from the layout.
     */
    class Holder : EpoxyHolder() {
        var imgCategoryChildren: ImageView? = null
            private set
        var rowCatChildren: ConstraintLayout? = null
            private set
        var treeChildName: TextView? = null
            private set
        override fun bindView(itemView: View) {
            imgCategoryChildren = itemView.findViewById(R.id.imgCategoryChildren)
            treeChildName = itemView.findViewById(R.id.treeChildName)
            rowCatChildren = itemView.findViewById(R.id.rowCatChildren)
        }
    }
    /**
     * Returning 1 makes every child take a single column whatever the total span count, so several
     * children share a row when the grid has more than one span.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return 1
    }
}
