/*
 * Opens product 1005, waits for the "100 ml" size chip and checks the default variant's price of
 * 28.000 KWD. It then taps the chip and waits for 42.000 KWD. The price is read through a lambda,
 * so each poll sees the view's current text.
 */
package com.nornefen.cyvobex.ui.pdp

import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A size chip on the product page switches the page to that variant. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VariantTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun choosingASizeShowsThatVariantsPrice() = Host.withBackend {
        val root = openHome().openProduct("1005").requireView()
        val price = { root.findViewById<TextView>(R.id.product_detail_price_view).text.toString() }
        // The default price is asserted only once the chips exist, so both checks run against a
        // page that has finished loading.
        Host.idleUntil { viewWithText(root, "100 ml") != null }
        assertEquals("28.000 KWD", price())
        Host.tap(root, "100 ml")
        Host.idleUntil { price() == "42.000 KWD" }
        assertEquals("42.000 KWD", price())
    }
}
