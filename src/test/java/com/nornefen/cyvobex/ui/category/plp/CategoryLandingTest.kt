package com.nornefen.cyvobex.ui.category.plp

import android.os.Bundle
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val home = openHome()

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
