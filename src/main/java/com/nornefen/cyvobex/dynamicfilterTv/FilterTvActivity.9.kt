package com.nornefen.cyvobex.dynamicfilterTv

import android.app.Activity
import android.content.Intent
import android.view.Menu
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface,
    OnCountListner,
    OnMapUpdate, OnFilterCategoryClick,
    ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {

    var pReviousselectedFilterName: String? = null


    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null
    private var mBrnadString: StringBuilder? = null






    /**
     * Binds the share, wishlist, cart and search menu items together with the toolbar views into a
     * single FragmentToolbar.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setToolBar(mToolbar!!)
                .setToolBarTitle(mTextviewToolbarTitle!!)
                .setToolBarBack(mImgviewToolbarBack!!)
                .setToolBarLogo(mImgviewToolbarTitle!!)
                .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.let {
            ToolbarManager.prepareToolBar(it, menu)
        };
        // build() throws if any toolbar view is still null, so the views must be bound before the
        // menu is created.
        toolbar = build(menu)
        this.toolbar?.let {
            updateToolbar(it)
            backIconItemListner(it)
        }

        // Returning true lets the inflated menu be displayed.
        return true

    }




    override fun onBackPressed() {
        //calculate   selected Name
        calculatePostSelectedValue("nameFilter")
        calculationFilterSelection()
        // Collects the first FacetPostData of every non-empty list, in the map's key iteration
        // order.
        val tempFacetData = ArrayList<Any>()
        var itemFacetsString = ""
        if (mapFilterByKey.size > 0) {
            for (keyCheck in mapFilterByKey.keys) {
                val checkArray = mapFilterByKey[keyCheck] as List<FacetPostData>?
                if (checkArray != null && checkArray.size > 0) {
                    tempFacetData.add(checkArray[0])
                }

                // Facet keys come in English or Arabic
                if (keyCheck == "Category" || keyCheck == "\u0627\u0644\u0642\u0633\u0645") {

                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCategoryList =
                            mapFilterByKey[keyCheck] as List<FacetPostData>?
                        if (arrayCategoryList != null && arrayCategoryList.size > 0) {
                            itemFacetsString = (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                            // This appends to whatever the builder already holds, and nothing in
                            // this method clears it, so repeated calls accumulate ids.
                            mCategoryString!!.append(itemFacetsString)
                        }
                    }
                }
                if (keyCheck == "Celebrity" || keyCheck == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCelebrityList =
                            mapFilterByKey[keyCheck] as List<FacetPostData>?
                        if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                            itemFacetsString = (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                            mCelebrityString!!.append(itemFacetsString)
                        }
                    }
                }
                if (keyCheck == "Brand" || keyCheck == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCelebrityList =
                            mapFilterByKey[keyCheck] as List<FacetPostData>?
                        if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                            itemFacetsString = arrayCelebrityList[0].ids
                            mBrnadString!!.append(itemFacetsString)
                        }
                    }
                }
            }
        }
        // Operator precedence groups this as (list non-null and non-empty) or oldStatus, so
        // oldStatus alone is enough to show the dialog instead of closing.
        if (facetPostData != null && !facetPostData!!.isEmpty() || oldStatus) {
            showApplyFilterDialog(this)
        } else {

            clearAll()
            val intent = Intent()
            // The selection lists go back as explicit nulls, so the caller receives no facet data
            // from this path.
            intent.putParcelableArrayListExtra("data", null)
            intent.putParcelableArrayListExtra("dataOld", null)
            intent.putExtra("postModel", modelPost)
            // If a builder is still null, Kotlin's nullable toString() puts the text "null" into
            // the extra.
            intent.putExtra("BrandStringSelected", mBrnadString.toString())
            intent.putExtra("CategoryStringSelected", mCategoryString.toString())
            intent.putExtra("CelebrityStringSelected", mCelebrityString.toString())
            intent.putExtra("toSelect", pReviousselectedFilterName)
            setResult(Activity.RESULT_OK, intent)
            // The map is cleared only after the result intent is built, because the steps above
            // read it.
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
            // The activity finishes only on this path; when the dialog is shown, it stays open.
            super.onBackPressed()
            finish()
        }

    }


    override fun OnFilterCatItemClick(
        mKeyName: String?,
        selectionName: ArrayList<String>,
        mClickFlag: Boolean?,
        searchData: String
    ) {
        // Any exception thrown below ends this handler silently, after whatever steps already ran.
        try {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentRight)
            // Throws if mKeyName is null; the catch below then swallows it.
            calculatePostSelectedValue(mKeyName!!)
            calculationFilterSelection()
            // Collects the first FacetPostData of every non-empty list, in the map's key iteration
            // order.
            val tempFacetData = java.util.ArrayList<Any>()
            var itemFacetsString = ""
            if (mapFilterByKey.size > 0) {
                for (keyCheck in mapFilterByKey.keys) {
                    val checkArray = mapFilterByKey[keyCheck] as List<FacetPostData>?
                    if (checkArray != null && checkArray.size > 0) {
                        tempFacetData.add(checkArray[0])
                    }

                    if (keyCheck == "Category" || keyCheck == "\u0627\u0644\u0642\u0633\u0645") {

                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCategoryList =
                                mapFilterByKey[keyCheck] as List<FacetPostData>?
                            if (arrayCategoryList != null && arrayCategoryList.size > 0) {
                                itemFacetsString =
                                    (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                                mCategoryString!!.append(itemFacetsString)
                            }
                        }
                    }
                    if (keyCheck == "Celebrity" || keyCheck == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCelebrityList =
                                mapFilterByKey[keyCheck] as List<FacetPostData>?
                            if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                                itemFacetsString =
                                    (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                                mCelebrityString!!.append(itemFacetsString)
                            }
                        }
                    }
                    if (keyCheck == "Brand" || keyCheck == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCelebrityList =
                                mapFilterByKey[keyCheck] as List<FacetPostData>?
                            if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                                itemFacetsString = arrayCelebrityList[0].ids
                                mBrnadString!!.append(itemFacetsString)
                            }
                        }
                    }


                }
            }

            modelPost!!.facets = tempFacetData
            modelPost?.facets = facetPostData
            // Look the key up by value first, then fall back to a lookup by key
            var key1 = matchGetKeybyValueNew(excatKeyList, mKeyName)
            // Falls back to the lookup by key when the lookup by value gives null or an empty
            // string.
            if (key1 != null && key1.length == 0 || key1 == null) {
                key1 = matchGetKeybyKeyNew(excatKeyList, mKeyName)
            }
            getDynamicFilterData3(
                key1,
                "typeView",
                1,
                selectionName,
                mClickFlag,
                searchData
            )
        } catch (e: Exception) {

        }
    }
}
