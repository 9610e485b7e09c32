package com.nornefen.cyvobex.nativedisplay

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A personalised display unit for the home screen shows as an extra carousel in the storefront. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NDControllerTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun aHomeDisplayUnitAddsItsCarousel() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<android.view.View>(R.id.rcv_home_screen)
        // The CleverTap SDK can't run here: the test starts at a display unit as its listener hands it to the app.
        val unit = JSONObject("""{"wzrk_id":"unit-1","custom_kv":{"type":"native_display_carousel_2","screen":"home",
            "widget_position":"1","title":"Weekend picks","message":"Chosen for you","name":"Weekend picks","rowCount":"1",
            "recordCount":"1","horizontalPadding":"true","verticalPadding":"true"},"content":[{"title":{"text":"Oud House"},
            "media":{"url":""},"action":{"url":{"android":{"text":"{\"key\":\"brand\",\"id\":\"101\"}"}}}}]}""")
        NDController(unit).processND()
        Host.idleUntil { "Weekend picks" in Host.texts(feed) }
        assertTrue(Host.texts(feed).toString(), "Weekend picks" in Host.texts(feed) && "Chosen for you" in Host.texts(feed))
        assertTrue(Host.texts(feed).toString(), "Featured brands" in Host.texts(feed))
    }
}
