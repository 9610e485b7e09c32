/*
 * Walks from the Categories tab into Women and then into its Skincare chip. Each tap replaces the
 * shown fragment with a new CategoryLandingFragment, so each step reads home.shown() again instead
 * of keeping the last one. The test checks that the chips are listed, that the new fragment gets
 * category "12", and that its product list comes from the backend.
 */
package com.nornefen.cyvobex.ui.category.plp

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.category.list.FragmentCategory
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A department's listing shows its sub-category chips; a chip opens that category's products from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class CategoryLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun aSubCategoryChipListsItsProducts() = Host.withBackend {
        val home = openHome()
        home.tapTab(3)
        val tree = (home.shown() as FragmentCategory).binding!!.gridCelebrity
        Host.idleUntil { "Women" in Host.texts(tree) }
        Host.tap(tree, "Women")
        val women = home.shown() as CategoryLandingFragment
        val chips = listOf("Makeup", "Fragrance", "Skincare", "Bags")
        // The wait holds until all four chips are drawn, not just the first one.
        Host.idleUntil { Host.texts(women.requireView()).containsAll(chips) }
        assertTrue(Host.texts(women.requireView()).toString(), Host.texts(women.requireView()).containsAll(chips))

        Host.tap(women.requireView(), "Skincare")
        val skincare = home.shown() as CategoryLandingFragment
        // The view of the newly shown fragment can still be null while it is being created; the
        // lambda then yields an empty list, so the wait keeps polling instead of throwing.
        val texts = { skincare.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Vitamin C Serum" in texts() }
        assertEquals("12", skincare.requireArguments().getString("categoryId"))
        // A Skincare product must be listed and Silk Foundation must not, so the page is not
        // simply showing every product of Women.
        assertTrue(texts().toString(), "Hydra Night Cream" in texts() && "Silk Foundation" !in texts())
    }
}
