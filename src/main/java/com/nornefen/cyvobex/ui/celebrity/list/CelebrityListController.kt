/*
 * Builds an Epoxy list of celebrities. It inserts an alphabet header before each new initial
 * letter and renders every celebrity as an influencer row, a grid cell or a list row, depending on
 * the flags. buildModels copies the incoming list into items so that clicks, which report only a
 * celebrityId, can be resolved back to a model for the click handle. getItemIndex returns the
 * first position whose name starts with a given letter and also stores the last such position in
 * specialIndex. Headers and getIndexArray depend on that value carried between calls, so both walk
 * the list in order. Names starting outside the letter range form a trailing group labelled "#".
 */
package com.nornefen.cyvobex.ui.celebrity.list

import android.content.Context
import com.airbnb.epoxy.Typed4EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.celebrity.list.model.celebrityGrid
import com.nornefen.cyvobex.ui.celebrity.list.model.celebrityIndexHeader
import com.nornefen.cyvobex.ui.celebrity.list.model.celebrityList
import com.nornefen.cyvobex.ui.celebrity.list.model.influencerList
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import java.util.Locale

class CelebrityListController(val celebrityListingHandle: CelebrityListingOperationClickHandle, val imageLoader: ImageLoader,
                              val preference: UserSharedPreferences, val context: Context) :
        Typed4EpoxyController<List<CelebrityModel>?, Boolean?, Boolean?, Boolean?>() {

    // Last index of the current alphabet group; the entry after it starts the "#" section
    private var specialIndex: Int = 0
    private var items: MutableList<CelebrityModel> = mutableListOf()

    override fun buildModels(celebList: List<CelebrityModel>?, isList: Boolean?, isGridList: Boolean?, isInfluencer: Boolean?) {

        // Images are decoded at a power-of-two sample size and cached in memory and on disk. One
        // options object is shared by every row of a build.
        val options = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()

        if (items.size > 0) {
            items.clear()
        }
        // items is replaced rather than appended to, so handleClick only sees the latest list. A
        // null list throws here before any model is added.
        items.addAll(celebList!!)

        celebList.forEachIndexed { index, celebrityModel ->
            val id = "celebrity_item$index"

            // An empty name becomes a space, which falls outside both letter ranges and so lands
            // in the "#" group.
            val celebAlphabetIndex = getItemIndex(celebList, celebrityModel.name?.ifEmpty { " " }?.get(0).toString())

            // A header goes only on the first item of a group, and the group at position 0 gets
            // none. Example with Ann, Amy, Ben, 9Lives: Ann maps to 0 and gets no header, and Amy
            // also maps to 0. Ben maps to 2 and gets "B". 9Lives maps to specialIndex + 1 = 3 and
            // gets "#".
            if (index == celebAlphabetIndex && celebAlphabetIndex != 0) {
                var header = celebrityModel.name?.ifEmpty { " " }?.get(0).toString()
                // For a letter group this never matches, because the lookup has just set
                // specialIndex to that group's last position, which is at or after index.
                if (index == specialIndex + 1) {
                    header = "#"
                }
                val id = "celebrity_index_header$index"
                celebrityIndexHeader {
                    id(id)
                    if (header.isNotEmpty()) {
                        // Lowercase initials are title-cased with the device locale, so "b" and
                        // "B" give the same label.
                        header = header.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                    }
                    name(header)
                }
            }

            // isInfluencer takes precedence, and a null isInfluencer counts as false. isGridList
            // is read only when isInfluencer is not true, and a null there throws.
            if (isInfluencer == true) {
                influencerList {
                    id(id)
                    imageLoader(this@CelebrityListController.imageLoader)
                    options(options)
                    item(celebrityModel)
                    ctx(this@CelebrityListController.context)
                    // Each row reports a view id and a celebrityId, and both are forced non-null
                    // before handleClick.
                    listener { position, celebrityId -> this@CelebrityListController.handleClick(position!!, celebrityId!!) }
                }
            } else if (isGridList!!) {
                celebrityGrid {
                    id(id)
                    imageLoader(this@CelebrityListController.imageLoader)
                    options(options)
                    item(celebrityModel)
                    ctx(this@CelebrityListController.context)
                    listener { position, celebrityId -> this@CelebrityListController.handleClick(position!!, celebrityId!!) }
                }
            } else {
                celebrityList {
                    id(id)
                    imageLoader(this@CelebrityListController.imageLoader)
                    options(options)
                    item(celebrityModel)
                    ctx(this@CelebrityListController.context)
                    listener { position, celebrityId -> this@CelebrityListController.handleClick(position!!, celebrityId!!) }
                }
            }
        }
    }

    private fun isArabic(text: String): Boolean {
        var startIndex = 0
        var endIndex = text.length - 1
        var isStart = false
        while (startIndex <= endIndex) {
            val testForSpace: Char = if (isStart) text[endIndex] else text[startIndex]
            val isSpace: Boolean = testForSpace.code <= 0x0020
            if (!isStart) {
                if (!isSpace) {
                    isStart = true
                } else {
                    startIndex++
                }
            } else {
                if (!isSpace) {
                    break
                } else {
                    endIndex--
                }
            }
        }
        val txt = " "
        val letters = text.subSequence(startIndex, endIndex + 1).toString().replace(Regex(txt), "")
        var index = 0
        while (index < letters.length) {
            val cp = letters.codePointAt(index)
            if (cp >= 0x0600 && cp <= 0x06ff) {
            } else if (cp >= 0xfe70 && cp <= 0xfeff) {
            } else {
                return false
            }
            index += Character.charCount(cp)
        }
        return true

    }

    /**
     * Only taps on the two cell ids act. The celebrity is looked up in items by id, and an unknown
     * id passes null to openCelebrityPLP.
     */
    private fun handleClick(actionId: Int, id: String) {
        when (actionId) {
            R.id.InfluencerItemCell,
            R.id.celebItemCell -> {
                try {
                    val celebModel = items.firstOrNull { it.celebrityId == id }
                    celebrityListingHandle.openCelebrityPLP(celebModel)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        }
    }

    /**
     * Returns the labels for a side index in list order, without repeats. Unlike the headers, it
     * includes the group at position 0, so Ann, Amy, Ben, 9Lives gives A, B, #. Any exception
     * returns the labels gathered so far.
     */
    fun getIndexArray(data: List<CelebrityModel>): List<String> {
        var shArray = mutableListOf<String>()
        try {
            data.forEachIndexed { index, celebrityModel ->
                val celebAlphabetIndex = getItemIndex(data, celebrityModel.name?.ifEmpty { " " }?.get(0).toString())
                if (index == celebAlphabetIndex) {
                    if (!shArray.contains(celebrityModel.name?.ifEmpty { " " }?.get(0).toString())) {
                        var str = celebrityModel.name?.ifEmpty { " " }?.get(0).toString()
                        if(index == specialIndex + 1){
                            str = "#"
                        }
                        if (str.isNotEmpty()) {
                            str = str.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                        }
                        shArray.add(element = str)
                    }
                }
            }
        } catch (exc: Exception) {

        }
        return shArray
    }

    fun getItemIndex(data: List<CelebrityModel>, cha: String): Int {
        val ch = cha[0]
        // In Arabic mode only characters from 0x0627 to 0x064A count as letters.
        if (preference!!.isArabicMode) {
            if (ch.code < 0x0627 || ch.code > 0x064A) {
                // A non-letter initial maps to the slot after the last group seen, or to 0 while
                // specialIndex is still 0. specialIndex itself is left unchanged.
                return if (specialIndex == 0) specialIndex else specialIndex + 1
            }
            try {
                var specialCharIndex = -1
                // Scanning from the end finds the group's last position, which becomes
                // specialIndex. If nothing matches, specialIndex becomes -1.
                for (i in data!!.indices.reversed()) {
                    if (data!![i].name != null) {
                        if (data!![i].name!!.startsWith(cha, true)) {
                            specialCharIndex = i
                            break
                        }
                    }
                }
                specialIndex = specialCharIndex
                for (i in data!!.indices) {
                    if (data!![i].name != null) {
                        if (data!![i].name!!.startsWith(cha, true)) return i
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // && binds tighter than ||, so this is true for any code outside A to Z and a to z.
            if (ch.code < 65 || ch!!.code > 90 && ch.code < 97 || ch.code > 122) {
                return if (specialIndex == 0) specialIndex else specialIndex + 1
            }
            try {
                var specialCharIndex = -1
                for (i in data!!.indices.reversed()) {
                    if (data!![i].name != null) {
                        if (data!![i].name!!.startsWith(cha, true)) {
                            specialCharIndex = i
                            break
                        }
                    }
                }
                specialIndex = specialCharIndex
                for (i in data!!.indices) {
                    if (data!![i].name != null) {
                        if (data!![i].name!!.startsWith(cha, true)) return i
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached after an exception or when no name matched in the branch above: one more
        // case-insensitive forward scan, then -1.
        for (i in data!!.indices) if (data!![i].name != null) if (data!![i].name!!.startsWith(cha, true)) return i
        return -1
    }

    /**
     * Runs the same first-match search over plain strings, ignoring case and skipping nulls. It
     * returns -1 when nothing matches and throws if data is null.
     */
    fun getItemIndexForAlphabets(data: List<String?>?, cha: String): Int {
        for (i in data!!.indices) if (data!![i] != null) if (data!![i]!!.startsWith(cha, true)) return i
        return -1
    }

    interface CelebrityListingOperationClickHandle {
        fun openCelebrityPLP(celebModel: CelebrityModel?)
    }
}
