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

/** J45: a listing opens the product page, which shows the product from the backend. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun productPageShowsTheProductFromTheBackend() = Host.withBackend {
        val home = openHome()

        home.loadProductDetailScreenForBanner("1003")
        val pdp = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } }
        fun text(id: Int) = pdp()?.view?.findViewById<TextView>(id)?.text?.toString()
        Host.idleUntil { text(R.id.product_detail_price_view) == "4.750 KWD" }
        assertEquals("4.750 KWD", text(R.id.product_detail_price_view))
        assertEquals(": Lumiere", text(R.id.brandname))
        assertEquals("Black volume mascara.", text(R.id.product_detail_description_view))
    }
}
