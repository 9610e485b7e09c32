/*
 * Epoxy model for one category cell of the category_list layout. It shows the category's rectangle
 * background image and name, and stores categoryId in the cell's tag so that a click reports the
 * view id and that id to listener. Each cell takes one grid span.
 */
package com.nornefen.cyvobex.ui.category.list.model

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CategoryListBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.picasso.Picasso

@EpoxyModelClass(layout = R.layout.category_list)
abstract class CategoryListModel : ViewBindingEpoxyModelWithHolder<CategoryListBinding>() {

  private var cyvobexImageLoader: CyvobexImageLoader = CyvobexImageLoader()
  private val MAX_WIDTH = 1024
  private val MAX_HEIGHT = 768

  @EpoxyAttribute
  lateinit var imageLoader: ImageLoader

  @EpoxyAttribute
  lateinit var options: DisplayImageOptions

  @EpoxyAttribute
  lateinit var ctx: Context

  @EpoxyAttribute
  lateinit var item: Shoplandingcategory

  @EpoxyAttribute
  var size = Math.ceil(Math.sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble()))
    .toInt()

  @EpoxyAttribute
  lateinit var listener: (Int, String) -> Unit

  override fun CategoryListBinding.bind() {

    // The image is loaded only for a non-null, non-empty URL. Otherwise any pending load is
    // cancelled and the view is cleared.
    if (item.rectanglebackgroundImage != null && !item.rectanglebackgroundImage?.isEmpty()!!)
      cyvobexImageLoader.loadSkipMemoryCachebyTransformation(
        imgCategory,
        ctx,
        "picasso",
        item.rectanglebackgroundImage,
        16
      )
    else {
      // Because Epoxy reuses views, a cell may still have a load in flight for an earlier item.
      Picasso.get().cancelRequest(imgCategory)
      imgCategory.setImageDrawable(null)
    }
    tvCategoryName.text = item.name
    if (!item.name.isNullOrEmpty())
      // With an empty name the view keeps whatever typeface it already had, possibly from an
      // earlier bind.
      tvCategoryName.typeface = Helper.getSharedHelper().roundedLightFontSFPro

    categoryItemCell.tag = item.categoryId

    // The cast to String throws on a null tag, so a click needs a non-null categoryId.
    categoryItemCell.setOnClickListener { view -> listener(view.id, (view.tag as String)) }
  }

  /**
   * Always one span, whatever the total span count or position.
   */
  override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
    return 1
  }

}
