package com.nornefen.cyvobex.ui.pdp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A listing opens the product page; it shows the product and its Tabby instalments, adds it to the bag, plays its video and shares it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProductDetailsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun productPageShowsTheProductFromTheBackend() = Host.withBackend {
        val root = openHome().openProduct("1009").requireView()
        for (text in listOf("Vitamin C Serum", ": Verdant", "11.500 KWD", "Brightening serum.", "Or 4 interest-free payments of 2.875 KWD. Learn more"))
            assertNotNull(text, Host.shown(root, text))
        assertTrue(root.findViewById<View>(R.id.product_image_view_pages).height > 0)
    }

    /** As a guest: "Add to bag" reaches the guest cart on the server. */
    @Test
    fun addToBagPutsTheProductInTheGuestBag() = Host.withBackend { server ->
        freshInstall()
        val root = openHome().openProduct("1003").requireView()
        Host.tap(root, "Add to bag")
        assertTrue(guestCart(server), Host.idleUntil { "LUM-MSC-03" in guestCart(server) })
    }

    /** As a guest: "Add to bag" opens the sheet that shows the product just added. */
    @Test
    fun addToBagSheetShowsTheAddedProduct() = Host.withBackend {
        freshInstall()
        val page = openHome().openProduct("1003")
        Host.tap(page.requireView(), "Add to bag")
        val sheet = { page.childFragmentManager.findFragmentByTag("AddToBagBottomSheet")?.view }
        assertTrue(Host.idleUntil { sheet()?.let { "Volume Mascara" in Host.texts(it) } == true })
    }

    /** The video icon shows, and the gallery's video page plays the product's video (the YouTube link stays hidden, as written). */
    @Test
    fun videoProductPlaysItsVideoInTheGallery() = Host.withBackend {
        val root = openHome().openProduct("1007").requireView()
        assertNotNull(Host.shown(root, "Product video"))
        val gallery = root.findViewById<ViewPager2>(R.id.product_image_view_pages)
        gallery.currentItem = 2 // the shopper swipes to the last page
        val pages = gallery.getChildAt(0) as ViewGroup
        val video = { (0 until pages.childCount).map { pages.getChildAt(it).findViewById<PlayerView>(R.id.v_pager_item) }.firstOrNull { it.isShown } }
        Host.idleUntil { video() != null }
        val uri = video()!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(uri, uri.endsWith("/video/OUD-BLK-M.mp4"))
        assertTrue(video()!!.player!!.playWhenReady)
    }

    /** "Share" hands the system share sheet the stand-in's link to the product. */
    @Test
    fun shareSendsTheProductLink() = Host.withBackend {
        val home = openHome()
        val root = home.openProduct("1003").requireView()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        while (app.nextStartedActivity != null || shadowOf(home).nextStartedActivity != null) Unit
        Host.tap(root, "Share")
        var share: Intent? = null
        Host.idleUntil { share = app.nextStartedActivity ?: shadowOf(home).nextStartedActivity; share?.action == Intent.ACTION_SEND }
        assertEquals(Intent.ACTION_SEND, share?.action)
        val link = share!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith("https://cyvobex.go.link/kWomen/product_id/1003?"))
    }
}
