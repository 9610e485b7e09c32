package com.nornefen.cyvobex.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
class FragmentHomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** J25: scrolling the storefront shows every section of the backend's first page and the page that follows it. */
    @Test
    fun scrollingTheFeedShowsBothPagesOfSections() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.rcv_home_screen)
        val seen = LinkedHashSet<String>()
        Host.idleUntil {
            for (p in 0 until (feed.adapter?.itemCount ?: 0)) {
                feed.scrollToPosition(p)
                feed.measure(0, 0)
                feed.layout(0, 0, 320, 470)
                seen += Host.texts(feed)
            }
            "Gift cards" in seen
        }
        for (title in listOf("Featured brands", "Shop by category", "New in", "Top brands", "Celebrity picks", "Trending", "Gift cards"))
            assertTrue("$title in $seen", title in seen)
    }
}
