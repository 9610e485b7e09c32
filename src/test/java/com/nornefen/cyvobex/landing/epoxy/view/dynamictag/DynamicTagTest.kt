/*
 * One test taps "View all" in the storefront's "New in" section and checks that the DynamicTag
 * fragment shown gets the slug "new" and lists the backend's tagged products but not an untagged
 * one.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** "View all" of the storefront's "New in" opens the tag listing with the products the backend tags "new". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DynamicTagTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun newInViewAllListsTheTaggedProducts() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.rcv_home_screen)
        // Only children the feed has attached are scanned; first throws if "New in" is not among
        // them at this screen size.
        val header = (0 until feed.childCount).map { feed.getChildAt(it) }.first { "New in" in Host.texts(it) }
        Host.tap(header, "View all")
        val tag = home.shown() as DynamicTag
        // The slug passed in the fragment's arguments is what the listing asks the backend for.
        assertEquals("new", tag.requireArguments().getString("slug"))
        // Empty until the view exists, so the wait below keeps polling instead of failing.
        val texts = { tag.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Vitamin C Serum" in texts() }
        assertTrue(texts().toString(), "Velvet Matte Lipstick" in texts() && "Volume Mascara" in texts())
        assertTrue(texts().toString(), "Silk Foundation" !in texts())
    }
}
