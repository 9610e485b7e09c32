/*
 * Opens product 1015, waits for the "Size guide" link and taps it. It then polls the home
 * activity's started intents until one targets SizeGuideActivity. That same intent builds the
 * guide activity, so the guide receives whatever extras the product page put in it. The test ends
 * by waiting for the chart's rows.
 */
package com.nornefen.cyvobex.ui.sizeguide

import android.content.Intent
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Size guide" on a watch's product page shows the size chart of its category. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SizeGuideTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun sizeGuideShowsTheChart() = Host.withBackend {
        val home = openHome()
        val pdp = home.openProduct("1015").requireView()
        Host.idleUntil { "Size guide" in Host.texts(pdp) }
        Host.tap(pdp, "Size guide")
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents for other activities are
        // skipped and dropped while the loop waits.
        Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == SizeGuideActivity::class.java.name }
        assertEquals(SizeGuideActivity::class.java.name, next?.component?.className)
        val guide = Robolectric.buildActivity(SizeGuideActivity::class.java, next).setup().get()
        Host.idleUntil { "14-17" in Host.texts(guide.window.decorView) }
        val texts = Host.texts(guide.window.decorView)
        // containsAll checks only that each header and cell text is on screen, not their order or
        // which row they belong to.
        assertTrue(texts.containsAll(listOf("Wrist (cm)", "S", "14-17", "L", "17-21")))
    }
}
