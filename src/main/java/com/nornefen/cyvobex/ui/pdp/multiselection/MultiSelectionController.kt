/*
 * Builds the product detail selection area with Epoxy: a carousel of related-product color
 * swatches, a carousel of first-level configurable options, and a carousel of the enabled
 * attributes of the chosen first-level option. Calling setData with the product and three selected
 * indices runs buildModels. It refills the items and related-product fields and adds a header
 * before each carousel. The prepare methods create one model per entry, and the bind methods wrap
 * those models in carousel models. Taps come back through handleClick, handleClickSecondLevel and
 * handleClickColorLevel, which resolve the tapped value against the stored lists and report it to
 * the ClickHandlerMultiSelection. setSelectedProductID is read during the build, so it must be
 * called before setData to affect the color header and scroll position.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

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
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * The four typed data values map, in order, to buildModels' product, first-level index,
 * second-level index and color index.
 */
class MultiSelectionController(
    val celebrityListingHandle: MultiSelectionController.ClickHandlerMultiSelection,
    val preference: UserSharedPreferences,
    val context: Context,
    val imageLoader: CyvobexImageLoader
) :
    Typed4EpoxyController<ProductDetail, Int, Int, Int>() {


    /**
     * Holds the non-null configurable options of the last build; the click handlers resolve tapped
     * values and indices against it.
     */
    private var items: MutableList<ConfigurableOption> = mutableListOf()
    private var mrelatedProductList: MutableList<RelatedProduct> = mutableListOf()
    /**
     * Passed to every swatch model; it is true only when the current product has no configurable
     * options.
     */
    private var ismakeUpswatch: Boolean = true
    /**
     * Copied from firstSelected on each build; handleClickSecondLevel uses it to pick the option
     * whose attributes are searched.
     */
    private var firstLevelClick: Int = 0
    /**
     * Starts as colorSelected but is replaced by the index of the selectedProductID match when
     * related products exist. It is read again when the posted scroll runs, so the carousel
     * scrolls to its latest value.
     */
    private var colorPosition: Int = 0
    private var specialIndex: Int = 0
    /**
     * Empty means no product is chosen, and the color header then falls back to the first related
     * product's shade name.
     */
    private var selectedProductID: String = ""
    @SuppressLint("SuspiciousIndentation")
    override fun buildModels(
        mProduct: ProductDetail,
        firstSelected: Int?,
        secondSelected: Int?,
        colorSelected: Int?
    ) {
        try {
            // A null index throws here; the catch at the end prints the trace and stops the build,
            // so models added before the failure are all that appear.
            firstLevelClick = firstSelected!!
            colorPosition = colorSelected!!

            val configurableOption = mProduct.configurableOption
            // All swatch models share one options object, which loads images without memory or
            // disk caching, downsampled by powers of two.
            val options: DisplayImageOptions = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build()

            // Both lists are fields that persist between builds, so they must be cleared or every
            // setData would append the same entries again.
            if (items != null && items!!.size > 0) {
                items!!.clear()
            }
            if (mrelatedProductList != null && mrelatedProductList!!.size > 0) {
                mrelatedProductList!!.clear()
            }
            if (mProduct.relatedProducts != null && !mProduct.relatedProducts!!.isEmpty()) {
                mrelatedProductList!!.addAll(mProduct.relatedProducts?.toMutableList() ?: mutableListOf())
            }

            if (configurableOption != null && configurableOption.size > 0) {
                items!!.addAll(configurableOption.filterNotNull())
            }
            ismakeUpswatch = true
            if (items != null && items!!.size > 0) {
                // When the current product has any configurable option, this flag is false for
                // this build.
                ismakeUpswatch = false
            }


            val secondViews: MutableList<MultiviewItem2_> = ArrayList()
            val firstViews = mutableListOf<PDPMultiViewItem_>()

            var headerName: String

            val colorViews: MutableList<PDPMultiColorView_> = ArrayList()

            if (mrelatedProductList != null && mrelatedProductList!!.size > 0) {

                if(selectedProductID!=null && selectedProductID?.length != 0) {
                    // Only a single unambiguous match supplies the shade name
                    val firstName =
                        mrelatedProductList!!.singleOrNull { it.relatedProductId == selectedProductID }
                    headerName = firstName?.shadeName ?:""
                    // When no related product has the selected ID, firstOrNull gives null and
                    // indexOf returns -1, so the color carousel has no valid scroll target.
                    colorPosition = mrelatedProductList!!.indexOf(mrelatedProductList!!.firstOrNull { it.relatedProductId == selectedProductID }
                    )

                }else{
                    headerName = mrelatedProductList!![0].shadeName ?: ""
                }
                if (TextUtils.isEmpty(headerName)) {
                    headerName = ""
                }
                // When configurable options exist, the generic color label replaces any shade name
                // picked above.
                if (items != null && items!!.size > 0) {
                    headerName = context.getString(R.string.color)
                }
                // The fixed id lets Epoxy treat the header as the same model across rebuilds,
                // updating only its name.
                val headerMultiViewColor = PDPMultiIndexHeader_().id("multi_index_header_color1+10")
                    .name(headerName)
                add(headerMultiViewColor)
                prepareColorView(
                    mrelatedProductList,
                    colorPosition,
                    colorViews,
                    options,
                    ismakeUpswatch
                )
                bindColorView(colorViews)
            }

            if (configurableOption != null && configurableOption.size > 0) {
                headerName = ""
                if (configurableOption[0] != null && !TextUtils.isEmpty(configurableOption[0]!!.type)) {
                    val type = configurableOption[0]!!.type!!
                    // capitalize uppercases the first character, so a type "size" becomes the
                    // header "Size".
                    headerName = type.capitalize()

                }

                val headerMultiView = PDPMultiIndexHeader_().id("multi_index_header1+10")
                    .name(headerName)
                add(headerMultiView)
                prepareViewFirst(
                    configurableOption.toMutableList(),
                    firstViews,
                    firstSelected
                )
                // The scroll target is the selected option's place among the shown models, because
                // prepareViewFirst drops null and disabled options. For example, with options [A
                // enabled, B disabled, C enabled] and firstSelected 2, only A counts before index
                // 2, so the carousel scrolls to position 1, where C sits.
                bindViewFirst(
                    firstViews,
                    configurableOption.filterIndexed { i, option ->
                        i < firstSelected && option != null && (option.singleChildInfo == null || option.singleChildInfo?.isEnabled?.equals(1) == true)
                    }.size
                )


                // The second-level header comes from the first option's first attribute type,
                // whichever first-level option is selected.
                if (configurableOption[0] != null && configurableOption[0]!!.attributes != null && configurableOption[0]!!.attributes!!.size > 0
                    && configurableOption[0]!!.attributes!![0]!!.type != null
                ) {
                    val type = configurableOption[0]!!.attributes!![0]!!.type!!

                    val headerMultiView2 = PDPMultiHeaderSecond_().id("multi_index_header2+1000")
                        .name(type)
                    add(headerMultiView2)
                    prepareViewSecond(
                        configurableOption.toMutableList(),
                        secondViews,
                        secondSelected!!,
                        firstSelected
                    )
                    bindViewSecond(secondViews)
                    // A value of -1 means no second-level choice yet. In that case the first
                    // attribute of items[firstLevelClick] is reported as the default, because
                    // attribute 0 always matches its own value. Its index, normally 0, goes to
                    // secondLevelAttribute.
                    if (secondSelected == -1) {
                        Log.d("Length", "Selected length.. $secondSelected")
                        val secondLevelElement =
                            items!![firstLevelClick].attributes?.firstOrNull { it?.value == items!![firstLevelClick]?.attributes?.get(0)?.value }
                        celebrityListingHandle.secondLevelAttribute(
                            secondLevelElement,
                            items,
                            firstLevelClick,
                            items!![firstLevelClick]?.attributes?.indexOf(secondLevelElement)!!,
                            colorSelected
                        )
                    }

                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    fun setSelectedProductID(id: String) {
        selectedProductID = id
    }



    /**
     * When i exceeds 5, the listener consumes every touch so the carousel cannot be scrolled by
     * hand; otherwise touches pass through to normal scrolling.
     */
    private fun itemScrollLock(i: Int, carousel: Carousel) {
        try {
            if (i > 5) {
                carousel?.setOnTouchListener { v, event ->
                    true
                }
            } else {
                carousel?.setOnTouchListener { v, event -> false }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun bindColorView(
        models: List<PDPMultiColorView_?>
    ) {

        try {
            val margin = context.resources.getDimensionPixelSize(R.dimen._10sdp)

            val adapter = this

            // Each side of the carousel gets 2 pixels of padding, and items are separated by the
            // _10sdp dimension.
            HorizontalCarouselModel_().id("Multi_View_Color" + "-carousel " + 10).hasFixedSize(true)
                .padding(Carousel.Padding(2, 2, 2, 2, margin))
                .models(models).onBind { model, view, position ->

                    Handler(Looper.getMainLooper()).post {
                        view.scrollToPosition(colorPosition)
                    }
                }.onVisibilityStateChanged { _, view, _ ->
                }.addTo(adapter) // Add it to the adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    //color view
    private fun prepareColorView(
        list: List<RelatedProduct>,
        selectedPosition: Int,
        modelsColor: MutableList<PDPMultiColorView_>,
        options: DisplayImageOptions,
        ismakeUpswatch: Boolean
    ) {
        try {
            // Each related product yields one swatch whose Epoxy id is its relatedProductId. Any
            // exception is swallowed, leaving only the swatches added before it.
            list.forEachIndexed { i, item ->

                val view = PDPMultiColorView_().item(item)
                    .options(options)
                    .imageLoader(imageLoader)
                    .selectedIndex(selectedPosition)
                    .position(i)
                    .ismakeUpswatch(ismakeUpswatch)
                    .ctx(context)
                    .selectedColorProductId(selectedProductID)
                    .id(item.relatedProductId)
                    .listener { id, message -> handleClickColorLevel(id, message) }
                modelsColor.add(view)
            }
        }catch (e:Exception){

        }
    }

    //Second Level
    private fun bindViewSecond(
        models: List<MultiviewItem2_?>
    ) {
        try {
            // Setting the global snap helper factory to null turns off snapping for every Carousel
            // created afterwards, not just this one.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            val adapter = this

            CarouselModel_().id("MultiItem-carousel_index" + " " + 5000).hasFixedSize(true)
                .models(models).addTo(adapter) // Add it to the adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    private fun prepareViewSecond(
        list: List<ConfigurableOption?>,
        modelsSecond: MutableList<MultiviewItem2_>,
        selectedPosition: Int,
        level1: Int
    ) {
        try {

        // A null entry is skipped.
        list.forEachIndexed { i, option ->
            val type = option?.type
            if (option != null && option!!.attributes != null && option.attributes!!.size > 0) {
                val attributes = option?.attributes

                // Only the option at index level1, the selected first-level entry, contributes
                // attributes.
                if (level1 == i && attributes != null) {
                    attributes.forEachIndexed { j, attribute ->


                        if (attribute != null) {
                            attribute.is_enabled


                            // Attributes whose is_enabled is not 1 are skipped. The position j
                            // still counts them, so shown models keep their index in the full
                            // attribute list.
                            if (attribute.is_enabled?.equals(1) == true) {
                                val view = MultiviewItem2_().item(attribute)
                                    .selectedIndex(selectedPosition)
                                    .position(j)
                                    .ctx(context)
                                    .id("level_2" + attribute.childProductId)
                                    .listener { id, message -> handleClickSecondLevel(id, message) }
                                modelsSecond.add(view)
                            }
                        }

                    }
                }
            }
        }
        }catch (e:Exception){

        }
    }


    //First Level .
    @SuppressLint("SuspiciousIndentation")
    private fun bindViewFirst(
        models: List<PDPMultiViewItem_?>,
        selectedPosition: Int
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)

            val adapter = this


            CarouselModel_().id("MultiItem-carousel" + " " + 10).hasFixedSize(true)
                .models(models).onBind { model, view, position ->
                    Handler(Looper.getMainLooper()).post {
                        // selectedPosition is the filtered count computed in buildModels, not the
                        // raw index into the option list.
                        view.scrollToPosition(selectedPosition)
                    }
                }
                .addTo(adapter) // Add it to the adapter

        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    private fun prepareViewFirst(
        list: List<ConfigurableOption?>,
        modelsFirst: MutableList<PDPMultiViewItem_>,
        selectedPosition: Int
    ) {
        try {
            list.forEachIndexed { i, option ->
                if (option == null) return@forEachIndexed
                val type = option.type

                // An option with singleChildInfo appears only when isEnabled equals 1; an option
                // without it always appears.
                if (option!!.singleChildInfo != null) {
                    if (option!!.singleChildInfo?.isEnabled != null && option!!.singleChildInfo?.isEnabled!!.equals(1)) {
                        // position is the index in the full list, nulls and disabled entries
                        // included, which is why bindViewFirst scrolls to a separately computed
                        // value.
                        val view = PDPMultiViewItem_().item(option)
                            .selectedIndex(selectedPosition)
                            .position(i)
                            .ctx(context)
                            .id("level_1" + option.value)
                            .listener { id, message -> handleClick(id, message) }

                        modelsFirst.add(view)
                    }
                }else{
                    val view = PDPMultiViewItem_().item(option)
                        .selectedIndex(selectedPosition)
                        .position(i)
                        .ctx(context)
                        .id("level_1" + option.value)
                        .listener { id, message -> handleClick(id, message) }

                    modelsFirst.add(view)
                }
            }

        }catch (e:Exception){

        }
    }


    /**
     * This is the only channel for selection events; the controller does not change its own
     * selection state.
     */
    interface ClickHandlerMultiSelection {
        fun selectionColorAttribute(option: RelatedProduct?,options: MutableList<ConfigurableOption>?, currentPosition: Int, selectedAttributeIndex: Int, colorPosition: Int)
        fun selectionAttribute(option: ConfigurableOption?,options: MutableList<ConfigurableOption>?, currentPosition: Int, selectedAttributeIndex: Int, colorPosition: Int)
        fun secondLevelAttribute(attributeSelected: ConfigurableOptionAttribute?,options: MutableList<ConfigurableOption>?, currentPosition: Int,selectedAttributeIndex: Int, colorPosition: Int)
        fun openSizeGuideScreen()
    }
    /**
     * message carries the tapped attribute value. The first attribute of the current first-level
     * option with that value is reported together with its index and the current colorPosition.
     */
    fun handleClickSecondLevel(id: Int?, message: String?) {
        try {
            if (id != null && id == R.id.tvAttributeValue) {
                val secondLevelElement = items!![firstLevelClick!!].attributes?.firstOrNull { it?.value == message }
                celebrityListingHandle?.secondLevelAttribute(secondLevelElement, items, firstLevelClick, items!![firstLevelClick]?.attributes?.indexOf(secondLevelElement)!!, colorPosition)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun handleClickColorLevel(id: Int?, message: String?) {
        try {
            if (id != null && id == R.id.PDPMultiColorItemCell) {

                // message carries the relatedProductId. The matched product's index is passed as
                // the colorPosition argument with 0 for both other indices; when nothing matches,
                // the model is null and the index -1.
                val model = mrelatedProductList!!.firstOrNull { it?.relatedProductId == message  }

                val specialIndex = mrelatedProductList!!.indexOf(model)
                celebrityListingHandle?.selectionColorAttribute(model,items, 0, 0, specialIndex)

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    fun handleClick(id: Int?, message: String?) {
        try {
            if (id != null && id == R.id.tvAttributeValue) {

                // message carries the option value. The first option with that value and its index
                // in items are reported, and the attribute index is fixed at 0.
                val element = items!!.firstOrNull { it?.value == message }
                val currentPosition = items!!.indexOf(element)
                celebrityListingHandle?.selectionAttribute(element,items, currentPosition, 0, colorPosition)
            } else if (id != null && id == R.id.tv_size_chart) {
                celebrityListingHandle.openSizeGuideScreen()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


}
