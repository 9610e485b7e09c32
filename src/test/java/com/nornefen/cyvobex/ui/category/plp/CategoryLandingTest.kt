package com.nornefen.cyvobex.ui.category.plp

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

/** J32: a category banner opens the category's product listing from the backend. */
@RunWith(RobolectricTestRunner::class)
class CategoryLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun categoryPageListsTheCategorysProducts() = Host.withBackend {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }

        // As a category banner tap does (CLickHandlerRouting, case "category").
        val fragment = CategoryLandingFragment()
        fragment.arguments = Bundle().apply { putString("categoryId", "12") }
        home.pushFragments(home.getmCurrentTab(), fragment, true, true)
        val texts = { fragment.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Vitamin C Serum" in texts() }
        assertTrue(texts().toString(), "Vitamin C Serum" in texts())
        assertTrue(texts().toString(), "Hydra Night Cream" in texts())
        assertTrue(texts().toString(), "Silk Foundation" !in texts())
    }
}
