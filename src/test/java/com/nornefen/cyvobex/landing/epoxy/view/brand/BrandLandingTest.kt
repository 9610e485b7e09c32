package com.nornefen.cyvobex.landing.epoxy.view.brand

import android.content.Intent
import android.os.Bundle
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J30: a brand banner opens the brand page with the brand's products from the backend. */
@RunWith(RobolectricTestRunner::class)
class BrandLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun brandPageListsTheBrandsProducts() = Host.withBackend {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }

        // As a brand banner tap does (CLickHandlerRouting, case "brand").
        val fragment = BrandLandingFragment()
        fragment.arguments = Bundle().apply { putString("BrnadID", "100"); putString("BrandName", "Lumiere") }
        home.pushFragments(home.getmCurrentTab(), fragment, true, true)
        val texts = { fragment.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Silk Foundation" in texts() }
        assertTrue(texts().toString(), "Silk Foundation" in texts())
        assertTrue(texts().toString(), "Velvet Matte Lipstick" in texts())
        assertTrue(texts().toString(), "Rose Oud Eau de Parfum" !in texts())
    }
}
