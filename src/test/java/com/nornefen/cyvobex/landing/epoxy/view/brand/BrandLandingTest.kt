package com.nornefen.cyvobex.landing.epoxy.view.brand

import android.os.Bundle
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val home = openHome()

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
