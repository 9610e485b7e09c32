/*
 * Exercises the full-screen product gallery on a phone-sized screen. The first test goes from the
 * storefront to product 1003's page, catches the intent that the "Enlarge image" tap starts, and
 * builds ImageZoomActivity from it. It then checks that the pager and the thumbnail strip each
 * hold two images and that both thumbnails fit inside the strip. The second test builds the
 * gallery directly with two stub-server videos and swipes forward and back, each time waiting
 * until the visible page's player holds the expected URL.
 */
package com.nornefen.cyvobex.ui.imagepreview

import android.content.Intent
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Enlarging the product picture opens the full-screen gallery with a thumbnail per image. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ImageZoomTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun enlargeShowsTheProductsImages() = Host.withBackend {
        val home = openHome()
        Host.tap(home.openProduct("1003").requireView(), "Enlarge image")
        var next: Intent? = null
        // Each nextStartedActivity read removes one intent from the shadow's queue, so any earlier
        // starts are passed over until the zoom screen's intent is reached.
        Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == ImageZoomActivity::class.java.name }
        // If the wait ran out, next holds the last intent read or null, and this assertion reports
        // which one.
        assertEquals(ImageZoomActivity::class.java.name, next?.component?.className)
        val zoom = Robolectric.buildActivity(ImageZoomActivity::class.java, next).setup().get()
        val pager = zoom.findViewById<ViewPager2>(R.id.zoomviewpager)
        val thumbs = zoom.findViewById<RecyclerView>(R.id.rcvHorizontal)
        // The page and strip adapters are both expected to list product 1003's two images.
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, thumbs.adapter!!.itemCount)
        // Only children with a non-zero width whose right edge lies within the strip are counted,
        // so a thumbnail pushed off to the right fails the check.
        assertEquals(2, (0 until thumbs.childCount).count { thumbs.getChildAt(it).run { width > 0 && right <= thumbs.width } })
    }

    /** Two video pages: back on the first, the player holds the first page's video, not the one swiped past. */
    @Test
    fun backOnAVideoPageItsOwnVideoPlays() = Host.withBackend { server ->
        val videos = arrayListOf(server.baseUrl() + "/media/video/OUD-BLK-M.mp4", server.baseUrl() + "/media/video/LUM-MSC-03.mp4")
        // The gallery is fed "producturls" and "isVideo" as parallel lists, and each "true" marks
        // the URL at the same position as a video page.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageZoomActivity::class.java)
            .putStringArrayListExtra("producturls", videos).putStringArrayListExtra("isVideo", arrayListOf("true", "true"))
        val zoom = Robolectric.buildActivity(ImageZoomActivity::class.java, intent).setup().get()
        val pager = zoom.findViewById<ViewPager2>(R.id.zoomviewpager)
        // ViewPager2 keeps its page views in an internal RecyclerView, which is its child at index
        // 0.
        val pages = pager.getChildAt(0) as ViewGroup
        // Neighbouring pages can stay attached beside the current one, so the player is taken from
        // the page that is actually shown.
        val shown = { (0 until pages.childCount).map { pages.getChildAt(it) }.firstOrNull { it.isShown }?.findViewById<PlayerView>(R.id.v_pager_item) }
        // Reads the URI of the media item loaded in that page's player, and yields null if the
        // player or item is not there yet.
        val playing = { shown()?.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
        Host.idleUntil { playing() == videos[0] }
        // Passing false jumps straight to the page with no smooth-scroll animation to wait
        // through.
        pager.setCurrentItem(1, false)
        Host.idleUntil { playing() == videos[1] }
        pager.setCurrentItem(0, false)
        // The test fails here if page 0's player still holds the second video it was swiped past.
        Host.idleUntil { playing() == videos[0] }
        assertEquals(videos[0], playing())
    }
}
