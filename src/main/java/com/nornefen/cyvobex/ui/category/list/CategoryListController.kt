/*
 * Builds an Epoxy grid of category cells from a list of categories, keeping its own copy of that
 * list so that a click can be mapped back to a category object. buildModels refills the copy, then
 * adds one CategoryListModel_ per entry with shared image options and a listener that routes to
 * handleClick. handleClick forwards only clicks on the cell view, passing the matching category,
 * or null if none matches, to the click handle.
 */
package com.nornefen.cyvobex.ui.category.list

import android.content.Context
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.ui.category.list.model.CategoryListModel_
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

class CategoryListController constructor(
  val categoryListingHandle: CategoryListingOperationClickHandle,
  val imageLoader: ImageLoader,
  val preference: UserSharedPreferences,
  val context: Context?
) :
  Typed3EpoxyController<List<Shoplandingcategory>, Boolean, Boolean>() {
  /**
   * handleClick searches this copy, so it must be refilled before any model (and so any listener)
   * is built.
   */
  private var items: MutableList<Shoplandingcategory> = ArrayList()
  override fun buildModels(data: List<Shoplandingcategory>?, data1: Boolean?, data2: Boolean?) {
    val options = DisplayImageOptions.Builder()
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .build()
    if (items != null && items!!.size > 0) {
      items.clear()
    }
    // A null list from setData throws here.
    items.addAll(data!!)
    for (i in data.indices) {
      val item = data[i]
      // Ids follow position, e.g. the third entry is "category_item2", so a position keeps its id
      // across rebuilds even if its category changes.
      val itemId = "category_item$i"
      add(
        CategoryListModel_()
          .id(itemId)
          .imageLoader(imageLoader)
          .options(options)
          .item(item)
          .ctx(context)
          .listener { id: Int?, categoryId: String? -> handleClick(id!!, categoryId!!) }
      )
    }
  }

  private fun handleClick(id: Int, categoryId: String) {
    if (id == R.id.categoryItemCell) {
      try {
        // With duplicate category ids the first match wins. Any exception thrown by
        // openCategoryPLP is caught and printed.
        val ShopLandingCategoryObj =
          items.firstOrNull { shopLandingCategoryObj -> shopLandingCategoryObj.categoryId == categoryId }
        categoryListingHandle.openCategoryPLP(ShopLandingCategoryObj)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  interface CategoryListingOperationClickHandle {
    fun openCategoryPLP(ShopLandingCategoryObj: Shoplandingcategory?)
  }
}
