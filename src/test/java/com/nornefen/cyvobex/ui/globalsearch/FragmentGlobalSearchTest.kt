package com.nornefen.cyvobex.ui.globalsearch

import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J39: typing in the search screen lists the backend's matching brands and products; a brand suggestion opens the brand. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentGlobalSearchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun typingShowsSuggestionsAndOpensTheBrand() = Host.withBackend {
        val home = openHome()
        home.universalSearch()
        shadowOf(Looper.getMainLooper()).idle()
        val search = home.shown() as FragmentGlobalSearch
        search.requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).setText("oud")
        val list = search.requireView().findViewById<RecyclerView>(R.id.sugg_list)
        Host.idleUntil { "Oud House" in Host.texts(list) }
        val texts = Host.texts(list)
        val names = texts.filter { it != "Arrow btn" }
        assertEquals(listOf("Brands", "Oud House", "Products", "Rose Oud Eau de Parfum", "Amber Musk 100ml", "Black Oud Intense",
            "Cedar and Vetiver"), names)

        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Oud House" in Host.texts(it) }
        row.findViewById<View>(R.id.search_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.shown()
        assertTrue(page.toString(), page is BrandLandingFragment)
    }
}
