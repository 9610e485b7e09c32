/*
 * Drives the brand page's filter screen through a local backend under Robolectric. Each test opens
 * home and a featured brand, taps Filter, and pops the intent the brand page started for a result.
 * Because Robolectric records started activities instead of launching them, the test builds
 * DynamicLayeredFilterActivity from that intent itself, works its facet and value lists by visible
 * text, and hands the screen's result intent back to home with receiveResult. Lambdas such as
 * texts and values re-read the views on every call, so Host.idleUntil can poll them until the
 * asynchronous loads settle.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.openFeaturedBrand
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Filter on a brand page lists its facets; a price band chosen on the right narrows the listing on the backend; Clear all widens it again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DynamicLayeredFilterTest {

    /**
     * Runs Host.device() once for the whole class, before any test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Round trip: pick the lowest price band, apply it, check that the brand listing narrows, then
     * clear all filters and check that the full listing returns.
     */
    @Test
    fun aChosenPriceBandNarrowsTheListing() = Host.withBackend {
        val home = openHome()
        val brand = home.openFeaturedBrand("Lumiere")
        val texts = { Host.texts(brand.requireView()) }
        Host.idleUntil { "Silk Foundation" in texts() }
        Host.tap(brand.requireView(), "Filter")
        // Popping the request consumes it, so the second Filter tap needs its own pop;
        // request.intent is reused later so the result matches this request.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(DynamicLayeredFilterActivity::class.java.name, request.intent.component!!.className)

        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so views can be found and tapped by their text.
        val filter = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, request.intent).setup().visible().get()
        val screen = filter.window.decorView
        val facets = { Host.texts(filter.findViewById(R.id.rvLeft)) }
        Host.idleUntil { facets().isNotEmpty() }
        // Asserts the exact facet order, not just that these facets are present.
        assertEquals(listOf("Brand", "Category", "Price", "Color", "Shade"), facets())

        Host.tap(screen, "Price")
        val values = { Host.texts(filter.findViewById<RecyclerView>(R.id.recyclerView)) }
        // Matching on the prefix finds the lowest band whatever its upper bound; the next assert
        // then pins its full label.
        Host.idleUntil { values().any { it.startsWith("0.000 - ") } }
        val underTen = values().first { it.startsWith("0.000 - ") }
        assertEquals("0.000 - 10.000 (3)", underTen)
        Host.tap(screen, underTen)
        Host.tap(screen, "Apply")
        // Apply finishes the screen, and its result intent is read back through the shadow.
        assertTrue(filter.isFinishing)

        // The listing reloads asynchronously after the result arrives, so the next wait needs both
        // the new item present and the removed one gone.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        Host.idleUntil { "Volume Mascara" in texts() && "Silk Foundation" !in texts() }
        // These asserts repeat the wait's checks so that a failure prints the current texts.
        assertTrue(texts().toString(), "Silk Foundation" !in texts())
        assertTrue(texts().toString(), "Velvet Matte Lipstick" in texts() && "Volume Mascara" in texts())

        // Filter again, CLEAR ALL, Apply: the brand's whole list comes back
        Host.tap(brand.requireView(), "Filter")
        val again = shadowOf(home).nextStartedActivityForResult
        // The second screen is built from the fresh intent, so it starts from whatever the brand
        // page passed after the first filter.
        val cleared = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, again.intent).setup().visible().get()
        Host.idleUntil { Host.texts(cleared.findViewById(R.id.rvLeft)).isNotEmpty() }
        Host.tap(cleared.window.decorView, "CLEAR ALL")
        Host.idleUntil { dynamicFilterData != null } // the unfiltered facets that CLEAR ALL asks for
        Host.tap(cleared.window.decorView, "Apply")
        // the result reaches the brand page as a parcel does on a device: as copies, not the lists the screen keeps
        val result = Parcel.obtain().run { writeParcelable(shadowOf(cleared).resultIntent, 0); setDataPosition(0); readParcelable<Intent>(cleared.classLoader) }
        // The copied intent is delivered against the second request, again.intent.
        shadowOf(home).receiveResult(again.intent, Activity.RESULT_OK, result)
        // The wait's result is asserted, so a timeout fails the test instead of passing silently.
        assertTrue(texts().toString(), Host.idleUntil { "Silk Foundation" in texts() })
    }

    /** Back after ticking a value asks whether to apply it; No closes the screen. */
    @Test
    fun backAfterTickingAValueAsksToApply() = Host.withBackend {
        val home = openHome()
        val brand = home.openFeaturedBrand("Lumiere")
        Host.idleUntil { "Silk Foundation" in Host.texts(brand.requireView()) }
        Host.tap(brand.requireView(), "Filter")
        // No result is delivered in this test, so the request intent is used straight away without
        // being kept.
        val filter = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().visible().get()
        val values = { Host.texts(filter.findViewById<RecyclerView>(R.id.recyclerView)) }
        Host.idleUntil { Host.texts(filter.findViewById(R.id.rvLeft)).isNotEmpty() }
        Host.tap(filter.window.decorView, "Price")
        Host.idleUntil { values().any { it.startsWith("0.000 - ") } }
        Host.tap(filter.window.decorView, values().first { it.startsWith("0.000 - ") })
        // Back with a ticked value that has not been applied leaves the screen open instead of
        // finishing it.
        filter.onBackPressed()
        assertFalse(filter.isFinishing)
        // Takes the latest showing dialog that has a visible No, so earlier or dismissed dialogs
        // are skipped.
        val ask = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && Host.shown(it.window!!.decorView, "No") != null }?.window?.decorView }
        // Allows up to 5 seconds for the dialog to appear.
        Host.idleUntil(5) { ask() != null }
        assertTrue(Host.texts(ask()!!).toString(), "Do you want to apply the selected filters?" in Host.texts(ask()!!))
        Host.tap(ask()!!, "No")
        assertTrue(filter.isFinishing)
    }

    /** Reopened with an applied price band, unticking it and pressing back asks whether to apply instead of dropping the band at once. */
    @Test
    fun backAfterUntickingAnAppliedValueAsksToApply() = Host.withBackend {
        val home = openHome()
        val brand = home.openFeaturedBrand("Lumiere")
        val texts = { Host.texts(brand.requireView()) }
        Host.idleUntil { "Silk Foundation" in texts() }
        Host.tap(brand.requireView(), "Filter")
        val request = shadowOf(home).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, request.intent).setup().visible().get()
        val values = { Host.texts(filter.findViewById<RecyclerView>(R.id.recyclerView)) }
        Host.idleUntil { Host.texts(filter.findViewById(R.id.rvLeft)).isNotEmpty() }
        Host.tap(filter.window.decorView, "Price")
        Host.idleUntil { values().any { it.startsWith("0.000 - ") } }
        Host.tap(filter.window.decorView, values().first { it.startsWith("0.000 - ") })
        Host.tap(filter.window.decorView, "Apply")
        // The first result is parcelled so the reopened screen starts from copies, as it would on
        // a device.
        val result = Parcel.obtain().run { writeParcelable(shadowOf(filter).resultIntent, 0); setDataPosition(0); readParcelable<Intent>(filter.classLoader) }
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result)
        // Waits for the narrowed listing before reopening, so the second screen opens with the
        // band applied.
        Host.idleUntil { "Silk Foundation" !in texts() }

        Host.tap(brand.requireView(), "Filter")
        val again = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().visible().get()
        val valuesAgain = { Host.texts(again.findViewById<RecyclerView>(R.id.recyclerView)) }
        Host.idleUntil { Host.texts(again.findViewById(R.id.rvLeft)).isNotEmpty() }
        Host.tap(again.window.decorView, "Price")
        Host.idleUntil { valuesAgain().any { it.startsWith("0.000 - ") } }
        // The band is already applied, so tapping it again unticks it.
        Host.tap(again.window.decorView, valuesAgain().first { it.startsWith("0.000 - ") })
        // The screen must ask rather than finish, even though the change only removes a filter.
        again.onBackPressed()
        assertFalse(again.isFinishing)
        val ask = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && Host.shown(it.window!!.decorView, "No") != null }?.window?.decorView }
        Host.idleUntil(5) { ask() != null }
        assertTrue(Host.texts(ask()!!).toString(), "Do you want to apply the selected filters?" in Host.texts(ask()!!))
        Host.tap(ask()!!, "No")
        assertTrue(again.isFinishing)
    }
}
