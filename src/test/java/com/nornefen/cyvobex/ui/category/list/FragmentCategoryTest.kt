/*
 * Opens the Categories tab (index 3) and checks that the grid shows only the top level of the
 * category tree, in order. It then taps Women and checks that a CategoryLandingFragment opens for
 * category "3". That fragment's own children tree must list the four sub-categories in order.
 */
package com.nornefen.cyvobex.ui.category.list

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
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

/** The Categories tab shows the top of the category tree; a tap opens the category with its children. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class FragmentCategoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun categoriesTabShowsTheTree() = Host.withBackend {
        val home = openHome()
        home.tapTab(3)
        val grid = (home.shown() as FragmentCategory).binding!!.gridCelebrity
        Host.idleUntil { "Gift Cards" in Host.texts(grid) }
        // Exact list equality checks both the order and that no child category appears at the top
        // level.
        assertEquals(listOf("Women", "Men", "Gift Cards"), Host.texts(grid))

        Host.tap(grid, "Women")
        val page = home.shown()
        assertTrue(page.toString(), page is CategoryLandingFragment)
        // The children are read from the fragment's tree instead of its views, so the check does
        // not depend on what has been drawn yet.
        assertEquals("3", page!!.requireArguments().getString("categoryId"))
        assertEquals(listOf("Makeup", "Fragrance", "Skincare", "Bags"),
            (page as CategoryLandingFragment).getShoppingLandingChildrenTree().map { it.name })
    }
}
