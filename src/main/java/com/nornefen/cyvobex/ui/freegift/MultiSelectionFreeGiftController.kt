/*
 * Builds an Epoxy screen for a product with up to three selectable rows: a color swatch carousel
 * made from related products, a first-level option carousel, and a second-level attribute carousel
 * for the chosen first-level option. Each buildModels call clears and refills the controller's own
 * copies of the options and related products. The click handlers then search those copies by value
 * or id to turn a tapped item back into an object and an index for ClickHandlerMultiSelection. The
 * selection arrives through the four typed data values, and setSelectedProductID must be called
 * before a rebuild for the color row to follow a product id.
 */
package com.nornefen.cyvobex.ui.freegift

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.Typed4EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.HorizontalCarouselModel_
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.model.ConfigurableOptionAttribute
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiviewItem2_
import com.nornefen.cyvobex.ui.pdp.multiselection.PDPMultiColorView_
import com.nornefen.cyvobex.ui.pdp.multiselection.PDPMultiHeaderSecond_
import com.nornefen.cyvobex.ui.pdp.multiselection.PDPMultiIndexHeader_
import com.nornefen.cyvobex.ui.pdp.multiselection.PDPMultiViewItem_
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * The four typed data values are, in order, the product, the first-level index, the second-level
 * index and the color index, as received by buildModels.
 */
class MultiSelectionFreeGiftController(
    val celebrityListingHandle: ClickHandlerMultiSelection,
    val preference: UserSharedPreferences,
    val context: Context,
    val imageLoader: CyvobexImageLoader
) : Typed4EpoxyController<ProductDetail, Int, Int, Int>() {
    /**
     * Non-null configurable options of the last built product. Click handlers index it with
     * firstLevelClick, so its order matches the first-level carousel positions.
     */
    private var items: MutableList<ConfigurableOption> = ArrayList()
    /**
     * Starts each build as colorIndex. It is replaced by the index of selectedProductID among
     * related products when that id is set, and becomes -1 if no product has that id.
     */
    private var colorPosition = 0
    /**
     * Empty means no product was picked explicitly, so the color header falls back to the first
     * related product's shade.
     */
    private var selectedProductID = ""
    private var mrelatedProductList: MutableList<RelatedProduct> = ArrayList()
    /**
     * True only when the built product has no configurable options; the value is handed to every
     * swatch model.
     */
    private var ismakeUpswatch = true
    /**
     * Copy of firstLevelIndex kept so second-level clicks, which arrive after the build, know
     * which option's attributes to search.
     */
    private var firstLevelClick = 0
    private var specialIndex = 0

    /**
     * Models are added in a fixed order: color header and carousel, first-level header and
     * carousel, then second-level header and carousel. A null first-level or color index throws at
     * its !!, which is caught, so no models are added.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun buildModels(
        mProduct: ProductDetail,
        firstLevelIndex: Int?,
        secondLevelIndex: Int?,
        colorIndex: Int?,
    ) {
        try {
            firstLevelClick = firstLevelIndex!!
            colorPosition = colorIndex!!

            val configurableOption = mProduct.configurableOption
            // One options object is shared by every swatch: images are downsampled by powers of
            // two and neither memory nor disk caching is used.
            val options = DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(false).cacheOnDisk(false)
                .build()

            // Clearing before refilling stops options and related products from piling up across
            // rebuilds of the same controller.
            if (items != null && items.size > 0) {
                items.clear()
            }
            if (mrelatedProductList != null && mrelatedProductList.size > 0) {
                mrelatedProductList.clear()
            }

            if (mProduct.relatedProducts != null && !mProduct.relatedProducts!!.isEmpty()) {
                mrelatedProductList.addAll(mProduct.relatedProducts!!.toMutableList())
            }

            if (configurableOption != null && configurableOption.size > 0) {
                items.addAll(configurableOption.filterNotNull())
            }

            ismakeUpswatch = true
            // When the current product has any configurable option, this flag is false for
            // this build.
            if (items != null && items.size > 0) {
                ismakeUpswatch = false
            }
            val secondViews: MutableList<MultiviewItem2_> = ArrayList()
            val firstViews: MutableList<PDPMultiViewItem_> = ArrayList()
            val colorViews: MutableList<PDPMultiColorView_> = ArrayList()

            // color swatches built from the related products
            val colorText: String?
            if (mrelatedProductList != null && mrelatedProductList.size > 0) {
                // With a chosen id, the header shows its shade. singleOrNull yields null for zero
                // or several matches, giving empty text.
                if (selectedProductID != null && selectedProductID.length != 0) {
                    val model: RelatedProduct? = mrelatedProductList.singleOrNull { it.relatedProductId == selectedProductID }
                    colorText = model?.shadeName ?: ""
                    colorPosition = mrelatedProductList.indexOfFirst { it.relatedProductId == selectedProductID }
                } else {
                    // A null first shade name leaves the header text empty.
                    colorText = mrelatedProductList[0].shadeName
                }

                val HeaderText = if (colorText == null || TextUtils.isEmpty(colorText)) {
                    ""
                } else colorText
                // When the product also has first-level options, the header shows the localized
                // color label instead of the shade name.
                val text = if (items != null && items.size > 0) {
                    context.getString(R.string.color)
                } else {
                    HeaderText
                }

                val headerColorView = PDPMultiIndexHeader_()
                // Model ids here are constant strings, so Epoxy treats each header and carousel as
                // the same model across rebuilds.
                headerColorView.id("multi_index_header_color1+10")
                headerColorView.name(text)
                add(headerColorView)

                prepareColorView(mrelatedProductList, colorPosition, colorViews, options, ismakeUpswatch)
                bindColorView(colorViews)
            }

            // first level options
            if (configurableOption != null && configurableOption.size > 0) {
                // Header comes from option 0's type with its first letter upper-cased, e.g. "size"
                // becomes "Size"; a missing or empty type gives "".
                val Headertext = if (configurableOption[0] != null && !TextUtils.isEmpty(configurableOption[0]!!.type)) {
                    val first = configurableOption[0]!!.type
                    first?.capitalize() ?: ""
                } else {
                    ""
                }

                val headerView = PDPMultiIndexHeader_()
                headerView.id("multi_index_header1+10")
                headerView.name(Headertext)
                add(headerView)

                prepareViewFirst(configurableOption.filterNotNull(), firstViews, firstLevelIndex)
                // The scroll target is the count of shown options before firstLevelIndex, because
                // disabled options are left out of the carousel. For example, options [enabled,
                // disabled, enabled, enabled] with firstLevelIndex 3 give 2, which is option 3's
                // place in the carousel.
                bindViewFirst(
                    firstViews,
                    configurableOption.filterNotNull().filterIndexed { i, option ->
                        i < firstLevelIndex && (option.singleChildInfo == null || option.singleChildInfo?.isEnabled == 1)
                    }.size
                )

                // second level attributes
                if (configurableOption[0] != null && configurableOption[0]!!.attributes != null && configurableOption[0]!!.attributes!!.size > 0 && configurableOption[0]!!.attributes!![0].type != null) {
                    // The second-level header always comes from option 0's first attribute,
                    // whichever first-level option is selected.
                    val headerSecond = configurableOption[0]!!.attributes!![0].type!!

                    val headerSecondView = PDPMultiHeaderSecond_()
                    headerSecondView.id("multi_index_header2+1000")
                    headerSecondView.name(headerSecond)
                    add(headerSecondView)

                    // A null secondLevelIndex throws here, after the header is added; the catch
                    // leaves the second carousel out.
                    prepareViewSecond(configurableOption.filterNotNull(), secondViews, secondLevelIndex!!, firstLevelIndex)
                    bindViewSecond(secondViews)

                    // -1 means no second-level choice yet, so the build itself reports the
                    // selected option's first attribute and its index, with the raw colorIndex
                    // argument rather than colorPosition.
                    if (secondLevelIndex == -1) {
                        Log.d("Length", "Selected length.. $secondLevelIndex")
                        val attribute = items[firstLevelClick].attributes?.find { it.value == (items[firstLevelClick].attributes?.get(0)?.value) }
                        val attrIndex = items[firstLevelClick].attributes?.indexOf(attribute)
                        celebrityListingHandle.secondLevelAttribute(attribute, items, firstLevelClick, attrIndex!!, colorIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes effect on the next build, where it also drives colorPosition and is passed to each
     * swatch as selectedColorProductId.
     */
    fun setSelectedProductID(id: String) {
        this.selectedProductID = id
    }

    /**
     * A touch listener returning true consumes every touch, so carousels with more than five items
     * cannot be scrolled by the user; five or fewer let touches through.
     */
    private fun itemScrollLock(itemVal: Int, carouselView: Carousel) {
        try {
            if (itemVal > 5) {
                carouselView.setOnTouchListener { _, _ -> true }
            } else {
                carouselView.setOnTouchListener { _, _ -> false }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Carousel.Padding takes pixel values: 2 on each edge and the _10sdp dimension between items.
     */
    private fun bindColorView(views: List<PDPMultiColorView_>) {
        try {
            val largePadding = context.resources.getDimensionPixelSize(R.dimen._10sdp)
            // The scroll is posted to the main looper so it runs after the carousel lays out, and
            // it reads colorPosition when it runs rather than when bound.
            HorizontalCarouselModel_().id("Multi_View_Color-carousel 10").hasFixedSize(true)
                .padding(Carousel.Padding(2, 2, 2, 2, largePadding)).models(views).onBind { _, view, _ ->
                    Handler(Looper.getMainLooper()).post { view.scrollToPosition(colorPosition) }
                }.onVisibilityStateChanged { _, _, _ ->
                }.addTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One swatch per related product, keyed by relatedProductId. Each swatch compares its position
     * with colorPosition to show selection, and its clicks go to handleClickColorLevel.
     */
    private fun prepareColorView(
        mrelatedProductList: MutableList<RelatedProduct>,
        colorPosition: Int, view: MutableList<PDPMultiColorView_>, options: DisplayImageOptions,
        ismakeUpswatch: Boolean,
    ) {
        // An exception ends the loop silently, keeping whatever swatches were already added.
        try {
            for ((idex, e) in mrelatedProductList.withIndex()) {
                val colorModel = PDPMultiColorView_().item(e).options(options).imageLoader(imageLoader).selectedIndex(colorPosition)
                    .position(idex).ismakeUpswatch(ismakeUpswatch)
                    .ctx(context).selectedColorProductId(selectedProductID).id(e.relatedProductId).listener { i, s ->
                        handleClickColorLevel(i, s)
                    }
                view.add(colorModel)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun bindViewSecond(views: List<MultiviewItem2_>) {
        try {
            // This setter is a static Epoxy setting, so snapping is turned off for every Carousel
            // created afterwards, not just this one.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id("MultiItem-carousel_index " + 5000).hasFixedSize(true).models(views).addTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the option at firstLevelIndex contributes, and only its attributes with is_enabled 1.
     * position is the index in the full attribute list, so selectedIndex must be given in that
     * same index space.
     */
    private fun prepareViewSecond(options: List<ConfigurableOption>, view: MutableList<MultiviewItem2_>, selectedIndex: Int, firstLevelIndex: Int) {
        try {
            for ((index, option) in options.withIndex()) {
                val code = option.type
                if (option.attributes != null && option.attributes!!.size > 0) {
                    val attributes = option.attributes
                    if (firstLevelIndex == index && attributes != null) {
                        for ((innerIndex, attribute) in attributes.withIndex()) {
                            if (attribute != null) {
                                attribute.is_enabled
                                if (attribute.is_enabled == 1) {
                                    val item = MultiviewItem2_().item(attribute)
                                        .selectedIndex(selectedIndex).position(innerIndex)
                                        .ctx(context).id("level_2" + attribute.childProductId).listener { i, s ->
                                            handleClickSecondLevel(i, s)
                                        }
                                    view.add(item)
                                }
                            }

                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * selectedIndex here is the carousel position computed in buildModels, not the option's index
     * in items.
     */
    private fun bindViewFirst(views: List<PDPMultiViewItem_>, selectedIndex: Int) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id("MultiItem-carousel 10").hasFixedSize(true).models(views).onBind { _, carouselView, _ ->
                Handler(Looper.getMainLooper()).post { carouselView.scrollToPosition(selectedIndex) }
            }.addTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Options with no singleChildInfo are shown, and options with one are shown only when
     * isEnabled is 1. position is the index in the non-null list, matching items.
     */
    private fun prepareViewFirst(options: List<ConfigurableOption>, view: MutableList<PDPMultiViewItem_>, selectedIndex: Int) {
        try {
            for ((index, option) in options.withIndex()) {
                val code = option.type
                if (option.singleChildInfo != null && option.singleChildInfo!!.isEnabled != null && option.singleChildInfo!!.isEnabled == 1) {
                    val item = PDPMultiViewItem_().item(option).selectedIndex(selectedIndex).position(index)
                        .ctx(context).id("level_1" + option.value).listener { i, s ->
                            handleClick(i, s)
                        }
                    view.add(item)
                } else if (option.singleChildInfo == null) {
                    val item = PDPMultiViewItem_().item(option).selectedIndex(selectedIndex).position(index)
                        .ctx(context).id("level_1" + option.value).listener { i, s ->
                            handleClick(i, s)
                        }
                    view.add(item)
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * s is the tapped attribute value. The first attribute with that value wins, so duplicate
     * values always resolve to the earliest one.
     */
    fun handleClickSecondLevel(i: Int?, s: String?) {
        try {
            if (i == R.id.tvAttributeValue) {
                // If no attribute matches, indexOf(null) gives -1 and that index is passed on. If
                // the option has no attributes, attrIndex is null and the !! throws into the
                // catch.
                val attribute = items[firstLevelClick].attributes?.find { it.value == s }
                val attrIndex = items[firstLevelClick].attributes?.indexOf(attribute)
                celebrityListingHandle.secondLevelAttribute(attribute, items, firstLevelClick, attrIndex!!, colorPosition)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The handler receives 0 for both level positions and the tapped product's index, which is -1
     * when no related product has id s.
     */
    fun handleClickColorLevel(i: Int?, s: String?) {
        try {
            if (i == R.id.PDPMultiColorItemCell) {
                val product: RelatedProduct? = mrelatedProductList.find { it?.relatedProductId == s }
                val position = mrelatedProductList.indexOf(product)
                celebrityListingHandle.selectionColorAttribute(product, items, 0, 0, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * s is the tapped option's value, and the first option with that value is reported with
     * second-level position 0. Taps on the size chart view open the size guide instead.
     */
    fun handleClick(i: Int?, s: String?) {
        try {
            if (i == R.id.tvAttributeValue) {
                val option = items.find { it.value == s }
                val position = items.indexOf(option)
                celebrityListingHandle.selectionAttribute(option, items, position, 0, colorPosition)
            } else if (i == R.id.tv_size_chart) {
                celebrityListingHandle.openSizeGuideScreen()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Callbacks fired by the click handlers and by buildModels. Positions are indexes into the
     * passed option or related-product lists, and -1 can occur when a lookup finds nothing.
     */
    interface ClickHandlerMultiSelection {
        fun selectionAttribute(option: ConfigurableOption?, model: List<ConfigurableOption>, position: Int, secondPosition: Int, colorPosition: Int)
        fun secondLevelAttribute(attribute: ConfigurableOptionAttribute?, mProduct: List<ConfigurableOption>?, firstLevelPosition: Int, secondLevelPosition: Int, colorPosition: Int)
        fun selectionColorAttribute(relatedProduct: RelatedProduct?, mProduct: List<ConfigurableOption>?, firstLevelPosition: Int, secondLevelPosition: Int, colorPosition: Int)
        fun openSizeGuideScreen()
    }
}
