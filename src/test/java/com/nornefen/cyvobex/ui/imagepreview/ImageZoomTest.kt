package com.nornefen.cyvobex.ui.imagepreview

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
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
        Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == ImageZoomActivity::class.java.name }
        assertEquals(ImageZoomActivity::class.java.name, next?.component?.className)
        val zoom = Robolectric.buildActivity(ImageZoomActivity::class.java, next).setup().get()
        val pager = zoom.findViewById<ViewPager2>(R.id.zoomviewpager)
        val thumbs = zoom.findViewById<RecyclerView>(R.id.rcvHorizontal)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, thumbs.adapter!!.itemCount)
        assertEquals(2, (0 until thumbs.childCount).count { thumbs.getChildAt(it).run { width > 0 && right <= thumbs.width } })
    }
}
