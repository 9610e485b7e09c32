package com.nornefen.cyvobex.ui.pdp

import android.content.Intent
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }

        home.loadProductDetailScreenForBanner("1003")
        val pdp = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } }
        fun text(id: Int) = pdp()?.view?.findViewById<TextView>(id)?.text?.toString()
        Host.idleUntil { text(R.id.product_detail_price_view) == "4.750 KWD" }
        assertEquals("4.750 KWD", text(R.id.product_detail_price_view))
        assertEquals(": Lumiere", text(R.id.brandname))
        assertEquals("Black volume mascara.", text(R.id.product_detail_description_view))
    }
}
