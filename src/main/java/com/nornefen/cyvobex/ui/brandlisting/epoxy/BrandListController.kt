/*
 * Builds the brand listing as Epoxy models and derives the labels for a side letter index.
 * buildModels and getIndexArray both walk the brands in list order. For each position they ask
 * getItemIndex whether it starts a letter group, and a header or label goes there if it does.
 * getItemIndex keeps the shared specialIndex at the last position of the latest letter group. A
 * name starting with any other character is grouped right after that position under "#", so
 * results depend on both the order of the data and the order of the calls. Taps are turned back
 * into a brand through items.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy

import android.content.Context
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandListingItem
import com.nornefen.cyvobex.ui.brandlisting.epoxy.model.BrandIndexHeaderModel_
import com.nornefen.cyvobex.ui.brandlisting.epoxy.model.BrandsGridModel_
import com.nornefen.cyvobex.ui.brandlisting.epoxy.model.BrandsModel_
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import java.util.Locale

class BrandListController(
    val brandListingHandle: BrandListingOperationClickHandle,
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context: Context?
) : Typed3EpoxyController<List<BrandListingItem>?, Boolean, Boolean>() {

    /**
     * Holds the data from the last build and is read only by handleClick.
     */
    private val items = mutableListOf<BrandListingItem>()
    /**
     * Shared by getIndexArray, getItemIndex and buildModels, so each call starts from the value
     * the previous one left.
     */
    private var specialIndex = 0

    interface BrandListingOperationClickHandle {
        fun openBrandPLP(item: BrandListingItem?)
    }


    /**
     * Returns one label per group start. A Latin or Arabic letter group gets its uppercased
     * letter, and other first characters get "#". With resetSpecialIndex true, specialIndex is
     * zeroed before each item, so a non-letter name gets a label only at position 0. Example
     * outside Arabic mode, without reset: ["apple", "Avis", "Bose", "3M"] gives "A", "B" and "#".
     * After "Bose", specialIndex is 2 and "3M" sits at 2 + 1.
     */
    fun getIndexArray(data: List<BrandListingItem>, resetSpecialIndex: Boolean): List<String> {
        val indexes = mutableListOf<String>()
        try {
            data.forEachIndexed { i, item ->
                if (resetSpecialIndex) specialIndex = 0
                if (i == getItemIndex(data, item.name[0].toString())
                    && !indexes.contains(item.name[0].toString())
                ) {
                    var cha = item.name[0].toString()
                    if (cha.isNotEmpty()) cha =
                        cha[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + cha.substring(
                            1
                        )

                    if (i == specialIndex + 1) {
                        cha = "#"
                    }

                    // Only ASCII letters and the Arabic letters U+0627–U+064A keep their own
                    // label. Digits, symbols and other scripts become "#".
                    if (cha[0].code in 65..90 || cha[0].code in 97..122 || cha[0].code in 0x0627..0x064A) {
                        indexes.add(cha)
                    } else {
                        indexes.add("#")
                    }
                }
            }

        } catch (ex: Exception) {

        }


        // An exception, such as an empty name failing at name[0], silently ends the loop, and the
        // labels gathered so far are returned.
        return indexes;
    }


    // Returns the first index of items starting with [cha] and stores the last one in specialIndex;
    // characters outside the current alphabet map to the position after specialIndex.
    fun getItemIndex(data: List<BrandListingItem>, cha: String): Int {
        val charAt = cha[0]
        val arabicMode = preference.isArabicMode
        try {


            // In Arabic mode only Arabic letters start their own group, and Latin letters take the
            // non-letter branch along with digits.
            if (arabicMode) {
                return if (charAt.code in 0x0627..0x064A) {
                    specialIndex = data.indexOfLast {
                        it.name.startsWith(cha, ignoreCase = true)
                    }
                    data.indexOfFirst {
                        it.name.startsWith(cha, ignoreCase = true)
                    }
                } else {
                    // A non-letter maps to the position after the last letter group. While
                    // specialIndex is 0 it maps to 0, so it can then start a group only at
                    // position 0.
                    if (specialIndex == 0) specialIndex
                    else specialIndex + 1
                }
            } else if (charAt.code in 65..90 || charAt.code in 97..122) {

                specialIndex = data.indexOfLast {
                    it.name.startsWith(cha, ignoreCase = true)
                }

                return data.indexOfFirst { it.name.startsWith(cha, ignoreCase = true) }


            } else {
                return if (specialIndex == 0) specialIndex
                else specialIndex + 1

            }

        } catch (ex: Exception) {
            ex.printStackTrace();
        }
        // Reached only after a caught exception, and this fallback itself leaves specialIndex
        // unchanged.
        return data.indexOfFirst { it.name.startsWith(cha, ignoreCase = true) }
    }

    /**
     * When flag is true, grid cells are built and every group start gets a header with its raw
     * first character, position 0 included. When flag is false or null, list rows are built. Those
     * rows skip a header at position 0, label the group after specialIndex "#" and uppercase the
     * letter.
     */
    override fun buildModels(data: List<BrandListingItem>?, value: Boolean?, flag: Boolean?) {
        val options = DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build()
        // Cleared even when data is null, so taps after such a build resolve to no brand.
        items.clear()
        if (flag == true) {
            // items is refilled on every build, and handleClick takes the first entry with a
            // matching categoryId. specialIndex is not reset here, so it carries over from the
            // previous call.
            data?.let { d ->
                items.addAll(d)
                d.forEachIndexed { index, brandListingItem ->
                    if (index == getItemIndex(d, brandListingItem.name[0].toString())
                    ) {
                        val cha: String = brandListingItem.name[0].toString()
                        // Headers and cells use different id prefixes plus the position, so their
                        // ids stay unique within one build.
                        BrandIndexHeaderModel_()
                            .id("brand_index_header$index")
                            .name(cha)
                            .addTo(this)
                    }
                    BrandsGridModel_()
                        .id("brand_item$index")
                        .imageLoader(imageLoader)
                        .name(brandListingItem.name)
                        .options(options)
                        .imgUrl(brandListingItem.thumbnail)
                        .item(brandListingItem)
                        .ctx(context)
                        .listener { id, categoryId ->

                            handleClick(id, categoryId)

                        }
                        .addTo(this)
                }
            }
        } else {
            data?.let { d ->
                items.addAll(d)
                d.forEachIndexed { index, brandListingItem ->

                    val itemIndex = getItemIndex(d, brandListingItem.name[0].toString())

                    // The itemIndex != 0 check leaves the first group without a header, including
                    // a non-letter name that maps to 0.
                    if (index == itemIndex && itemIndex != 0) {
                        var cha: String = brandListingItem.name[0].toString()
                        // Example: in ["Bose", "Bowers", "3M"], "Bose" sets specialIndex to 1.
                        // "3M" at index 2 then both starts a group and equals specialIndex + 1, so
                        // its header reads "#".
                        if (index == specialIndex + 1) {
                            cha = "#"
                        }
                        // Turns a lowercase first letter into its title case, so "adidas" gets an
                        // "A" header. "#" and digits pass through unchanged.
                        if (cha.isNotEmpty()) cha =
                            cha[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + cha.substring(
                                1
                            )
                        BrandIndexHeaderModel_()
                            .id("brand_index_header$index")
                            .name(cha)
                            .addTo(this)
                    }
                    BrandsModel_()
                        .id("brand_item$index")
                        .imageLoader(imageLoader)
                        .name(brandListingItem.name)
                        .options(options)
                        .imgUrl(brandListingItem.thumbnail)
                        .item(brandListingItem)
                        .ctx(context)
                        .listener { id, categoryId ->
                            handleClick(id, categoryId)
                        }
                        .addTo(this)
                }
            }
        }
    }


    /**
     * Only taps on brandItemCell open a brand. The first item with that categoryId is passed, or
     * null when none matches.
     */
    private fun handleClick(viewId: Int, categoryId: String) {
        when (viewId) {
            R.id.brandItemCell -> {
                try {
                    brandListingHandle.openBrandPLP(items.firstOrNull { it.categoryId == categoryId })
                } catch (ex: Exception) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
