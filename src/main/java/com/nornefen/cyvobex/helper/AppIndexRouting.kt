/*
 * Turns the fields of an AppIndexElements into a screen inside HomeActivity. appIndexRouting
 * compares slug_Type against a fixed set of strings, fills one shared Bundle with the ids and slug
 * that the matched screen reads, and picks the fragment class to show. A few values call a
 * HomeActivity method directly instead. The chosen fragment, if there is one, receives the bundle
 * as its arguments and is pushed through HomeActivity.pushFragments. A slug_Type that matches no
 * branch leaves the screen unchanged.
 */
package com.nornefen.cyvobex.helper

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.fragment.FragmentTrendNewExcListing
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit
import com.nornefen.cyvobex.ui.tv.list.FragmentTV
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail

/**
 * Holds no state, so one instance can route any number of links.
 */
class AppIndexRouting {
    /**
     * Each comparison is exact and case-sensitive, so "Cart" matches no branch. Only the first
     * matching branch runs. Branches that call HomeActivity leave fragmentToOpen null, so nothing
     * is pushed afterwards and the bundle is dropped.
     */
    fun appIndexRouting(
        homeActivity: HomeActivity,
        indexElements: AppIndexElements,
        preferences: UserSharedPreferences
    ) {

        //Fragment for open
        var fragmentToOpen: Fragment? = null

        //build bundles here
        val bundle = Bundle()

        //Start Routing here
        if (indexElements.slug_Type == "celebrities") {
            // The celebrity and brand listing screens open with an empty bundle.
            fragmentToOpen = FragmentCelebrity()
        } else if (indexElements.slug_Type == "brands") {
            fragmentToOpen = FragmentBrandListing()
        } else if (indexElements.slug_Type == "boutiqaattv") {
            // The TV list gets "categoryId" set to "0" plus all three id filters, and this is the
            // only branch that passes celebrityIds.
            bundle.run {
                putString("categoryId", "0")
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("celebrity_ids", indexElements.celebrityIds)
            }
            fragmentToOpen = FragmentTV()
        } else if (indexElements.slug_Type == "cart") {
            fragmentToOpen = MyBagFragmentNew()
        } else if (indexElements.slug_Type == "tv") {
            bundle.putString("slug", indexElements.slug)
            fragmentToOpen = FragmentTvDetail()
        } else if (indexElements.slug_Type == "cb") {
            // The "cb" branch opens the celebrity landing screen with the brand and category
            // filters and the slug from the link.
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("slug", indexElements.slug)
            }
            fragmentToOpen = FragmentCelebrityLanding()
        } else if (indexElements.slug_Type == "trendingproducts") {
            // Four slug types share FragmentTrendNewExcListing. Each one stores its own slug_Type
            // under "category" along with its own "categoryId", so the same fragment class can
            // tell which list was requested.
            fragmentToOpen = FragmentTrendNewExcListing()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("category", indexElements.slug_Type)
                putString("categoryId", "404")
            }
        } else if (indexElements.slug_Type == "newproducts") {
            fragmentToOpen = FragmentTrendNewExcListing()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("category", indexElements.slug_Type)
                putString("categoryId", "403")
            }
        } else if (indexElements.slug_Type == "exclusivecollection") {
            fragmentToOpen = FragmentTrendNewExcListing()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("category", indexElements.slug_Type)
                putString("categoryId", "0")
            }
        } else if (indexElements.slug_Type == "homepicksall") {
            fragmentToOpen = FragmentTrendNewExcListing()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("category", indexElements.slug_Type)
                putString("categoryId", "0")
            }
        } else if (indexElements.slug_Type == "c") {
            // Both "c" and "l" open CategoryLandingFragment with identical arguments.
            fragmentToOpen = CategoryLandingFragment()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("slug", indexElements.slug)
            }
        } else if (indexElements.slug_Type == "l") {
            fragmentToOpen = CategoryLandingFragment()
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("slug", indexElements.slug)
            }
        } else if (indexElements.slug_Type == "br") {
            bundle.run {
                putString("brand_ids", indexElements.brandIds)
                putString("category_ids", indexElements.categoryIds)
                putString("slug", indexElements.slug)
            }
            fragmentToOpen = BrandLandingFragment()
        } else if (indexElements.slug_Type == "p") {
            // Product details get only the slug from the link.
            bundle.putString("slug", indexElements.slug)
            bundle.putString("product_id", "")
            fragmentToOpen = FragmentProductDetails()
        } else if (indexElements.slug_Type == "t") {
            bundle.putString("slug", indexElements.slug)
            bundle.putString("screen_name", "")
            bundle.putBoolean("tag_screen_name", true)
            fragmentToOpen = DynamicTag()
        } else if (indexElements.slug_Type == "register") {
            // Registration, login and the wish list are opened by HomeActivity itself rather than
            // pushed as a fragment here.
            homeActivity.openRegistrationForDeepLink()
        } else if (indexElements.slug_Type == "login") {
            homeActivity.openLoginForDeepLink()
        } else if (indexElements.slug_Type == "storecredit") {
            bundle.run {
                putString("slug", indexElements.slug)
            }
            fragmentToOpen = FragmentStoreCredit()
        } else if (indexElements.slug_Type == "wish-list") {
            homeActivity.navigateToWishList()
        }
        // Arguments are set before the push because a Fragment's arguments cannot be replaced once
        // it is added and its state is saved.
        if (fragmentToOpen != null) {
            fragmentToOpen.arguments = bundle
            // Every pushed screen goes to the same "tab_home_identifier" stack, whatever slug type
            // opened it.
            homeActivity.pushFragments(
                "tab_home_identifier",
                fragmentToOpen,
                true,
                true
            )
        }
    }
}
